/*
 * A notice dialog whose title and message come from MailResource, either directly or as the
 * key+".title" and key+".msg" entries of one key. The title is also formatted into the
 * "mail.notice.title" window title. Each constructor packs the dialog after any image is set, so
 * the packed size includes the image. keyReleased cancels the notice on Enter, and showing and
 * hiding post paired INCREMENT_ATTENTION and DECREMENT_ATTENTION events through the shared
 * NotifyManager.
 */
package sunw.jdt.mail.ui;

import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import sunw.jdt.mail.applet.display.selector.NotifyManager;
import sunw.jdt.util.ui.Notice;

public class ExceptionNotice extends Notice implements KeyListener {
    public ExceptionNotice(String key) {
	this(MailResource.getString(key+".title", true),
	     (Image)null,
	     MailResource.getString(key+".msg", true));
    }

    public ExceptionNotice(String title, String msg) {
	this(title, (Image)null, msg);
    }

    public ExceptionNotice(String title, Image image, String msg) {
	super(MailResource.props, MailResource.frame,
	      MailResource.getString("mail.notice.title", title, true), title, msg);
	setHelp(null, null, null);
	if (image != null) {
	    setImage(image);
	}
	pack();
    }

    public ExceptionNotice(String title, Image[] image, String msg) {
	super(MailResource.props, MailResource.frame,
	      MailResource.getString("mail.notice.title", title, true), title, msg);
	setHelp(null, null, null);
	if (image != null) {
	    setImage(image);
	}
	pack();
    }

    public void keyReleased(KeyEvent keyevent) {
	// Compares the key character rather than the key code, so only a key that yields '\n' closes
	// the notice.
	if (keyevent.getKeyChar() == '\n') {
	    cancel();
	} 

    }

    public void keyPressed(KeyEvent keyevent) {}

    public void keyTyped(KeyEvent keyevent) {}

    public void shown() {
	super.shown();
        // Posted after the superclass has shown the dialog. hidden() posts DECREMENT_ATTENTION the
        // same way.
        NotifyEvent notifyEvent = new NotifyEvent(this, NotifyEvent.INCREMENT_ATTENTION);
        NotifyManager notifier = NotifyManager.getNotifyManager();
        notifier.generateNotifyEvent(notifyEvent);
    }

    public void hidden() {
	super.hidden();
        NotifyEvent notifyEvent = new NotifyEvent(this, NotifyEvent.DECREMENT_ATTENTION);
        NotifyManager notifier = NotifyManager.getNotifyManager();
        notifier.generateNotifyEvent(notifyEvent);
    }
}
