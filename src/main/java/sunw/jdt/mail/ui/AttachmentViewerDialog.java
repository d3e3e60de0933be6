/*
 * A non-modal dialog for viewing one attachment. The caller's viewer component fills the centre of
 * a bordered panel. When the content's viewer is not self-contained, a bold name label and print,
 * save, close and help buttons are added around it. Button presses are routed to the
 * AttachmentIcon, which carries out printing, saving, help and hiding. Applet viewers other than
 * MessageViewer are initialised in the constructor; every applet viewer is started when the dialog
 * is shown and stopped when it is hidden. addNotify centres the window on screen unless a location
 * was already set.
 */
package sunw.jdt.mail.ui;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import sunw.jdt.datatypes.image.ImageScroller;
import sunw.jdt.mail.DtDataType;
import sunw.jdt.mail.applet.MessageViewer;
import sunw.jdt.util.event.JDTEventMulticaster;
import sunw.jdt.util.ui.DrawableButton;
import sunw.jdt.util.ui.HelpEvent;
import sunw.jdt.util.ui.HelpEventBroadcaster;
import sunw.jdt.util.ui.HelpListener;
import sunw.jdt.util.ui.ImageButton;
import sunw.jdt.util.ui.ImageTextButton;
import sunw.jdt.util.ui.ManagedDialog;

/*
 * A dialog for quick look viewing of an attachment.
 */
public class AttachmentViewerDialog extends ManagedDialog
					    implements ActionListener,
							HelpEventBroadcaster {
    /**
     * The component in the centre; its type decides the applet lifecycle calls and the default
     * window size.
     */
    private Component viewer;
    /**
     * Created only for content whose viewer is not self-contained; otherwise it stays null.
     */
    private Label description;
    private ImageButton print_pb;
    private ImageButton help_pb;
    private ImageButton save_pb;
    private ImageTextButton close_pb;
    private Component ancestor;
    private BorderPanel bp;
    private AttachmentIcon attch_obj;
    /**
     * Builds a bar with print and save on the left and close and help on the right. It registers
     * this dialog on all four buttons so that actionPerformed can tell them apart by source.
     */
    private Component create_button_panel() {
	Container p = new Panel();
	p.setLayout(new BorderLayout());

	Container p1 = new Panel();
	print_pb = new ImageButton(MailResource.getImage("mailview.button.print.image")); 
	((DrawableButton)print_pb).setHelpString(MailResource.getString("mailview.button.print_attachment.help", true));
	p1.add(print_pb);
	save_pb = new ImageButton(MailResource.getImage("mailview.button.save_attachment.image")); 
	((DrawableButton)save_pb).setHelpString(MailResource.getString("mailview.button.save_attachment.help", true));
	p1.add(save_pb);
	p.add("West", p1);

	Container p2 = new Panel();
	close_pb = new ImageTextButton(MailResource.getImage("mailview.button.close.image"),  
	    			 MailResource.getString("mailview.button.close.label", true)); 
	p2.add(close_pb);
	help_pb = new ImageButton(MailResource.getImage("mailview.button.help.image")); 
	p2.add(help_pb);
	p.add("East", p2);
	/*
	 * Add listeners to the buttons.
	 */
	((DrawableButton)print_pb).addActionListener(this);
	((DrawableButton)save_pb).addActionListener(this);
	((DrawableButton)close_pb).addActionListener(this);
	((DrawableButton)help_pb).addActionListener(this);
	return p;
    }

    public AttachmentViewerDialog(Component ancestor, Component viewer,
				  AttachmentIcon attch_obj) {
				 
        super(MailResource.frame, MailResource.getString("mailview.attachmentdlg.title", true), false);
	this.ancestor = ancestor;
	this.attch_obj = attch_obj;
	this.viewer = viewer;
	DtDataType dtd = null;
	// If the content cannot be read, the constructor throws rather than leaving
	// an empty dialog with no layout, viewer, description or buttons.
	try {
	    dtd = attch_obj.getBody().getContent();
	}
	catch (Exception e) {
	    e.printStackTrace();
	    throw new RuntimeException(e.toString());
	}
	setLayout(new BorderLayout());
	bp = new BorderPanel();
	bp.setLayout(new BorderLayout(10, 10));
	add("Center", bp);
	bp.add("Center", viewer);

	/*
	 * If the viewer is not self-contained, we need to put buttons in
	 * a button panel. Also if we're not self contained, we include the 
	 * name of the file:
	 */
	if (!dtd.viewerSelfContained()) {
	    Font f = new Font("SansSerif", Font.BOLD, 15);
	    description = new Label(dtd.getName());
	    description.setFont(f);
	    bp.add("North", description);

	    // create button panel
	    Component  button_panel = create_button_panel();
	    bp.add("South", button_panel);
	}

	/*
	 * Check to see if viewer is an applet, and if so, init it:
	 */
	if (viewer instanceof Applet && !(viewer instanceof MessageViewer)) {
	    ((Applet)viewer).init();
	}
    }

    /**
     * Usable only when the constructor built the description label, that is, when the viewer is
     * not self-contained.
     */
    public void setDescription(String s){
	description.invalidate();
	description.setText(s);
	description.validate();
    }

    public String getDescription(){
	return (description.getText());
    }

   public Component getAncestor() {
	return ancestor;
    }

    public void shown() {
	/*
	 * Start the viewer applet when the dialog comes up.
	 */
	super.shown();
	if (viewer instanceof Applet) {
	    // A MessageViewer applet also retitles the dialog before it starts.
	    if (viewer instanceof MessageViewer)
		setTitle(MailResource.getString("mailview.message.applet.title", true)); 
	    ((Applet)viewer).start();
	}
    }

    public void hidden() {
	super.hidden();
	if (viewer instanceof Applet)
	    ((Applet)viewer).stop();
    }

    /**
     * Lays the dialog out both before and after its peer is created, then centres it on screen.
     */
    public void addNotify() {
	invalidate();
	super.addNotify();
	validate();
	Point p = getLocation();
	if (p.x != 0 || p.y != 0)
	    return; //someone set its location deliberately before

	Dimension s = Toolkit.getDefaultToolkit().getScreenSize();
	Dimension d = getSize();
	// Only an unsized dialog falls back to the per-viewer sizes below; a dialog that already has a
	// size is centred at that size.
	if (d.width == 0 && d.height == 0) {
	    // Fixed sizes for the known viewer types, otherwise the viewer's
	    // preferred size
	    if (viewer instanceof MessageViewer) {
		d.width = 750;
		d.height = 500;
	    } else if (viewer instanceof MessageDisplayViewer) {
		d.width = 750; 
		d.height = 500;
	    } else if (viewer instanceof MessageBodyViewer) {
		d.width = 620;
		d.height = 500;
	    } else if (viewer instanceof TextArea) {
		d.width = 700;
		d.height = 500;
	    } else if (viewer instanceof ImageScroller) {
		d = viewer.getPreferredSize();
	    } else { 
		d = viewer.getPreferredSize();
	    }

	}
	// Centres by halving; e.g. a 1024x768 screen and a 750x500 window give left 137 and top 134.
	// Either value is clamped to 0 when the window is larger than the screen in that direction.
	int top = s.height/2 - d.height/2;
	int left = s.width/2 - d.width/2;
	if (left < 0)
	    left = 0;
	if (top < 0) 
	    top = 0;
	setLocation(left, top);
    }

    /**
     * Matches the source against the four buttons and delegates each one to the attachment icon.
     * Close hides the viewer through the icon rather than hiding this dialog directly.
     */
    public void actionPerformed(ActionEvent ae) {
	if (ae.getSource() == print_pb) {
	    attch_obj.print();
	}
	else if (ae.getSource() == save_pb) {
	    attch_obj.save();
	}
	else if (ae.getSource() == help_pb) {
	    attch_obj.help();
	}
	else if (ae.getSource() == close_pb) {
	    attch_obj.hideViewer();
	}
    }

    protected void cancel() {
	hide();
    }

    public Dimension getPreferredSize() {
	/* Message viewers get a fixed size; anything else uses the
	 * default preferred size.
	 */
	if (viewer instanceof MessageViewer ||
		viewer instanceof MessageDisplayViewer)
		return new Dimension(750, 500);
	else
		return super.getPreferredSize();
    }

    /**
     * Closing from the window frame only hides the dialog, the same as cancel.
     */
    public void windowClosing(WindowEvent e) {
	hide();
    }

 
   // Method from sunw/jdt/util/ui/HelpEventBroadcaster
    public HelpListener getHelpListener() {
	return helpListener;
    }

    /**
     * Listeners are chained through JDTEventMulticaster. Adding and removing are synchronized so
     * that concurrent calls don't lose an update to the chain.
     */
    public synchronized void addHelpListener(HelpListener l) {
	helpListener = JDTEventMulticaster.add(helpListener, l);
    }
    
    public synchronized void removeHelpListener(HelpListener l) {
	helpListener = JDTEventMulticaster.remove(helpListener, l);
    }

    public void notifyHelpListeners(HelpEvent e) {
	// The chain is null until a listener is added, so notifying with none registered does nothing.
	if (helpListener != null)
	    helpListener.helpActionPerformed(e);
    }
  
    protected HelpListener helpListener;
}
