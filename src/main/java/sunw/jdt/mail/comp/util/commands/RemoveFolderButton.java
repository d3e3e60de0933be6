/*
 * Removes the selected folder's bookmark from the message chooser's folder bookmarks. It is
 * enabled only when a folder is selected and already bookmarked, the reverse of the check that
 * enables adding a bookmark.
 */
package sunw.jdt.mail.comp.util.commands;

import java.awt.Image;

import sunw.jdt.mail.Folder;
import sunw.jdt.mail.applet.MailView;
import sunw.jdt.mail.comp.util.Command;
import sunw.jdt.mail.ui.MailResource;

public class RemoveFolderButton extends Command {

    public RemoveFolderButton() {
	name = "RemoveFolderButton";
    }

    public String getLabel() {
	return MailResource.getString("mailview.folder_mgmt.menuitem.removefolder", true);
    }

    public Image getIcon() {
	return null;
    }

    public void execute() {
	Folder folder = context.getSelectedFolder();
	// Also checked here, so execute does nothing without a selection even when called without
	// executable.
	if (folder == null)
	    return;
	context.getMailView().getMessageChooser().getFolderBookmarks().removeBookmark(folder);
    }

    public boolean executable() {
	Folder folder = context.getSelectedFolder();
	MailView mailView = context.getMailView();
	if (folder  == null)
	    return false;

	return mailView.getMessageChooser().getFolderBookmarks().contains(folder);
    }
}
