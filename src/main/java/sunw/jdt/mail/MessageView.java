/*
 * Shows the current message in an AWT panel by handing its main body to a single
 * MessageDisplayViewer and adding an attachment icon for each non-text part. setMessage clears the
 * viewer's items and then either blanks it or applies the chosen charset, renders the body and
 * rebuilds the icons. Property changes from MailResource either re-render the body in place or,
 * for font size, replace the viewer outright, re-registering the saved view listeners on the new
 * one. setCharset stores a Java charset name that each later setMessage applies, and pops up a
 * centered notice when the name cannot be converted.
 */
package sunw.jdt.mail;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import sunw.jdt.mail.internet.MimeCharset;
import sunw.jdt.mail.ui.AttachmentIcon;
import sunw.jdt.mail.ui.ExceptionNotice;
import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.mail.ui.MessageDisplayViewer;
import sunw.jdt.util.props.JDTPropertyChangeEvent;
import sunw.jdt.util.props.JDTPropertyChangeListener;
import sunw.jdt.util.ui.DialogListener;
import sunw.jdt.util.ui.ManagedDialog;
import sunw.jdt.util.ui.Notice;
import sunw.jdt.util.ui.URLListener;

/**
 * A Panel which displays the body of the current message
 */

public class MessageView extends Panel implements JDTPropertyChangeListener{

    private Message message;

    /*---   MessageView constructor   --------------------------------------*/

    /** The MessageViewer is always allocated  */ 
    public MessageView() {
	// Instance field initializers run before the constructor body, so viewer already exists here
	// even though its field is declared further down.
	viewer.setSize(500, 300);
	setLocale(Locale.getDefault());

        /*
         * Set up the 'real' MessageView layouts, giving the viewer area
	 * all the space & resizeability.
         */
        setLayout(new BorderLayout());
	add("Center", viewer);

	// oops, icons are part of the MessageDisplayViewer.

	viewer.hideIcons();
	// Registering here means every later property change reaches jdtPropertyChange for the life of
	// the panel.
	MailResource.props.addJDTPropertyChangeListener(this);

	// Going through setMessage with null clears the viewer and validates, so the panel starts
	// empty.
	setMessage(null);
    }


    /***************************************************************************
     * EXTERNALLY REVEALED API
     ***************************************************************************/

    private MessageDisplayViewer viewer = new MessageDisplayViewer();
    /**
     * Every listener ever added is kept here so that a viewer rebuilt after a font size change can
     * be given the same listeners.
     */
    private Vector viewListeners = new Vector();
    /**
     * Java charset name applied to each message; null means automatic.
     */
    private String viewCharset;

    /**
     * Created on the first unsupported charset and reused afterwards.
     */
    private ExceptionNotice notice;

    public synchronized void setMessage(Message message) {
        this.message = message;

        // remove all existing items from the viewer
	viewer.removeItems();

	if (message == null) {
	    viewer.clear();
	    validate();
	} else {
	    // The charset goes to the viewer before the body is set up so the body is rendered with
	    // it.
	    viewer.setCharset(viewCharset);
	    viewer.setupMainBody(this.message);
	    setupAttachments();
	}
    }

    /**
     * Given the current message, determines whether or
     * not there are attachments and if there are, display them as
     * AttachmentIcons
     */
    private void setupAttachments() {
        try { 
            Multipart multi;
            String typeName;
            AttachmentIcon attachicon;
	    Body body = this.message.getBody(); 
	    DtDataType content = body.getContent();
	    boolean showIcons = false;

	    typeName = content.getContentType();;  

            // A first part of text/html or text/plain is taken as the message text and gets no
            // icon; for example parts text/plain, image, document give startIndex 1 and two icons,
            // while a first part of any other type makes every part an icon. A multipart with no
            // parts makes getBody(0) throw MessagingException, which is caught below, so no icon
            // is added and the icon area is left as it was.
            if(content instanceof Multipart) {
                multi = (Multipart) content;

                // body(0) could be multipart/alternative
                //  - one plain text/plain and one text/html
                Body top_body = multi.getBody(0);
                String top_content = top_body.getContent().getContentType();
                int startIndex = 0;
                if(top_content.equals("text/html") || top_content.equals("text/plain")) 
                    startIndex++;

                for(int i=startIndex; i < multi.countBodies(); i++) { 
                    Body curr_body = multi.getBody(i);
                    curr_body.getContent();  // Force data or language to be loaded
                    attachicon = new AttachmentIcon(
                        curr_body.getContent().getIcon(),
                        curr_body.getDescription(),
                        curr_body);
                    // The URL listener is looked up through the parent chain for each icon;
                    // without one the icon is added with no URL listener.
                    URLListener listener = getURLListener();
                    if (listener != null)
                        attachicon.addURLListener(listener);
                    // add AttachmentIcon to the MessageViewer
                    viewer.addItem(attachicon);
                    showIcons = true;
                }
            } else {
                // A single-part body that is not plain or HTML text becomes one icon standing for
                // the whole body.
                if(!typeName.equals("text/html") && 
                   !typeName.equals("text/plain")) {

                    attachicon = new AttachmentIcon(
                        content.getIcon(),
                        body.getDescription(),
                        body);
                    URLListener listener = getURLListener();
                    if (listener != null)
                        attachicon.addURLListener(listener);
                    // add AttachmentIcon to the MessageViewer
                    viewer.addItem(attachicon);
                    showIcons = true;
                }
            } 
	    // The icon area is shown only when at least one icon was added in this pass.
	    if (showIcons)
		viewer.showIcons();
	    else
		viewer.hideIcons();
            validate();
	} catch(MessagingException m) {
	} catch(Exception ex) {
            ex.printStackTrace();
	}
    }


    public Message getMessage() {
	return message;
    }

    public MessageDisplayViewer getViewer() {
	return viewer;
    }

    /** respond to certain properties changes */
    public void jdtPropertyChange(JDTPropertyChangeEvent e) {

	// Several properties may change in one event, so each changed key is checked in turn.
	Enumeration props = e.getChangedProperties();

	while (props.hasMoreElements()) {
	    String key = (String) props.nextElement();

	    if (key.equals("mailview.viewer.select.address.launches") ||
		key.equals("mailview.viewer.wordwrap")) {
		// resend body, checking other props
		if (message != null)
		    viewer.setupMainBody(message);

	    } else if (key.equals("mailview.viewer.fontsize")) {
		// not able to do anything to change font size
		// get new viewer and reset.
		viewer = new MessageDisplayViewer();
		// The replacement viewer knows nothing of earlier registrations, so the saved listeners
		// are added again before it is put in the panel, and setMessage then renders the current
		// message and its icons into it.
		for (int i = 0; i < viewListeners.size(); i++)
		    viewer.addMessageViewListener((MessageViewListener) viewListeners.elementAt(i));
		viewer.setSize(500, 300);
		removeAll();
		add("Center", viewer);	
		setMessage(message);
            }
	}
    }

    public void addMessageViewListener(MessageViewListener listener) {
	viewListeners.addElement(listener);
	if (viewer != null)
	    viewer.addMessageViewListener(listener);
    }

    /**
     * Returns the nearest ancestor container that implements URLListener, or null when none does
     * or the panel has no parent yet.
     */
    private URLListener getURLListener() {
	Component c = getParent();
	URLListener ml = null;
	while (c != null) {
	    if (c instanceof URLListener) { 
		ml = (URLListener) c;
		break;
	    }
	    c = c.getParent();
	}
	return ml;
    }

    public void resetCharset() {
	// Only the stored value changes; the viewer keeps its charset until the next setMessage passes
	// this null to it.
	viewCharset = null;
    }

    // set the Java string name for the charset
    public void setCharset(String charset) {

	// The localized label of the automatic menu entry; receiving it, or null, selects automatic
	// mode by clearing viewCharset.
	String autoCharset =
	    MailResource.getString("mailview.viewing.charset.menu.automatic", true);

	if (charset != null && !charset.equals(autoCharset)) {

	    try {
		// Converts the MIME charset name to a Java one and throws when no Java equivalent exists,
		// leaving the previous viewCharset in place.
		viewCharset = MimeCharset.getJavaCharset(charset);
	    } catch (UnsupportedEncodingException uce) {
		// show a notice
		String currCharset = viewCharset != null? viewCharset : "";

		// The first failure builds the notice and attaches the shared dialog listener; later
		// failures only replace its text and resize it to fit.
		if (notice == null) {
		    notice = new ExceptionNotice(
			MailResource.getString("mailview.charset.error.title",
					      true),
			MailResource.getString("mailview.charset.error.msg",
					      charset, currCharset, true));
		    DialogListener l = MailResource.getDialogListener();
		    if (l != null)
			notice.addDialogListener(l);

		} else {
		    notice.setMessage(
			MailResource.getString("mailview.charset.error.msg",
					      charset, 
					      currCharset, true));
		    notice.pack();
		    notice.setSize(notice.getPreferredSize());
		}

		// Centers the notice on screen: a 1024x768 screen and a 300x100 notice give location (362,
		// 334).
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension noticeSize = notice.getSize();
		notice.setLocation((screenSize.width/2) - (noticeSize.width/2), 
				  (screenSize.height/2) - (noticeSize.height/2));
		notice.show();
	    }

      
	} else {
	    viewCharset = null;
	}

	// Runs on success, automatic mode and failure alike, so after a failure the viewer is handed
	// the unchanged previous charset.
	if (viewer != null)
	    viewer.setCharset(viewCharset);
    }

    public String getCharset() {
	// does not have automatic in it.
	return viewCharset;
    }
}
