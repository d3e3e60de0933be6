/*
 * Opens a rename dialog for the selected folder. executable refuses the same folders as deletion:
 * no selection, the folder shown in the view, and the store's configured inbox and deleted
 * folders. execute rechecks that, builds the dialog once, loads it with the folder, centers it on
 * screen and shows it.
 */
package sunw.jdt.mail.comp.util.commands;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

import sunw.jdt.mail.Folder;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.Store;
import sunw.jdt.mail.applet.MailView;
import sunw.jdt.mail.comp.util.Command;
import sunw.jdt.mail.comp.util.PropertyDef;
import sunw.jdt.mail.ui.MailResource;

public class RenameFolder extends Command {
    private RenameFolderDialog renameFolderDialog;

    public RenameFolder() {
	name = "RenameFolder";
    }

    public String getLabel() {
	return MailResource.getString("mailview.folder_mgmt.menuitem.rename", true);
    }

    public void execute() {
	Folder folder;
	if (!executable())
	    return;

	folder = context.getSelectedFolder();
	if (renameFolderDialog == null) {
	    renameFolderDialog = new RenameFolderDialog();
	}
	// Must come before show, because it fills the field with the current name and clears the old
	// status.
	renameFolderDialog.setFolder(folder);

	Dimension screenSize = 
	    Toolkit.getDefaultToolkit().getScreenSize();
	Dimension dialogSize = renameFolderDialog.getSize();

	renameFolderDialog.setLocation(new Point(screenSize.width/2 -
						 dialogSize.width/2,
						 screenSize.height/2 -
						 dialogSize.height/2));
	renameFolderDialog.show();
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
	    // If the store cannot be found, the inbox and deleted-folder names cannot be checked, so
	    // rename stays disabled.
	    store = folder.getStore();
	} catch (MessagingException e) {
	    return false;
	}
	if (fn.equals(PropertyDef.getInboxName(store,
					       MailResource.props)))
	    return false;
	if (fn.equals(PropertyDef.getDeletedName(store,
						 MailResource.props)))
	    return false;
	return true;
    }
}
