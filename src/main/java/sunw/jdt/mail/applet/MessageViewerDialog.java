/*
 * A non-modal dialog that hosts a MessageViewer, initialises it with the owning frame and starts
 * at 680 by 560. Message access and URL listener calls pass straight to the viewer. The viewer has
 * no host applet, so its help requests find this dialog by walking its parents, and they reach the
 * listeners added here.
 */
package sunw.jdt.mail.applet;

import java.awt.Component;
import java.awt.Frame;

import sunw.jdt.mail.Message;
import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.util.event.BaseEvent;
import sunw.jdt.util.event.JDTEventMulticaster;
import sunw.jdt.util.event.Listener;
import sunw.jdt.util.ui.DialogListener;
import sunw.jdt.util.ui.DialogListenerOwner;
import sunw.jdt.util.ui.HelpEvent;
import sunw.jdt.util.ui.HelpEventBroadcaster;
import sunw.jdt.util.ui.HelpListener;
import sunw.jdt.util.ui.ManagedDialog;
import sunw.jdt.util.ui.URLEvent;
import sunw.jdt.util.ui.URLEventBroadcaster;
import sunw.jdt.util.ui.URLListener;

public class MessageViewerDialog extends ManagedDialog
	implements Listener, HelpEventBroadcaster, URLEventBroadcaster, DialogListenerOwner {

	protected MessageViewer	viewer;
	protected HelpListener	helpListener;

	Component		target;

	public static final int DEFAULT_WIDTH	= 680;
	public static final int DEFAULT_HEIGHT	= 560;

	public MessageViewerDialog(Frame frame, Component target) {

		super(frame, MailResource.getString("mailview.msg_viewer.title", true), false);
		// init(frame) stores the shared frame and builds the viewer's toolbar and message view.
		add("Center", viewer = new MessageViewer());

		viewer.init(frame);
		viewer.start();

		// start out the dimensions
		resize(DEFAULT_WIDTH, DEFAULT_HEIGHT);

		// who owns this frame?
		this.target = target;
	}


	/**
	 * The message is set only after the delegated constructor has created and initialised the
	 * viewer.
	 */
	public MessageViewerDialog(Frame frame, Message msg, Component target) {

		this(frame, target);
		setMessage(msg);
	}

	/**
	 * Get the message
	 */
	public Message getMessage() {
		return viewer.getMessage();
	}

	/**
	 * Set the message
	 */
	public void setMessage(Message msg) {
		viewer.setMessage(msg);
	}

	/**
	 * handle non-listened for events
	 *
	 */
	public boolean postEvent(BaseEvent e) {
		// BaseEvents go through AWT handleEvent instead of the default posting.
		return (handleEvent(e));
	}

	/**
	 * add a HelpListener
	 *
	 * @param	l	HelpListener
	 */
	public synchronized void addHelpListener(HelpListener l) {
		helpListener = JDTEventMulticaster.add(helpListener, l);
	}

	/**
	 * remove a HelpListener
	 *
	 * @param	l	HelpListener
	 */
	public synchronized void removeHelpListener(HelpListener l) {
		helpListener = JDTEventMulticaster.remove(helpListener, l);
	}

	/**
	 * notify Help Listeners
	 *
	 */
	public void notifyHelpListeners(HelpEvent evt) {

		// With no listeners added, help events are dropped.
		if (helpListener != null) {
			helpListener.helpActionPerformed(evt);
		}
	}

	/**
	 * return dialog listener
	 */
	public DialogListener getDialogListener() {
		return super.dialogListener;
	}

	/**
	 * add a URLListener
	 */
	public void addURLListener(URLListener l) {
		viewer.addURLListener(l);
	}

	/**
	 * remove a URLListener
	 */
	public void removeURLListener(URLListener l) {
		viewer.removeURLListener(l);
	}

	/**
	 * notify URLListeners
	 */
	public void notifyURLListeners(URLEvent e) {
		viewer.notifyURLListeners(e);
	}

}
