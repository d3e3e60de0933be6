/*
 * Stand-in for sunw.hotjava.bean.HotJavaDocumentStack of the HotJava HTML browser bean (another
 * program, not available). The history lives in each HotJavaBrowserBean; this stack steps it.
 */
package sunw.hotjava.bean;

import java.util.Vector;

/**
 * Back/forward control over the history of the registered browser beans.
 */
public class HotJavaDocumentStack {
    Vector beans = new Vector();

    public void addBrowserHistoryListener(HotJavaBrowserBean bean) {
	beans.addElement(bean);
    }

    public void nextDocument() {
	for (int i = 0; i < beans.size(); i++) {
	    ((HotJavaBrowserBean) beans.elementAt(i)).step(1);
	}
    }

    public void previousDocument() {
	for (int i = 0; i < beans.size(); i++) {
	    ((HotJavaBrowserBean) beans.elementAt(i)).step(-1);
	}
    }

    public void eraseDocumentHistory() {
	for (int i = 0; i < beans.size(); i++) {
	    ((HotJavaBrowserBean) beans.elementAt(i)).eraseHistory();
	}
    }
}
