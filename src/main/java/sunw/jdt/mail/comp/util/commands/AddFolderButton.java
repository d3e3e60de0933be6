package sunw.jdt.mail.comp.util.commands;

import java.awt.Image;

import sunw.jdt.mail.Folder;
import sunw.jdt.mail.comp.util.Command;
import sunw.jdt.mail.ui.MailResource;

public class AddFolderButton extends Command {

    public AddFolderButton() {
	name = "AddFolderButton";
    }

    public String getLabel() {
	return MailResource.getString("mailview.folder_mgmt.menuitem.addfolder", true);
    }

    public Image getIcon() {
	return null;
    }

    public void execute() {
	Folder folder = context.getSelectedFolder();

	// Precondition: a folder is selected. Unlike most commands here, execute does not call
	// executable() itself.
	context.getMailView().getMessageChooser().getFolderBookmarks().addBookmark(folder.getURL());
    }

    /**
     * Enabled only for a selected folder that holds messages and is not already bookmarked.
     */
    public boolean executable() {
	Folder folder = context.getSelectedFolder();

	// only folders that hold messages can be bookmarked
	if (folder == null ||
	    (folder.getType() & Folder.HOLDS_MESSAGES) == 0)
	    return false;

	if (context.getMailView().getMessageChooser().getFolderBookmarks().contains(folder))
	    return false;

	return true;
    }
}
