package sunw.jdt.mail.ui;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

import sunw.jdt.dex.dialog.NameViewData;
import sunw.jdt.dex.dialog.NameViewDialog;
import sunw.jdt.dex.dialog.NameViewEvent;
import sunw.jdt.dex.dialog.NameViewListener;
import sunw.jdt.dex.objects.DexObject;
import sunw.jdt.dex.objects.DexObjectException;
import sunw.jdt.dex.objects.Person;
import sunw.jdt.mail.Address;
import sunw.jdt.mail.AddressException;
import sunw.jdt.mail.DtDataType;
import sunw.jdt.mail.Message;
import sunw.jdt.mail.MessageView;
import sunw.jdt.mail.MessageViewEvent;
import sunw.jdt.mail.MessageViewListener;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.Multipart;
import sunw.jdt.mail.applet.ComposeDialog;
import sunw.jdt.mail.applet.MailView;
import sunw.jdt.mail.applet.MessageViewerDialog;
import sunw.jdt.mail.comp.msgchsr.MessageChooser;
import sunw.jdt.util.print.NoPrintersException;
import sunw.jdt.util.print.PrintDialog;
import sunw.jdt.util.print.PrintEvent;
import sunw.jdt.util.print.PrintOptions;
import sunw.jdt.util.print.Printers;
import sunw.jdt.util.ui.DialogListener;
import sunw.jdt.util.ui.DialogListenerOwner;
import sunw.jdt.util.ui.HelpListener;
import sunw.jot.PaintedRectangle;
import sunw.jot.SHADOW;

/**
 * This class MessageDisplayViewer displays an individual email message
 */
public class MessageDisplayViewer extends Panel implements NameViewListener,
							   ActionListener, MessageViewListener {

	
	private static final int WIDTH = 766;
	private static final int HEIGHT = 366;
	private static final String HTML = "HtmlPane", RTF = "RichTextArea";
	
	// message components
	private ScrolledAttachmentPanel icons;
	private MessageBodyViewer viewer,
				  defViewer;
	private PaintedRectangle border; // border around the message components
	private Dimension minimum;
	private Frame frame;

	/**
	 * The viewer class comes from mailview.viewer.type and defaults to RichTextArea. It is also
	 * kept as defViewer, which setupMainBody restores for non-HTML messages even after
	 * setMessageComponents has replaced the viewer.
	 */
	public MessageDisplayViewer() {
		// set the viewer to an internal default
		viewer = loadViewerFromClass(MailResource.getStringProp(
					"mailview.viewer.type",	RTF)); 
		viewer.addMessageViewListener(this); // default listener

		defViewer = viewer; // set default viewer

		// cache the default components
		icons = new ScrolledAttachmentPanel();

		setLayout(new BorderLayout());
		add("Center", (Component)viewer);
		add("East", icons);
		// setup border
		border = new PaintedRectangle(this, 0, 0, 0, 0, SHADOW.INSET, 2);
		setSize(WIDTH, HEIGHT);
		minimum = new Dimension(300, 200);
		frame = null;
	}

	/**
	 * Keeps children 2 pixels off the top and left edges.
	 */
	private Insets ins = new Insets(2, 2, 0, 0);

	private NameViewDialog nvd; // persistent NameViewDialog, created on first use

	private Message messageToPrint; // save msg to be printed while waiting
			// for dialog user to send notice of print options

	private MessageViewListener messageListener; // user-specified
			// message view listener, chained to default, if any

	/* 
	 * set Message components
	 */
	public void setMessageComponents(MessageBodyViewer mbv,
					ScrolledAttachmentPanel sap) {
		// clean up old components
		removeComponents();

		// reset components
		viewer = mbv;
		icons = sap;

		// re-init the components
		if (viewer != null) {
			// This panel is registered as a listener on the replacement viewer so that its link
			// and address events still reach messageViewActionPerformed.
			viewer.addMessageViewListener(this);
			add("Center", (Component) viewer);
		}

		if (icons != null)
			add("East", icons);
		validate();
	}

	public Component getBodyViewer() { return (Component)viewer; }

	/** 
	 * Setup the components for the main body of the message
	 * @param	msg		the message
	 */
	public void setupMainBody(Message msg) {

		try {
			// Only the first part of a multipart body decides the content type and hence the
			// viewer.
			DtDataType dc = msg.getBody().getContent();

			// The Body should have a first Part that holds the main bodyPart
			if (dc instanceof Multipart) 
				dc = ((Multipart) dc).getBody(0).getContent();

			// Swap out the current viewer if necessary based on whether
			// the viewer supports HTML.
			if (dc.getContentType().toLowerCase().equals(
					"text/html")) {

				// A viewer that already supports HTML is kept. Otherwise the HtmlPane viewer is
				// loaded and both this panel and the chained user listeners are registered on it.
				if (!viewer.supportsHtml()) {
					remove((Component)viewer);
					viewer = loadViewerFromClass(HTML);
					add("Center", (Component) viewer);
					viewer.addMessageViewListener(this);
					viewer.addMessageViewListener(messageListener);
				}
			} else if (viewer != defViewer) {
				// restore the default viewer
				remove((Component) viewer);

				viewer.removeMessageViewListener(this);
				viewer.removeMessageViewListener(
						messageListener);

				// defViewer is added back without registering listeners again; it keeps the ones
				// it already had.
				viewer = defViewer; // restore default viewer
				add("Center", (Component) defViewer);
			}

			validate();
			// whichever type of viewer we wind up w/, display the message
			viewer.showMainBody(msg);
		} catch (MessagingException me) {
			me.printStackTrace();
		}
	}

	/**
	 * add an Attachment icon
	 * @param	ai	the icon to add
	 */
	public void addItem(AttachmentIcon ai) { icons.addItem(ai); }

	/** 
	 * remove all icons from the viewer 
	 */
	public void removeItems() { icons.removeItems(); }

	/** 
	 * hide the attachments icon panel 
	 */
	public void hideIcons() { icons.setVisible(false); }

	/** 
	 * show the attachments icon panel 
	 */
	public void showIcons() { icons.setVisible(true); }

	/** 
	 * clear the display area of all text and attachments 
	 */
	public void clear() { 
		viewer.clear();
		hideIcons(); 
	}
	
	/** 
	 * print a single Message.
	 * @param	msg	the message to send to the printer
	 */
	public void print(Message msg) {
		if (msg == null) // is there a message to get a body part of?
			return;	
		String cType = null;

		// determine the content type of the main body
		try {

			// pass the body to a Part so you can access the
			// main body part easily
			DtDataType dc = msg.getBody().getContent();
			// This is the type of the whole body, used when it is not multipart. For a multipart
			// body it is overwritten with the type of the first part.
			cType = dc.getContentType().toLowerCase();

			// The Body should have a first Part that holds the main bodyPart
			if (dc instanceof Multipart) 
				dc = ((Multipart)dc).getBody(0).getContent();
	
			cType = dc.getContentType().
						  toLowerCase();
		} catch (MessagingException me) {
			// If the content cannot be read, no dialog is shown and messageToPrint is left
			// unchanged.
			return;
		}

		// must set up messageToPrint so actionPerformed()
		// can print this message
		messageToPrint = msg;
	
		try {

			// show the Print Options Dialog in the mode
			// matching the content type
			PrintDialog ui = new PrintDialog(MailResource.props,
					MailResource.frame,
					false,
					MailResource.getString("mailview.message.printjob",
						true),
					cType);

			// actionPerformed() acts on PrintEvent
			// to get the print options
			ui.addActionListener(this);
			ui.addHelpListener(getHelpListener());
			ui.addDialogListener(getDialogListener());

			ui.setVisible(true);

		} catch (NoPrintersException npe) {
			Printers.showNoPrintersNotice(MailResource.frame);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 
	 * Message viewer acts on a PrintEvent by printing messageToPrint
	 * with the event's print options.
	 * @param	evt	an action event
	 */
	public void actionPerformed(ActionEvent evt) {

		// Other action events are ignored.
		if ((Object) evt instanceof PrintEvent) {
			// print this message                           
			try {
				// the embedded options dialog is no longer
				// valid once print is called, so collect the
				// data first

				PrintOptions po = ((PrintEvent) (Object) evt).getPrintOptions();
				
				viewer.print(messageToPrint, po);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public void paint(Graphics g) {
        	super.paint(g);

	        // fill in new java.awt.Rectangle bounds, and use 
		// PaintedRectangle's algorithm to paint the border
		Dimension d = getSize();
		border.setSize(d);
		border.paint();
	}

	public Insets getInsets() { return ins; }
	public Dimension getMinimumSize() { return minimum; }

	/** @param	e	the MessageViewEvent */
	public void messageViewActionPerformed(MessageViewEvent e) {
		switch (e.getID()) {
		case MessageViewEvent.SELECT_URL:
			if (e.getURL().toString().startsWith("mailto:")) {
				// "mailto:" is 7 characters long, so "mailto:user@host" composes to "user@host".
				// Other link schemes are ignored.
				composeTo(e.getURL().toString().substring(7));
			}
			break;
		case MessageViewEvent.SELECT_ADDRESS:
			String addr = MailResource.getStringProp(
				"mailview.viewer.select.address.launches",
				"compose");
			// The property is compared case-insensitively; any value other than "compose" opens a
			// name lookup instead.
			if (addr.toLowerCase().equals("compose"))
				composeTo(e.getAddress());
			else
				findDexInfo(e.getAddress());
			break;
		}
	}

	/** @return	Frame in which this object is embedded,
			or null if frame cannot be determined
	*/
	private Frame getFrame() {
		if (frame != null) 
			return frame;

		Component c = this;
		while (c != null && !(c instanceof Frame)) 
			c = c.getParent();

		// A found frame is cached. When none is found, null is stored and the next call searches
		// again.
		frame = (Frame) c;
		return frame;
	}

	private void composeTo(String address) {
		try {
			MessageChooser chooser = locateMessageChooser();
			ComposeDialog cd;
			if (chooser == null) {
				cd = new ComposeDialog(getFrame(),
							null,
							this);
			} else {
				cd = new ComposeDialog(
						getFrame(), 
						null, 
						this, 
						chooser);
				// This is done only when a MessageChooser is found.
				cd.cachePropertiesDialog("MailView_ref");
			}
			cd.setRecipient(ComposeDialog.TO_RECIPIENTS, new Address(address));
			if (getParent() instanceof MessageView) {
				// The "Re: " subject is added only when this panel sits directly inside a
				// MessageView.
				try {
					String subject = ((MessageView)getParent()).getMessage().getEnvelope().getSubject();
					if (subject != null)
						cd.setSubject("Re: " + subject);
				} catch (MessagingException e4) {
					e4.printStackTrace();
				}
			}
			DialogListener dl = getDialogListener();
			cd.addHelpListener(getHelpListener());
			if (dl != null)
				cd.addDialogListener(dl);
			cd.show();
		} catch (AddressException e2) {
			System.out.println("Bad Address");
		} catch (MessagingException e3) {
			e3.printStackTrace();
		}
	}

	private void findDexInfo(String address) {
		// The dialog is built once and reused, so later calls only start a new search.
		if (nvd == null) {
			NameViewData[] nameViewData = new NameViewData[1];
			nameViewData[0] = new NameViewData(MailResource.
					getString("mailview.viewer.compose.label", true), 
						this, null);
			if (MailResource.applet != null)
				nvd = new NameViewDialog(getFrame(),
						true, false,
						nameViewData,
						MailResource.applet);
			else {
				try {
					nvd = new NameViewDialog(getFrame(),
							true, false,
							nameViewData,
							new URL(
							MailResource.getStringProp(
							"jdt.base")));
				} catch (MalformedURLException mue) {
					mue.printStackTrace();
					return;
				}
			}
			DialogListener dl = getDialogListener();
			HelpListener hl = getHelpListener();
			nvd.addHelpListener(hl);
			if (dl != null)
				nvd.addDialogListener(dl);

			// now set up the help url
			nvd.setHelpURL(MailResource.getURL("mailview.msg_viewer."
						+ "nameview.help.url"));
		}
		// Only the part before the first "@" is searched; an address without "@" is searched
		// whole.
		StringTokenizer tokens = new StringTokenizer(address, "@");
		String user = tokens.nextToken();
		nvd.startSearch(user);
		nvd.show();
	}

	private DialogListener getDialogListener() {
		DialogListener dl = null;

		// go up the containment chain until you hit the frame
		Component c = getParent();
		// The nearest ancestor that matches wins, and MessageViewerDialog is tested before
		// DialogListenerOwner. Returns null if no ancestor matches.
		while (c != null) {
			if (c instanceof MessageViewerDialog) {
				dl = ((MessageViewerDialog) c).getDialogListener();
				break;
			} else if (c instanceof DialogListenerOwner) {
				dl = ((DialogListenerOwner) c).getDialogListener();
				break;
			} else
				c = c.getParent();
		}
		return dl;
	}

	private MessageChooser locateMessageChooser() {
		// go up the containment chain until you hit the frame
		Component c = getParent();
		while (c != null) {
			if (c instanceof MailView) 
				break;
			else
				c = c.getParent();
		}
		// Returns null when this panel is not inside a MailView.
		if (c == null)
			return null;

		return ((MailView) c).getMessageChooser();
	}

	private void removeComponents() {
		if (viewer != null) 
			remove((Component) viewer);
		if (icons != null) {
			// The icons are emptied before the panel is removed, and both fields are left null
			// until new components are set.
			icons.removeItems();
			remove((Component) icons);
		}
		icons = null;
		viewer = null;
		validate();
	}

	/**
	 * set the character set used to display multilingual email
	 * @param charset	name of character set value
	 */
	public void setCharset(String charset) {
		viewer.setCharacterSet(charset);
	}

	/**
	 * Add a listener for MessageViewEvents sent from this MessageView 
	 * object to this listener's custom callback function
	 * messageViewActionPerformed(). 
	 * If there is already a listener, the new listener will be chained
	 * and called after the previous listener(s).
	 * @see sunw.jdt.mail.MessageViewListener#messageViewActionPerformed
	 */
	public void addMessageViewListener(MessageViewListener l) {
		// The listener is also kept in messageListener so that a viewer swapped in later by
		// setupMainBody receives it.
		if (viewer != null) // may be null when first initialized
			viewer.addMessageViewListener(l);
		messageListener = 
			MailEventMulticaster.add(messageListener, l);
	}

	/**
	 * handle a NameView compose event by opening a compose dialog
	 * addressed to the selected person
	 * @param	e	a NameView event
	 */
	public void nameViewActionPerformed(NameViewEvent e) {
		// Only the compose event ID 2000 is handled, and only for objects whose class attribute is
		// "Person".
		if (((AWTEvent)e).getID() != 2000) // compose event
			return;
		DexObject dexo = e.getDexObject();
		if (dexo == null)
			return;
		try {
			String type = dexo.getAttr(1000001); // object class name
			if (!type.equals("Person")) {
				// only persons are handled
				return;
			}
			Person person = (Person) (Object) dexo;
			String addr = person.getAttr(2000021); // e-mail address
			Address address = new Address(addr);
			ComposeDialog cd = new ComposeDialog(getFrame(), null, this);
			cd.setRecipient(ComposeDialog.TO_RECIPIENTS, address);
			DialogListener dl = getDialogListener();
			cd.addHelpListener(getHelpListener());
			if (dl != null)
				cd.addDialogListener(dl);
			cd.show();

		} catch (DexObjectException de) {
			de.printStackTrace();
		} catch (AddressException ae) {
			ae.printStackTrace();
		}
	}

	private HelpListener getHelpListener() {
		HelpListener hl = null;

		// go up the containment chain until you hit the frame
		Component c = getParent();
		while (c != null) {
			if (c instanceof HelpListener) {
				hl = (HelpListener) c;
				break;
			} else 
				c = c.getParent();
		}
		return hl;
	}

	/**
	 * load the viewer class of the given name from this package,
	 * falling back to the HTML viewer if that fails
	 * @param	className	either HTML or RTF type
	 */
	private MessageBodyViewer loadViewerFromClass(String className) {
		MessageBodyViewer viewer = null;
		try {
			// The name is resolved inside sunw.jdt.mail.ui. Any failure, such as a missing class,
			// no public no-argument constructor, or a class that is not a MessageBodyViewer, falls
			// back to HtmlPane. If that also fails, null is returned.
			Class cl = Class.forName("sunw.jdt.mail.ui." + className);
			Object o = cl.newInstance();
			viewer = (MessageBodyViewer) o;
		} catch (Exception cnfe) { 
			try {
				Class cl = Class.forName("sunw.jdt.mail.ui." + HTML);
				Object o = cl.newInstance();
				viewer = (MessageBodyViewer) o;
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
		return viewer;
	}
}
