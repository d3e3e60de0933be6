package sunw.jdt.mail.comp.attachmentchooser;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.KeyEvent;

import sunw.jdt.mail.DtDataType;
import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.mail.ui.TabbedFolder;
import sunw.jdt.util.ui.BasicDialog;
import sunw.jdt.util.ui.ManagedDialog;

/**
 * Tabbed dialog that chooses an attachment from a file or from a URL. It notifies listeners
 * with ChooserDialogEvent ID 2003 on confirm and 2004 on cancel.
 */
public class AttachmentChooserDialog extends BasicDialog {

    private TabbedFolder tabbed;
    private AttachmentChooserInterface[] pages;

    public AttachmentChooserDialog(Frame frame) {
	super(frame,
	    MailResource.getString("mailview.chooser.attchmntchooser.title.default",
	    true), false, null, null, MailResource.getString("mailview." +
	    "button.ok.label", true), MailResource.getString("mailview." +
	    "button.cancel.label", true), 0,
	    12);

	FileChooser filer = new FileChooser(FileChooserDialog.LOAD);
	pages = new AttachmentChooserInterface[] { filer, new URLChooser() };
	String[] names = {
	    MailResource.getString("mailview.chooser.tabname.file", true),
	    MailResource.getString("mailview.chooser.tabname.url", true) };
	tabbed = new TabbedFolder(new Component[] { (Component) pages[0],
	    (Component) pages[1] }, names, null, getFont(), null);
	setComponent(tabbed);

	this.setCancel(MailResource.getString(
	    "mailview.button.cancel.label", true),
	    MailResource.getImage("mailview.button.cancel.image"));
	this.setConfirm(MailResource.getString(
	    "mailview.chooser.attachbtn.label", true),
	    MailResource.getImage("mailview.confirm.image"));
	this.setHelp(MailResource.getStringProp("mail.help.label", null),
	    MailResource.getImage("mailview.button.help.image"),
	    MailResource.getURL("mailview.attachchooser.help.url"));
	pack();

	// ENTER in the file page confirms the dialog.
	Component[] c = filer.getKeyEventProducers();
	for(int i = 0; i < c.length; i++)
	    c[i].addKeyListener(this);
    }

    private AttachmentChooserInterface selected() {
	return pages[tabbed.getSelectedCardIndex()];
    }

    public void shown() {
	super.shown();
	for(int i = 0; i < pages.length; i++) {
	    pages[i].clearSelection();
	}
	selected().setFocus();
    }

    /**
     * With no description the dialog stays open and no event is sent.
     */
    public void confirm() {
	if(selected().getDescription() != null) {
	    super.confirm();
	    notifyDialogListeners
		(new ChooserDialogEvent(this, 2003, this));
	}
    }

    public void cancel() {
	for(int i = 0; i < pages.length; i++)
	    pages[i].setInitialLocation(null);
	super.cancel();
	notifyDialogListeners
	    (new ChooserDialogEvent(this, 2004, this));
    }

    public void help() {
	helpURL = MailResource.getURL(tabbed.getSelectedCardIndex() == 0
	    ? "mailview.attachchooser.file.help.url"
	    : "mailview.attachchooser.url.help.url");
	super.help();
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
	if(e.getKeyCode() == KeyEvent.VK_ENTER) {
	    confirm();
	}
    }

    public String getDescription() {
	return selected().getDescription();
    }

    public String getName() {
	return selected().getName();
    }

    public DtDataType getDtDataType() {
	return selected().getDtDataType();
    }

    /**
     * Shows the dialog modally and returns the chosen description.
     */
    static public String doAttachmentChooserDialog(Frame frame) {
	AttachmentChooserDialog dlg = new AttachmentChooserDialog(frame);
	dlg.setModal(true);
	((ManagedDialog)dlg).show();
	return dlg.getDescription();
    }
}
