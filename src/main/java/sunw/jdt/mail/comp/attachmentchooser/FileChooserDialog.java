package sunw.jdt.mail.comp.attachmentchooser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.KeyEvent;
import java.io.File;

import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.util.ui.BasicDialog;
import sunw.jdt.util.ui.ManagedDialog;

/**
 * Dialog around a FileChooser. It notifies listeners with ChooserDialogEvent ID 2003 on confirm
 * and 2004 on cancel.
 */
public class FileChooserDialog extends BasicDialog {

    protected FileChooser filer;
    protected Panel panel;    
    
    public static final int LOAD = 0;
    public static final int SAVE = 1;

    /**
     * Creates a file chooser dialog in SAVE mode
     * @param frame specifies the parent frame
     */
    public FileChooserDialog(Frame frame) {
	// The single-frame form always opens in SAVE mode.
	this(frame, SAVE);
    }
    
    /**
     * Creates a file chooser dialog
     * @param frame specifies the parent frame
     * @param mode specifies the mode, LOAD or SAVE
     */
    public FileChooserDialog(Frame frame, int mode) {
	super(frame,
	    MailResource.getString("mailview.chooser.filechooser.title.default",
	    true), false, null, null, MailResource.getString("mailview." +
	    "button.ok.label", true), MailResource.getString("mailview." +
	    "button.cancel.label", true), 0,
	    12);

	// A mode other than LOAD or SAVE keeps the default title.
	if(mode == LOAD) {
	    setTitle(MailResource.getString("mailview.chooser." + 
		"filechooser.title.load", true));
	} else if(mode == SAVE) {
	    setTitle(MailResource.getString("mailview.chooser." + 
		"filechooser.title.save", true));
	}
	
	panel = new Panel();
	panel.setLayout(new BorderLayout());
	filer = new FileChooser(mode);
	panel.add("Center", filer);
	setComponent(panel);
	
	this.setCancel(MailResource.getString(
	    "mailview.button.cancel.label", true),
	    MailResource.getImage("mailview.button.cancel.image"));
	this.setConfirm(MailResource.getString(
	    "mailview.chooser.savebtn.label",true), 
	    MailResource.getImage("mailview.confirm.image"));
	this.setHelp(MailResource.getStringProp("mail.help.label", null),
	    MailResource.getImage("mailview.button.help.image"),
	    MailResource.getURL("mailview.filechooser.help.url"));
	pack();
		
	// Add key listeners to components that generate KeyEvents so that this
	// panel can capture RETURN/ENTER key presses.
	Component[] c = filer.getKeyEventProducers();
	// ENTER in any of these components reaches keyReleased below and confirms the dialog.
	for(int i = 0; i < c.length; i++)
	    c[i].addKeyListener(this);
    }


    public void setInitialLocation(String path) {
	filer.setInitialLocation(path);
    }

    public void shown() {
	super.shown();
	filer.setFocus();
	
	// remove leftover stuff from possibly reopened dialog.
	filer.clearSelection();
    }

    /**
     * With no description the dialog stays open and no event is sent.
     */
    public void confirm() {
	if(filer.getDescription() != null) {
	    super.confirm();
	    notifyDialogListeners
		(new ChooserDialogEvent(this, 2003, this));
	}
    }

    public void cancel() {
	// set initial location to null if it was previously set to some location
	setInitialLocation(null);
        super.cancel();
	notifyDialogListeners
	    (new ChooserDialogEvent(this, 2004, this));
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    /**
     * ENTER acts the same as the confirm button.
     */
    public void keyReleased(KeyEvent e) {
	if(e.getKeyCode() == KeyEvent.VK_ENTER) {
	    confirm();
	}
    }

    public String getDescription() {
	return filer.getDescription();
    }

    public File getFile() {
	return filer.getFile();
    }

    /**
     * Shows the dialog modally and returns the chosen description.
     */
    static public String doFileChooserDialog(Frame frame) {
	FileChooserDialog dlg = new FileChooserDialog(frame);
	dlg.setModal(true);
	((ManagedDialog)dlg).show();
	return dlg.getDescription();
    }
}
