/*
 * Deletes the selected folder, asking first through a reusable confirmation notice when the folder
 * holds messages or subfolders. execute checks executable, then either calls deleteFolder at once
 * or points the dialog at the folder, centers it and shows it. The dialog's confirm calls back
 * into deleteFolder on its owning command. executable refuses no selection, the folder currently
 * shown in the view, and the store's configured inbox and deleted folders.
 */
package sunw.jdt.mail.comp.util.commands;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.IOException;

import sunw.jdt.mail.Folder;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.Store;
import sunw.jdt.mail.applet.MailView;
import sunw.jdt.mail.comp.util.Command;
import sunw.jdt.mail.comp.util.PropertyDef;
import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.util.ui.Notice;

public class DeleteFolder extends Command {
    /**
     * Created on first need and then reused; setFolder retargets it before each show.
     */
    protected WarningDialog warningDialog;

    /**
     * Confirmation notice that keeps a reference to its owning command so a confirm can run the
     * deletion.
     */
    static class WarningDialog extends Notice {
	private DeleteFolder owner;
	protected Folder folder;

	WarningDialog(DeleteFolder owner) {
	    super(MailResource.props, MailResource.frame,
		  MailResource.getString("mailview.deleting_folder.title",
					 true),
		  MailResource.getString("mailview.deleting_folder.title",
					 true),
		  MailResource.getString("mailview.deleting_folder.msg",
					 true));
	    this.owner = owner;
	    this.owner = owner;
	    setCancel(MailResource.getString("mailview.button.cancel.label",
					     true),
		      MailResource.getImage("mailview.button.cancel.image"));
	    setConfirm(MailResource.getString("mailview.button.ok.label",
					      true),
		       MailResource.getImage("mailview.confirm.image"));
	    setHelp(null, null, null);
	}

	public void setFolder(Folder folder) {
	    this.folder = folder;
	}

	/**
	 * The base confirm runs first, then the deletion; any failure is only printed, so the user
	 * sees no error.
	 */
	public void confirm() {
	    super.confirm();
	    try {
		owner.deleteFolder(folder);
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
    }
    public DeleteFolder() {
	name = "DeleteFolder";
    }

    public String getLabel() {
	return MailResource.getString("mailview.folder_mgmt.menuitem.delete",
				      true);
    }

    /**
     * An open folder is closed first, then its bookmark is removed, then the folder is deleted.
     * Exceptions go to the caller.
     */
    protected void deleteFolder(Folder folder) 
	throws MessagingException, IOException {
	
	if (folder.isOpen())
	    folder.close(false);
	context.getMailView().getMessageChooser().getFolderBookmarks().removeBookmark(folder);
	folder.delete();
    }

    public void execute() {
	if  (!executable())
	    return;

	Folder folder = context.getSelectedFolder();

	// empty folders are deleted without asking
	try {
	    // A folder with messages, or a directory whose list("%") returns at least one subfolder,
	    // goes to the confirmation dialog; anything else is deleted at once. A count that fails
	    // (a closed IMAP folder) also asks.
	    if  (folder.isDirectory() ||
		 folder.countMessages() != 0) {
		// The message count is checked again here, so a directory is deleted at once only with no
		// subfolders and no messages. One subfolder sends it to the dialog.
		if (folder.isDirectory()) {
		    Folder[] ret = folder.list("%");
		    if ((ret == null || ret.length == 0) && folder.countMessages() == 0) {
			deleteFolder(folder);
			return;
		    }
		}
	    } else {
		deleteFolder(folder);
		return;
	    }
	} catch (Exception e) {
	    // Any exception from the checks or the deletion falls through to the dialog.
	    e.printStackTrace();
	}

	if (warningDialog == null) {
	    warningDialog = new WarningDialog(this);
	}

	Dimension screenSize = 
	    Toolkit.getDefaultToolkit().getScreenSize();
	Dimension dialogSize = warningDialog.getSize();

	// Centers the dialog. For example, a 1024x768 screen and a 300x100 dialog give (362, 334).
	warningDialog.setLocation(new Point(screenSize.width/2 -
					    dialogSize.width/2,
					    screenSize.height/2 -
					    dialogSize.height/2));
	warningDialog.setFolder(folder);
	warningDialog.show();
    }

    public boolean executable() {
	MailView mailView = context.getMailView();
	Folder folder = context.getSelectedFolder();

	if (folder == null ||
	    folder == mailView.getMessageChooser().getFolderSelection().
	    getCurrentFolder())
	    return false;

	String fn = folder.getFullName();
	Store store;
	try {
	    store = folder.getStore();
	} catch (MessagingException e) {
	    return false;
	}
	// A folder whose full name matches the configured inbox or deleted-folder name for its store
	// cannot be deleted.
	if (fn.equals(PropertyDef.getInboxName(store,
					       MailResource.props)))
	    return false;
	if (fn.equals(PropertyDef.getDeletedName(store,
						 MailResource.props)))
	    return false;
	return true;
    }
}
