/*
 * Lets callers show a URL or an HTML string, step back and forward through a document history, and
 * clear that history. The constructor registers the history stack to report to this bean.
 * processDocumentEvent turns link-followed events into ACTION_PERFORMED events whose command is
 * the link URL. Links named "_blank" are dropped.
 */
package sunw.jdt.util.ui;

import java.awt.AWTEventMulticaster;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;

import sunw.hotjava.bean.HotJavaBrowserBean;
import sunw.hotjava.bean.HotJavaDocumentStack;
import sunw.hotjava.doc.DocumentEvent;
import sunw.hotjava.doc.NamedLink;

public class HtmlView extends HotJavaBrowserBean implements PropertyChangeListener {
    HotJavaDocumentStack stack = new HotJavaDocumentStack();
    ActionListener actionListener;

    public HtmlView () {
        this.addPropertyChangeListener(this);
	stack.addBrowserHistoryListener(this);
    }

    public void showDocument(URL url) {
	setDocumentURL(url);
    }

    public void showDocument(String html) {
	setDocumentString(html);
    }

    public void nextDoc() {
	stack.nextDocument();
    }

    public void prevDoc() {
	stack.previousDocument();
    }

    public void flush() {
	stack.eraseDocumentHistory();
    }

    public void propertyChange(PropertyChangeEvent evt) {
    }

    public synchronized void addActionListener(ActionListener l) {
	// The multicaster lets one field hold any number of listeners; adding the same listener twice
	// makes it fire twice.
	actionListener = AWTEventMulticaster.add(actionListener, l);
    }

    public synchronized void removeActionListener(ActionListener l) {
	actionListener = AWTEventMulticaster.remove(actionListener, l);
    }

    protected void processActionEvent(ActionEvent e) {
	// With no listeners registered, no event is built or sent.
	if (actionListener != null) {
	    actionListener.actionPerformed(e);
	}
    }

    public void processDocumentEvent(DocumentEvent event) {
        // 1002: a link was followed
        if (event.getID() == 1002) {
            NamedLink link = (NamedLink) event.getArgument();

            // Returning here skips the superclass too, so a "_blank" link is neither reported nor
            // processed further.
            if ((link.name != null) && link.name.equals("_blank")) {
                return;
            }
	    
	    if (actionListener != null) {
		processActionEvent(new ActionEvent (this, ActionEvent.ACTION_PERFORMED, (link.url).toString()));
	    }
        }
        // Every other event, including reported link events, still reaches the superclass.
        super.processDocumentEvent(event);
    }
}
