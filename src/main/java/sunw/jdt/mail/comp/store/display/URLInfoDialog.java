/*
 * Base class for the dialogs that edit an object described by a URL. Each subclass supplies the
 * info adapter through getInfo. When confirm is called, each registered URLInfoListener receives a
 * URLInfoEvent whose source is this dialog.
 */
package sunw.jdt.mail.comp.store.display;

import java.awt.Frame;
import java.util.Enumeration;
import java.util.Vector;

import sunw.jdt.mail.comp.store.display.util.URLInfoAdapter;
import sunw.jdt.mail.comp.store.display.util.URLInfoEvent;
import sunw.jdt.mail.comp.store.display.util.URLInfoListener;
import sunw.jdt.util.ui.BasicDialog;

/**
 * <hr>
 * A dialog that encapsulates the modification of the attributes
 * of the object that is given to it.
 */
abstract class URLInfoDialog 
    extends BasicDialog {

    protected Vector listeners;

    public URLInfoDialog() {
	super(new Frame(), "Store Information", false, null, null,
	      "Modify", "Cancel");
	listeners = new Vector();
    }

    public abstract URLInfoAdapter getInfo();

    public void addURLInfoListener(URLInfoListener f) {
	listeners.addElement(f);
    }

    public void removeURLInfoListener(URLInfoListener f) {
	listeners.removeElement(f);
    }

    public void confirm() {
	// The source is this dialog, and listeners such as StoreDisplayController use the source's
	// class to tell a folder dialog from a store dialog.
	sendEvent(new URLInfoEvent(this, 0));
    }

    /**
     * Listeners are called in the order they were added. A listener added twice is called twice.
     */
    protected void sendEvent(URLInfoEvent toSend) {
	Enumeration e = listeners.elements();
	while (e.hasMoreElements()) {
	    ((URLInfoListener) e.nextElement()).updateURLInfo(toSend);
	}
    }
}
