package sunw.jdt.mail.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import sunw.jdt.mail.Body;
import sunw.jdt.mail.DtDataType;
import sunw.jdt.mail.MemoryDataSource;
import sunw.jdt.mail.MessageViewEvent;
import sunw.jdt.mail.MessageViewEventBroadcaster;
import sunw.jdt.mail.MessageViewListener;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.applet.MessageViewer;
import sunw.jdt.mail.comp.attachmentchooser.ChooserDialogEvent;
import sunw.jdt.mail.comp.attachmentchooser.FileChooserDialog;
import sunw.jdt.util.event.JDTEventMulticaster;
import sunw.jdt.util.print.NoPrintersException;
import sunw.jdt.util.print.PrintDialog;
import sunw.jdt.util.print.PrintEvent;
import sunw.jdt.util.print.PrintOptions;
import sunw.jdt.util.print.Printers;
import sunw.jdt.util.protocol.stream.StreamURLHashTable;
import sunw.jdt.util.ui.DialogEvent;
import sunw.jdt.util.ui.DialogListener;
import sunw.jdt.util.ui.DialogListenerOwner;
import sunw.jdt.util.ui.HelpEvent;
import sunw.jdt.util.ui.HelpListener;
import sunw.jdt.util.ui.URLEvent;
import sunw.jdt.util.ui.URLEventBroadcaster;
import sunw.jdt.util.ui.URLListener;

/**
 * The AttachmentIcon is an image (typically a GIF or JPEG) along
 * with a label (embedded in the panel beneath the image).
 *
 */

public class AttachmentIcon extends Panel 
	implements ActionListener, MouseListener, 
	WindowListener, MessageViewEventBroadcaster, URLEventBroadcaster, 
	DialogListener, MessageViewListener {

//
// Object Data
//
	private static final int MAX_LABEL_WIDTH = 88;
	/**
	 * Shared with AttachmentIconLabel, which measures and draws with it, so the truncation test in
	 * createNameLabel and the drawn label width agree.
	 */
	public static final Font FONT = new Font("SansSerif", Font.PLAIN, 12);
	private static final String [] CMDS = {
		"mailview.attachment.menuitem.view",
		"mailview.attachment.menuitem.print",
		"mailview.attachment.menuitem.save", 
		"mailview.attachment.menuitem.delete",
		"mailview.attachment.menuitem.help"
	};
	private boolean isSelected = false;
	private boolean isTruncated = false;
	private String realName;
	private Body body;
	private DtDataType datatype;
	/**
	 * One full-name window is shared by every icon. It is created once, by the first truncated
	 * icon to be added, and tied to that icon's frame.
	 */
	private static AttachmentIconWindow fullNameWin = null;
	private FontMetrics fm;
	private Frame frame;
	private AttachmentIconContainer parent;
	private Dialog dlg;
	private FileChooserDialog filer;
	private int protection = 0;
	AttachmentIconImage icon; 
	AttachmentIconLabel name_label; 
	Insets ins;
	PopupMenu popup;
	MenuItem[] menu_item;
	private boolean browserUp;

	Panel p;
	protected MessageViewListener messageListener;
    protected URLListener urlListener;

    /**
    * Creates an AttachmentIcon using the name of an image file (in
    * either GIF or JPG format), the name of the attachment, and a Body
    * object representing the actual attachment.
    *
    * @param imgname The name of an Image file (GIF or JPEG).
    * @param label   The name of the attachment.
    * @param body    Contains details of the attachment. 
    */
	public AttachmentIcon (String imgname, String label, Body body) {
		// getImage returns before the image is loaded; AttachmentIconImage waits for it with a
		// MediaTracker.
		this(Toolkit.getDefaultToolkit().getImage(imgname), label, body);
	}

    /**
     * Constructs an AttachmentIcon using an Image, the name of
     * of the attachment, and the Body object representing that
     * attachment.
     *
     * @param img   The icon image to use to represent the attachment.
     * @param label The name of the attachment.
     * @param body  Contains details of the attachment.
     */
	public AttachmentIcon(Image img, String label, Body body) {
		this.body = body;
        dlg = null;
       	browserUp = false;

		// A failure here is only printed and construction goes on with datatype unset.
		// createNameLabel reads datatype when no label is given.
		try {
			datatype = this.body.getContent();
		} catch(Exception e) {
			e.printStackTrace();
		}

		// Returned by getInsets, so the layout keeps the image and label inside the two-pixel
		// selection border that paint draws.
		ins = new Insets(3, 3, 2, 7);
		if (img == null)
			img = MailResource.getImage("mailview.attachment.unknown.image");
		icon = new AttachmentIconImage(img);
		icon.addMouseListener(this);
		// Must come after datatype is read, because a null label falls back to the data type name.
		createNameLabel(label);
		name_label.addMouseListener(this);
		// This only builds the empty menu. Its items need the parent's font, so loadPopupMenu adds
		// them in addNotify.
		createPopupMenu();
		setLayout(new BorderLayout(0, 6));
		add("Center", icon);
		add("South", name_label);
		setSize(getPreferredSize());
		addMouseListener(this);
	}

    /**
     * Marks the attachment icon as selected or unselected, depending
     * on the value of <b>sel</b>.  If selected, draws a highlighted
     * rectangle around the icon and name, makes it the container's
     * current icon and notifies the message view listeners; if
     * unselected, removes the highlighted rectangle.
     *
     * @param sel true to mark as selected; false to mark unselected.
     */
	public void markSelected(boolean sel) {
		isSelected = sel;

		// Paints at once through getGraphics, which is null until the icon is displayable. paint
		// returns early on null.
		Graphics gr = getGraphics();
		paint(gr);

		if (gr != null)
			gr.dispose();

		// parent is assigned in addNotify, so selecting requires the icon to be inside an
		// AttachmentIconContainer. setCurrent unmarks the previous icon with false, which does not
		// call back here.
		if (isSelected) {
			parent.setCurrent(this);
			notifyMessageViewListeners(new MessageViewEvent(this,
				MessageViewEvent.SELECT_ATTACHMENT, body));
		}
	}

    /**
    * Returns the label (name) of the attachment.
    * @return The label (attachment name) of the attachment icon.
    */
	public String getLabel () {
		return name_label.getText();
	}

    /**
     * Sets the level of user control over the attachment. With
     * AttachmentIconContainer.READ_WRITE the delete item of the popup
     * menu is enabled; with READ_ONLY it is disabled.
     *
     * <P>The default value is READ_ONLY. An AttachmentIconContainer
     * applies its own protection level to each icon added to it.
     *
     * @param protection The protection level of this attachment.
     */
	public void setProtection(int protection) {
		this.protection = protection;
	}

    /**
    * Returns the Body representing the contents of the attachment.
    * @return The Body of the attachment.
    */
	public Body getBody() {
		return body;
	}

	public Insets getInsets() {
		return ins;
	}

	public void hideViewer() {
		closeDialog();
	}

    /**
     * Opens the viewer for the attachment associated with the icon,
     * showing a wait cursor meanwhile. It also marks the attachment
     * as selected.
     */
	public void view() {
		Component frame = getFrame();
		if (frame != null)
			frame.setCursor(new Cursor(Frame.WAIT_CURSOR));
		else
			setCursor(new Cursor(Frame.WAIT_CURSOR));

		markSelected(true);
		launch_viewer();

		if (frame != null)
			frame.setCursor(new Cursor(Frame.DEFAULT_CURSOR));
		else
			setCursor(new Cursor(Frame.DEFAULT_CURSOR));
	}

    /**
     * Prints an attachment icon's content.  Invokes the
     * DtDataType.printContent() using a PrintEvent generated
     * by the PrintDialog.
     *
     */
	public void print() {
		// Printing happens later, in actionPerformed, when the dialog sends a PrintEvent. The
		// description falls back to the data type name.
		PrintDialog pd;
		try {
			String desc = body.getDescription();
			if (desc == null)
				desc = datatype.getName();

			pd = new PrintDialog(
				MailResource.props,
				getFrame(),
				false,
				desc,
				datatype.getContentType().toLowerCase());

			pd.addActionListener(this);

			HelpListener hl = getHelpListener();
			if (hl != null)
				pd.addHelpListener(hl);

			pd.addDialogListener(getDialogListener());
			pd.setVisible(true);

		} catch(NoPrintersException npe) {
			Printers.showNoPrintersNotice(getFrame(),
				npe.getResource());
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

    public void save() {
	try {
	    String filename = body.getFileName();
	    if (filename == null) {
		filename = datatype.getName();
	    }

	    // A chooser that is still open is reshown. dialogStateChanged clears filer after any
	    // chooser event, so the next save builds a new one.
	    if (filer != null) { 
		filer.show();
		return;
	    }
	    filer = new FileChooserDialog(getFrame());
	    filer.addDialogListener(this);
				// Two listeners: this one writes the file, and the nearest ancestor's listener
				// follows the dialog's state.
				DialogListener dl = getDialogListener();
				filer.addDialogListener(dl);

		HelpListener hl = getHelpListener();

		if (hl != null)
			filer.addHelpListener(hl);
				
	    filer.setInitialLocation(filename);
	    filer.setLocation(150, 150);
	    filer.setVisible(true);


	} catch(Exception e) {
	    e.printStackTrace();
	}
    }

	public void dialogStateChanged(DialogEvent evt) {
		FileChooserDialog cd;
		if (evt instanceof ChooserDialogEvent) {
			// Only ID 2003 writes the content to the chosen file. Every other chooser event just
			// clears filer.
			if (evt.getID() == 2003) {
				cd = (FileChooserDialog) evt.getSource();
				File file = cd.getFile();

				BufferedOutputStream output = null;
				try {
					output = new BufferedOutputStream(
						new FileOutputStream(file.toString()));
					datatype.putByteStream(output);
				} catch(Exception e) {
					e.printStackTrace();
				} finally {
					if (output != null) {
						try {
							output.close();
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			filer = null;
		}
	}

    /**
    * This method implements the MessageViewListener interface.
    * @param evt The MessageViewEvent object.
    */
    public void messageViewActionPerformed(MessageViewEvent evt) {
				// From an embedded message viewer, only SELECT_URL is passed on, as a URL event 2000
				// carrying the same URL. Other IDs are dropped.
				switch(evt.getID()) {
				case MessageViewEvent.SELECT_URL:
            notifyURLListeners(new URLEvent(this, 
						2000, evt.getURL()));
					break;
				}
    }

	/**
	 * Climbs the containment tree. The first ancestor that is a DialogListener, or that owns one,
	 * wins. Returns null when none exists.
	 */
	private DialogListener getDialogListener() {
		Component anc = getParent();
		Object listener = null;

			while(anc != null) {
				if (anc instanceof DialogListener) {
					listener = anc;
					break;
				} else if (anc instanceof DialogListenerOwner) {
					listener = ((DialogListenerOwner) anc).getDialogListener();
					break;
				}
				anc = anc.getParent();
			}

			return (DialogListener) listener;
	}

	/**
     * Closes any viewer open for the attachment.  Typically, you'll
     * use this in conjunction with
     * AttachmentIconContainer.remove(AttachmentIcon).
     *
     * @see sunw.jdt.mail.ui.AttachmentIconContainer
     */
	public void delete() {
		// Only closes this icon's viewers. Removing the icon from its container is left to the
		// caller.
		if (dlg != null || filer != null)
			hideViewer();
	}

	public void help() {
		help(datatype.getHelpURL());
	}

	public void help(URL helpurl) {
		if (helpurl != null) {

			// While a viewer is open, help goes through it to its listeners. Otherwise it goes
			// straight to the nearest HelpListener ancestor.
			if (dlg != null) {
				((AttachmentViewerDialog) dlg).notifyHelpListeners(
					new HelpEvent(this, 2000,
						helpurl));
			} else {
				HelpListener hl = getHelpListener();
				if (hl != null)
					hl.helpActionPerformed( 
						new HelpEvent(this, 2000,
							helpurl));
			}
		}
	}

	private HelpListener getHelpListener() {
		Component anc = getParent();
		Object listener = null;

			while(anc != null) {
				if (anc instanceof HelpListener) {
					listener = anc;
					break;
				}
				anc = anc.getParent();
			}

			return (HelpListener) listener;
	}

	/**
	 * PrintEvent is checked first because it comes from the PrintDialog, not a menu item.
	 * menu_item indexes follow CMDS order and exist only after addNotify.
	 */
	public void actionPerformed(ActionEvent evt) {

		if (evt instanceof PrintEvent) {

			try {
				PrintEvent pe = (PrintEvent) evt;
				PrintOptions opts = pe.getPrintOptions();
				datatype.printContent(opts);
			} catch(Exception e) {
				e.printStackTrace();
			}

		} else if (evt.getSource() == menu_item[0]) {

			view();

		} else if (evt.getSource() == menu_item[1]) {

			print();

		} else if (evt.getSource() == menu_item[2]) {

			save();

		} else if (evt.getSource() == menu_item[3]) {

			// Viewers are closed and listeners told (DELETE_ATTACHMENT, with the body) while the
			// icon is still in its container, and only then is it removed.
			delete();
			notifyMessageViewListeners(new MessageViewEvent(this, 
				MessageViewEvent.DELETE_ATTACHMENT, body));
			parent.remove(this);

		} else if (evt.getSource() == menu_item[4]) {
			help(MailResource.getURL("mailview.attachment.help.url"));
		}
	}

	public void mouseEntered(MouseEvent evt) {
		// Only hovering over the image, not the label, shows the full name.
		if (evt.getSource() == icon) 
			popupWindow();
	}

	public void mouseExited (MouseEvent evt) {
		if (evt.getSource() == icon) {
			popdownWindow();
		} 
	}

	public void mouseClicked(MouseEvent evt) {
	}

	public void mousePressed(MouseEvent evt) {
		// The popup trigger is tested on both press and release because the trigger event differs
		// by platform. Any other press opens the viewer.
		if (evt.isPopupTrigger()) {
			// Hide the full-name window so it does not cover the menu.
			if (fullNameWin != null && fullNameWin.isVisible())
				fullNameWin.setVisible(false);

			popup.show(evt.getComponent(), evt.getX(), evt.getY());
		} else {
			view();
		}
	}

	public void mouseReleased(MouseEvent evt) {
		if (evt.isPopupTrigger()) {
			popup.show(evt.getComponent(), evt.getX(), evt.getY());
		}
	}

	public void windowClosing(WindowEvent evt) {
		Object obj = evt.getSource();
		// When a viewer is recorded, or the source is not a Dialog, everything is closed. A lone
		// dialog is just hidden.
		if (dlg != null || !(obj instanceof Dialog))
			closeDialog();
		else
			((Dialog) obj).setVisible(false);
	}

	public void windowDeactivated(WindowEvent evt) {
	}

	public void windowActivated(WindowEvent evt) {
		markSelected(true);
	}

	public void windowOpened(WindowEvent evt) {
	}

	public void windowClosed(WindowEvent evt) {
	}

	public void windowIconified(WindowEvent evt) {
	}

	public void windowDeiconified(WindowEvent evt) {
	}

	/**
	 * Selection is two nested one-pixel rectangles. Unselected, the same rectangles are drawn in
	 * the background colour to erase them. Example: image 42 wide and label 60 give mwidth 65, so
	 * the rectangles are 63 and 61 wide.
	 */
	public void paint(Graphics gr) {

		// Can't draw without a graphics context.
		if (gr == null) 
			return;

		if (isSelected) { 
			gr.setColor(Color.blue);
		} else {
			gr.setColor(getBackground());
		}
		int mwidth = Math.max(icon.getSize().width, 
			name_label.getSize().width) + 5;
		int lly = this.getSize().height;
		gr.drawRect(1, 1, mwidth-2, lly-2);
		gr.drawRect(2, 2, mwidth-4, lly-4);
	}

	/**
	* addNotify() peers with the AttachmentIcon instance to a particular
	* native component. 
	*/

	public void addNotify() {
		super.addNotify();

		loadPopupMenu();

		// Delete is enabled only if protection is READ_WRITE when this runs. Calling setProtection
		// later does not change the menu.
		if (protection == AttachmentIconContainer.READ_WRITE)
			menu_item[3].setEnabled(true);
		else
			menu_item[3].setEnabled(false);

		validate();
		setSize(super.getPreferredSize());
		// Any parent other than an AttachmentIconContainer fails this cast.
		parent = (AttachmentIconContainer) getParent();

		if (isTruncated) {
			frame = getFrame();
			if (fullNameWin == null) {
				fullNameWin = new 
					AttachmentIconWindow(frame, this);
			}
		} 
	}

	/**
	* Creates the label string (name) displayed along with the icon.
	* In the event that the string name size is larger than we can
	* decently fit along with the icon, it gets truncated. A separate
	* window shows the full name of a truncated label when the user
	* mouses over the icon.
	*/

	private void createNameLabel(String label) {
		if (label == null) {
			label = datatype.getName();
		}
		realName = label;
		// A label wider than 88 pixels is shortened one character at a time until prefix plus
		// "..." measures under 88. At least one character is always kept. For a 10-character name
		// the first try is its first 8 characters plus "...".
		fm = getFontMetrics(FONT);
		String truncName = new String(label);
		if (fm.stringWidth(realName) > MAX_LABEL_WIDTH) {
			truncName = new String(new StringBuffer(label).append("...").toString());
			for (int i = label.length() - 2; i >= 1; i--) {
				truncName = 
					new StringBuffer(label.substring(0, i)).append("...").toString();
				if (fm.stringWidth(truncName) < MAX_LABEL_WIDTH) {
					break;
				}
			}
            fm.stringWidth(truncName);
			isTruncated = true;
		}  
		name_label = new AttachmentIconLabel(truncName);
	}

	private void loadPopupMenu() {
		int i;
		Font f = getParent().getFont();
		popup.removeAll();
		menu_item = new MenuItem[CMDS.length];
		for (i = 0; i < menu_item.length; i++) {

			menu_item[i] = new MenuItem(MailResource.getString(CMDS[i],
				true));
				
			if (f != null) {		
				menu_item[i].setFont(f);
			}
			popup.add(menu_item[i]);
			menu_item[i].addActionListener(this);
		}
		// Print stays disabled for audio/basic content.
		if ((datatype.getContentType().toLowerCase())
			.equals("audio/basic")) {
			menu_item[1].setEnabled(false);
		}
	}

	/**
	* Creates the popup menu for the AttachmentIcon. Its items
	* (view, print, save, delete, help) are added by loadPopupMenu().
	*/

	private void createPopupMenu() {
		// A PopupMenu must belong to a component. The icon holds it, so it can be shown on the
		// clicked part (the helper panel p is never laid out and stays 0x0).
		popup = new PopupMenu(MailResource.getString(
			"mailview.attachment.popup.title", true));
		p = new Panel();
		p.setBackground(new Color(192, 192, 192));
		add(p);
		add(popup);
	}

	private void popupWindow() {
		if (isTruncated) {
			fullNameWin.setText(realName);
			Dimension d = fullNameWin.getSize();
			Point r = getRelativeCoordinates(
				name_label.getLocationOnScreen());
			fullNameWin.setBounds(r.x, r.y,
				d.width, d.height);
			fullNameWin.setVisible(true);
		} 
	}

	private void popdownWindow() {
		if (isTruncated)
			fullNameWin.setVisible(false);
	}

	/**
	 * Right-aligns the window 10 pixels past the end of the label text. Example: label at screen x
	 * 200, text 80 wide, window 150 wide gives x = 200 + 80 + 10 - 150 = 140.
	 */
	private Point getRelativeCoordinates(Point ml) {
		Dimension d = fullNameWin.getSize();
		int labelwidth = fm.stringWidth(name_label.getText());
		int x = ml.x + labelwidth + 10 - d.width;
		int y;
		y = ml.y;
		return new Point(x, y);
	}

	/**
	* Hides the viewer and save dialogs and tells the URL listeners
	* to close the browser if it was opened for this attachment.
	*/

	private void closeDialog() {
		if (dlg != null) 
			dlg.hide();

		// When the chooser is itself the recorded viewer, it is not hidden a second time.
		if (filer != null && filer != dlg)
			filer.hide();

        // URL event 2001 is sent only if the browser was opened from this icon. The flag is then
        // cleared so a second close sends nothing.
        if (browserUp) {
			notifyURLListeners(new URLEvent(this, 2001));
            browserUp = false;
        }
	}

	/**
	* Brings up the relevant viewer for this particular attachment object.
	* HTML content is handed to the browser through a stream URL. A
	* FileChooserDialog viewer is shown so the content can be saved;
	* any other viewer is placed in an AttachmentViewerDialog.
	*/

	private void launch_viewer() {
		try {
			Component viewer = null;

			if (dlg == null) {
				String description = body.getDescription();

				// Mail viewer may be one of two things: a special-case
				// browser, or a normal in-house window.

    			if ((datatype.getContentType().toLowerCase()).equals("text/html")) {

       				dlg = null;

					String name = "0" + new java.util.Date().getTime();
					MemoryDataSource ds = 
						new MemoryDataSource((InputStream) datatype.getContent());
					StreamURLHashTable.put(name, ds);

					try {
						URL url = new URL("stream://" + name);
						notifyURLListeners(new URLEvent(this, 2000, url));
        				browserUp = true;
						return;
					} catch(MalformedURLException e) {} 
						// If the URL thing fails, go on to in-house
						// viewer if possible.
				}

				viewer = datatype.getViewer();

				// No viewer available, then give up. 
				if (viewer == null) 
					return;

				if (viewer instanceof FileChooserDialog) { 

					// The name falls back from file name to description to the default label. dlg
					// is set to the chooser so later views reuse it.
					if (filer == null) {

						filer = (FileChooserDialog) viewer;
						filer.addDialogListener(this);
						String filename = body.getFileName();

						// Use description instead of filename
						// if filename is not available.
						if (filename == null) {
							filename = body.getDescription();

							// We don't have either an attachment filename
							// or a description of the attachment data,
							// so use the default label.
							if (filename == null) 
								filename = MailResource.getString(
									"mailview.attachment.default.label",
									true);
						}

						filer.setInitialLocation(filename);
						filer.addDialogListener(this);

                   	 	HelpListener hl = getHelpListener();
                    	if (hl != null)
                        	filer.addHelpListener(hl);

						filer.addWindowListener(this);
						filer.setVisible(true);
						dlg = filer;
						return;
					} else {
						filer.show();
						return;
					}
				}

				AttachmentViewerDialog avd = new AttachmentViewerDialog(this, viewer, this);
				avd.setTitle(description);
				avd.pack();
				avd.addDialogListener(getDialogListener());

                HelpListener hl = getHelpListener();
                if (hl != null)
                    avd.addHelpListener(hl);

				// Message body viewers get a fixed 620 x 500 size, and their events come back
				// through messageViewActionPerformed.
				if (viewer instanceof MessageBodyViewer) {
					((MessageBodyViewer) viewer).
						addMessageViewListener(this);
					avd.setSize(620, 500);
				}

				// Receives the urlListener value held at this moment.
				if (viewer instanceof MessageViewer) {
					((MessageViewer) viewer).addURLListener(urlListener);
				}

				avd.addWindowListener(this);
				dlg = avd;

			} 
			((Component) dlg).setVisible(true);
			
		} catch(MessagingException me) {
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private Frame getFrame() {
		Container anc;
		// Cached after the first lookup. The walk needs a Frame ancestor and fails if it reaches a
		// null parent first.
		if (this.frame == null) {
			anc = getParent();
			while(!(anc instanceof Frame)) {
				anc = anc.getParent();
			}

			this.frame = (Frame) anc;
		} 
		return this.frame;
	}

    public void addMessageViewListener(MessageViewListener mvl) {
        messageListener =
            MailEventMulticaster.add(messageListener, mvl);
    }

    public void removeMessageViewListener(MessageViewListener mvl) {
        messageListener =
            MailEventMulticaster.remove(messageListener, mvl);
    }

    public void notifyMessageViewListeners(MessageViewEvent evt) {
        if (messageListener != null)
            messageListener.messageViewActionPerformed(evt);
    }

    public void addURLListener(URLListener prl) {
        urlListener =
            JDTEventMulticaster.add(urlListener, prl);
    }

    public void removeURLListener(URLListener prl) {
        urlListener =
           JDTEventMulticaster.remove(urlListener, prl);
    }

    public void notifyURLListeners(URLEvent evt) {
        if (urlListener != null)
            urlListener.urlActionPerformed(evt);
    }
}
