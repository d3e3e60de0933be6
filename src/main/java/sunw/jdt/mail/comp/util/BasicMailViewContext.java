package sunw.jdt.mail.comp.util;

import sunw.jdt.mail.Folder;
import sunw.jdt.mail.Message;
import sunw.jdt.mail.Store;
import sunw.jdt.mail.applet.MailView;
import sunw.jdt.mail.ui.MailResource;

/**
 * BasicMailViewContext is a basic implementation of MailViewContext.
 */
public class BasicMailViewContext implements MailViewContext {
    private Folder folder;
    private Store store;

    /**
     * Constructs BasicMailViewContext object with specified
     * <code>folder</code> and <code>store</code>.
     *
     */
    public BasicMailViewContext(Folder f, Store s) {
        folder = f;
        store = s;
    }
    
    /**
     * A convenient call to set a folder and store
     */
    public void set(Folder f, Store s) {
       this.folder = f;
       this.store = s;
    }

    /** Get the MailView */
    public MailView getMailView() {
        // The applet held by MailResource must be a MailView, or this cast throws
        // ClassCastException.
        return (MailView) MailResource.applet;
    }

    /** Gets the selected message */
    public Message getSelectedMessage() {
        // Unlike folder and store, the message is not stored here; it is read from the view on
        // every call.
        return getMailView().getMessageChooser().getMessageSelection().getCurrentMessage();
    }

    /** Gets the selected folder */
    public Folder getSelectedFolder() {
        return folder;
    }

    /** Gets the selected store */
    public Store getSelectedStore() {
        return store;
    }
}
