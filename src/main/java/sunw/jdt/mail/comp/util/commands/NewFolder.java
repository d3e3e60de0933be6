/*
 * Opens a dialog for creating a subfolder under the selected folder. With no folder selected, the
 * parent is the folder named by the "mail.folder" resource in the selected store. executable and
 * execute resolve the parent the same way and end quietly if no parent is found. The dialog is
 * built once, and whether it has checkboxes is fixed by the type of the first parent. Each later
 * call sets the parent, recenters, resets and shows it.
 */
package sunw.jdt.mail.comp.util.commands;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;

import sunw.jdt.mail.Folder;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.Store;
import sunw.jdt.mail.comp.util.Command;
import sunw.jdt.mail.ui.MailResource;

public class NewFolder extends Command {
    private NewFolderDialog newFolderDialog;

    public NewFolder() {
	name = "NewFolder";
    }

    public String getLabel() {
	return MailResource.getString("mailview.folder_mgmt.new.label", true);
    }

    public Image getIcon() {
	return MailResource.getImage("mailview.folder_mgmt.new.image");
    }

    public void execute() {
	Folder folder;
	if (!executable())
	    return;

	folder = context.getSelectedFolder();
	if (folder == null) {
	    Store store = context.getSelectedStore();
	    if (store == null)
		return;
	    try {
		// The false flag asks for a lookup without creation, the same way the dialog uses false to
		// test for an existing folder.
		folder = store.getFolder(MailResource.getString("mail.folder",
								true), false);
	    } catch (MessagingException e) {
		return;
	    }
	    if (folder == null)
		return;
	}

	// A parent that holds only one kind of content gets the variant with the messages-only and
	// folders-only choice.
	if (newFolderDialog == null) {
	    int type = folder.getType();

	    // A parent that holds both folders and messages gets the dialog without checkboxes.
	    if ((type & Folder.HOLDS_FOLDERS) != 0 &&
		(type & Folder.HOLDS_MESSAGES) != 0)
		newFolderDialog = new NewFolderDialog(true);
	    else
		newFolderDialog = new NewFolderDialog(false);
	}

	newFolderDialog.setParent(folder);

	Dimension screenSize = 
	    Toolkit.getDefaultToolkit().getScreenSize();
	Dimension dialogSize = newFolderDialog.getSize();

	newFolderDialog.setLocation(new Point(screenSize.width/2 -
					      dialogSize.width/2,
					      screenSize.height/2 -
					      dialogSize.height/2));
	// reset clears the name and status and reselects the messages-only choice, so nothing from the
	// last use remains.
	newFolderDialog.reset();
	newFolderDialog.show();
    }

    /**
     * Resolves the parent the same way as execute. Enabled only when the parent holds folders.
     */
    public boolean executable() {
	Folder folder = context.getSelectedFolder();
	if (folder == null) {
	    Store store = context.getSelectedStore();
	    if (store == null)
		return false;
	    try {
		folder = store.getFolder(MailResource.getString("mail.folder",
								true), false);
	    } catch (MessagingException e) {
		return false;
	    }
	    if (folder == null)
		return false;
	}

	// Only a parent that can hold folders can take a new subfolder.
	if ((folder.getType() & Folder.HOLDS_FOLDERS) != 0) {
	    return true;
	}
	return false;
    }
}
