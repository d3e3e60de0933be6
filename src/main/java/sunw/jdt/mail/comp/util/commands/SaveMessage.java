package sunw.jdt.mail.comp.util.commands;

import java.awt.Image;

import sunw.jdt.mail.Folder;
import sunw.jdt.mail.Message;
import sunw.jdt.mail.applet.MailView;
import sunw.jdt.mail.comp.util.Command;
import sunw.jdt.mail.ui.MailResource;

public class SaveMessage extends Command {
    public SaveMessage() {
	name = "SaveMessage";
    }

    public String getLabel() {
	return MailResource.getString("mailview.folder_mgmt.save.label", true);
    }

    public Image getIcon() {
	return MailResource.getImage("mailview.button.save.image");
    }

    /**
     * Clears the message view first. A failure there is ignored so the save still runs.
     */
    public void execute() {
	Folder folder;
	if (!executable())
	    return;

	MailView mailView = (MailView) MailResource.applet;
	try {
	    mailView.getMessageView().setMessage(null);
	} catch (Exception e) {}
	// Appends the selected message to the selected folder and then marks it deleted. Any failure
	// is reported in the status line.
	try {
	    folder = context.getSelectedFolder();
	    Message messages[] = new Message[1];
	    messages[0] = context.getSelectedMessage();
	    folder.appendMessages(messages);
	    (messages[0]).setFlags(Message.DELETED, true);
	} catch (Exception e) {
	    mailView.showStatus(e.toString());
	    return;
	}
    }

    /**
     * The target must be a folder other than the one open in the view, and it must hold messages.
     */
    public boolean executable() {
	Folder folder = context.getSelectedFolder();

	if (folder == null)
	    return false;
	if (context.getMailView().getMessageChooser().getFolderSelection().getCurrentFolder() ==
	    folder)
	    return false;
	if ((folder.getType() & Folder.HOLDS_MESSAGES) != 0)
	    return true;
	return false;
    }
}
