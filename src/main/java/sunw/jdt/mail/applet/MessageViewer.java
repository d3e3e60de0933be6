/*
 * An applet that shows one mail message under a toolbar, and acts as its own AppletStub by passing
 * codebase, parameters and the applet context through to a host applet set with setContext. Either
 * init loads the mail properties and then calls setup, which registers this object as listener on
 * both the toolbar and the MessageView. Toolbar actions print, open reply or forward compose
 * dialogs, close the enclosing window, show help, or pop up a charset menu. Help and link requests
 * go to the browser through the applet context when one exists; otherwise they go up the container
 * tree to a HelpEventBroadcaster or out to the registered URL listeners.
 */
package sunw.jdt.mail.applet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.net.URL;

import sunw.jdt.mail.Message;
import sunw.jdt.mail.MessageView;
import sunw.jdt.mail.MessageViewEvent;
import sunw.jdt.mail.MessageViewListener;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.applet.display.ViewCharsetMenuAdapter;
import sunw.jdt.mail.applet.display.ViewCharsetMenuEvent;
import sunw.jdt.mail.applet.display.ViewCharsetMenuListener;
import sunw.jdt.mail.applet.display.awt.ViewCharsetMenu;
import sunw.jdt.mail.ui.ExceptionNotice;
import sunw.jdt.mail.ui.MailLayout;
import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.mail.ui.MailToolbar;
import sunw.jdt.mail.ui.MailToolbarEvent;
import sunw.jdt.mail.ui.MailToolbarListener;
import sunw.jdt.util.event.BaseEvent;
import sunw.jdt.util.event.JDTEventMulticaster;
import sunw.jdt.util.event.Listener;
import sunw.jdt.util.ui.DrawableButton;
import sunw.jdt.util.ui.HelpEvent;
import sunw.jdt.util.ui.HelpEventBroadcaster;
import sunw.jdt.util.ui.HelpListener;
import sunw.jdt.util.ui.Toolbar;
import sunw.jdt.util.ui.URLEvent;
import sunw.jdt.util.ui.URLListener;

public class MessageViewer
	extends Applet
	implements AppletStub, Listener, MailToolbarListener, HelpListener, ViewCharsetMenuListener, MessageViewListener {

	/* the message viewer toolbar */
	protected MailToolbar	toolbar;

	/* the JDT MessageView */
	protected MessageView messageView;

	/* my context */
	protected Applet	context;

	/* my event listeners */
	protected URLListener		urlListener;

	/* Charset Menu */
	protected ViewCharsetMenuAdapter charsetMenu;

	/**
	 * toolbar buttons
	 */
	private static String defbuttons =
			"print:reply:forward:viewingcharset:RIGHT:close:help";

	/**
	 * Standalone entry point: loads properties without an applet and records the frame that reply
	 * and forward dialogs use as owner. A failure is only printed, so setup still runs.
	 */
	public void init(Frame f) {
		try {
			MailResource.createJDTProperties("mail");
			MailResource.frame = f;
		}
		catch (Exception e) {
			System.out.println("Failed to initialize properties: "+ e.getMessage());
			e.printStackTrace();
		}
		setup();
	}

	/**
	 * Applet entry point: loads properties through this applet. MailResource.frame is not set
	 * here, so compose dialogs get whatever frame it already holds.
	 */
	public void init() {
		try {
			MailResource.createJDTProperties("mail", this);
		}
		catch (Exception e) {
			System.out.println("Failed to initialize properties: "+ e.getMessage());
			e.printStackTrace();
		}
		setup();
	}

	/**
	 * start
	 */
	public void start() {
	}

	/**
	 * stop
	 */
	public void stop() {
	}


	/**
	 * Get the message
	 */
	public Message getMessage() {
		return messageView.getMessage();
	}

	/**
	 * Set the message
	 */
	public void setMessage(Message msg) {
		messageView.setMessage(msg);
	}

	/**
	 * Get the context
	 */
	public Applet getContext() {
		return context;
	}

	/**
	 * set the Applet host
	 */
	public void setContext(Applet host) {
		context = host;
	}

	/**
	 * handle non-listened for events
	 *
	 */
	public boolean postEvent(BaseEvent e) {
		return (super.postEvent(e));
	}


	/**
	 * get a toolbar event
	 *
	 * @param evt Toolbar event
	 */
	public void mailToolbarActionPerformed(MailToolbarEvent evt) {

		// Event IDs not listed below are ignored.
		switch (evt.getID()) {
			case MailToolbarEvent.CLOSE:
			// Posts WINDOW_CLOSING to the nearest enclosing window so that window's own close
			// handling runs. Nothing happens when the viewer has no window ancestor.
			Window win = getDialog();
			if (win != null) {
				win.dispatchEvent(new WindowEvent(win, WindowEvent.WINDOW_CLOSING));
			}
			break;

		    case MailToolbarEvent.PRINT:
			print();
			break;

			case MailToolbarEvent.REPLY:
			reply();
			break;

			case MailToolbarEvent.FORWARD:
			forward();
			break;

			case MailToolbarEvent.HELP:
			help();
			break;

			case MailToolbarEvent.VIEW_CHARSET:
				// The menu is built only on first use and attached to the toolbar component that
				// raised the event. Later clicks reuse it and pop it up at offset 10,10 inside
				// that component.
				Component c = (Component)evt.getSource();
				if (charsetMenu == null) {
					charsetMenu = new ViewCharsetMenu();
					charsetMenu.addViewCharsetMenuListener(this);
					c.add(charsetMenu.getComponent());
				}
				charsetMenu.getComponent().show(c, 10, 10);
			break;
		}
	}


	/**
	 * Walks up the parents and stops at the first Window; returns null when there is none.
	 */
	public Window getDialog() {
		Window w = null;
		Container p = getParent();
		while (p != null) {
			if (p instanceof Window) {
				w = (Window)p;
				break;
			}
			p = p.getParent();
		}
		return w;
	}


	/**
	 * toolbar help
	 */
	public void help() {
		// With an applet context, the help URL opens in the named browser frame. Otherwise a
		// HelpEvent with ID 2000 goes to an enclosing broadcaster, and if neither exists nothing
		// is shown.
		AppletContext a = getAppletContext();
		if (a != null) {
			a.showDocument(MailResource.getURL("mailview.attachment.msg.help.url"), "swHelpViewerPanel");
			return;
		}
		HelpEventBroadcaster bc = getHelpEventBroadcaster();
		if (bc != null) {
			bc.notifyHelpListeners(new HelpEvent(this, 2000, MailResource.getURL("mailview.attachment.msg.help.url")));
		}
	}


	/**
	 * get a help event
	 *
	 * @param he help event
	 */
	public void helpActionPerformed(HelpEvent he) {
		// Compose dialogs opened by reply and forward send their help events here. They are routed
		// like help(): to the browser first, otherwise passed unchanged to an ancestor
		// broadcaster.
		AppletContext a = getAppletContext();
		if (a != null) {
			a.showDocument(he.getHelp(), "swHelpViewerPanel");
			return;
		}
		HelpEventBroadcaster bc = getHelpEventBroadcaster();
		if (bc != null)
			bc.notifyHelpListeners(he);
	}


	/**
	 * Same upward walk as getDialog, but stops at the first container that implements
	 * HelpEventBroadcaster, such as MessageViewerDialog.
	 */
	private HelpEventBroadcaster getHelpEventBroadcaster() {
		HelpEventBroadcaster bc = null;
		Container p = getParent();
		while (p != null) {
			if (p instanceof HelpEventBroadcaster) {
				bc = (HelpEventBroadcaster)p;
				break;
			}
			p = p.getParent();
		}
		return bc;
	}

	/**
	 * handle MessageViewEvents
	 */
	public void messageViewActionPerformed(MessageViewEvent e) {

		// Only SELECT_URL, a link chosen in the view, is acted on.
		switch (e.getID()) {
			case MessageViewEvent.SELECT_URL:
				url_viewer(e.getURL());
				break;
			default:
				break;
		}
	}

	/**
	 * reply to current message
	 */
	public void reply() {

		// get the current message
		Message msg = getMessage();

		// A MessagingException shows the reply error notice instead of a compose window.
		try {
			// With no current message, the same reply error notice is shown as on failure.
			if (msg != null) {

				ComposeDialog compose =
					new ComposeDialog(MailResource.frame, null, this);
				// Fills the compose dialog from the message envelope as a reply to its sender.
				compose.replySender(msg.getEnvelope());
				// tell the compose whom to phone home to
				compose.addHelpListener(this);
				compose.show();
			}
			else {
				new ExceptionNotice("mailview.error.messageviewer.reply").show();
			}
		}
		catch (MessagingException ex) {
			new ExceptionNotice("mailview.error.messageviewer.reply").show();
		}
	}

	/**
	 * forward current message
	 */
	public void forward() {

		// get the current message
		Message msg = getMessage();

		// A MessagingException while building the forward, like a missing message, shows the
		// forward error notice.
		try {
			if (msg != null) {

				ComposeDialog compose =
					new ComposeDialog(MailResource.frame, null, this);
				compose.forward(msg);
				// tell the compose whom to phone home to
				compose.addHelpListener(this);
				compose.show();
			}
			else {
				new ExceptionNotice("mailview.error.messageviewer.forward").show();
			}
		}
		catch (MessagingException ex) {
			new ExceptionNotice("mailview.error.messageviewer.forward").show();
		}
	}

	/**
	 *  print the current message
	 */
	public void print() {
		// With no message, printing silently does nothing.
		if (getMessage() == null)
			return;
		messageView.getViewer().print(getMessage());
	}

	/**
	 * The browser opens the link in a new window. Without a context a URLEvent with ID 2000 goes
	 * to the URL listeners, and it is lost if none are registered.
	 */
	public void url_viewer(URL url) {
		if (getAppletContext() != null) {
		  getAppletContext().showDocument(url, "_blank");
		}
		else
		  notifyURLListeners(new URLEvent(this, 2000, url));
	}

	/* skeleton support for AppletStub */

	/**
	 * resize support
	 */
	public void appletResize(int w, int h) {
	 }

	/**
	 * return the AppletContext
	 */
	public AppletContext getAppletContext() {
		// Each AppletStub method passes through to the host applet from setContext. It returns
		// null, or false for isActive, until a host is set, which makes help() and url_viewer fall
		// back to listeners.
		return context != null? context.getAppletContext() : null;
	}

	/**
	 * returns the Applet path
	 */
	public URL getCodeBase() {
		return context != null? context.getCodeBase() : null;
	}

	/**
	 * returns the Applet home page
	 */
	public URL getDocumentBase() {
		return context != null? context.getDocumentBase() : null;
	}

	/**
	 * returns an Applet parameter
	 */
	public String getParameter(String name) {
		return context != null? context.getParameter(name) : null;
	}

	/*
	 * returns whether the context applet is active
	 */
	public boolean isActive() {
		return context != null? context.isActive() : false;
	}


	/**
	 * Setup the UI
	 */
	private void setup() {

		// MailLayout places children by the "Toolbar" and "Document" names used in the add calls
		// below.
		setLayout(new MailLayout());

		toolbar = new MailToolbar("mailview.message.toolbar", defbuttons);
		toolbar.addMailToolbarListener(this);

		messageView = new MessageView();
		// These registrations route toolbar clicks to mailToolbarActionPerformed and link
		// selections to messageViewActionPerformed.
		messageView.addMessageViewListener(this);

		add("Toolbar", toolbar);
		add("Document", messageView);

		// set the close button help to null
		Component[] comps = ((Toolbar)toolbar).getToolbarComponents();
		// Finds the close button by its toString value and clears its help string; the other
		// buttons keep theirs.
		for (int n = 0; n < comps.length; n++) {

			if (comps[n] != null && comps[n] instanceof DrawableButton) {
				DrawableButton bt = (DrawableButton)comps[n];
				if ("close".equals(bt.toString())) {
					bt.setHelpString(null);
				}
			}
		}
	}

	/**
	 * add a URLListener
	 */
	public void addURLListener(URLListener l) {
		// The multicaster chains listeners so one urlActionPerformed call reaches every one of
		// them. urlListener stays null while none are added.
		urlListener = JDTEventMulticaster.add(urlListener, l);
	}

	/**
	 * remove a URLListener
	 */
	public void removeURLListener(URLListener l) {
		urlListener = JDTEventMulticaster.remove(urlListener, l);
	}

	/**
	 * notify URLListeners
	 */
	public void notifyURLListeners(URLEvent e) {
		if (urlListener != null)
		 	urlListener.urlActionPerformed(e);
	}

	/**
	 * respond to viewing charset menu selection
	 */
	public void viewCharsetMenuSelection(ViewCharsetMenuEvent evt) {
		// The message is read first so it can be set again after the charset change, which
		// redisplays it in the newly selected charset.
		Message msg = getMessage();
		if (messageView != null)
			messageView.setCharset(evt.getSelection());
		if (msg != null)
			messageView.setMessage(msg);
	}

}
