package sunw.jdt.mail.applet;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static sunw.jdt.mail.applet.MailViewHarness.find;
import static sunw.jdt.mail.applet.MailViewHarness.waitFor;
import static sunw.jdt.mail.applet.MailWindow.choose;
import static sunw.jdt.mail.applet.MailWindow.dialog;
import static sunw.jdt.mail.applet.MailWindow.folder;
import static sunw.jdt.mail.applet.MailWindow.popup;

import java.awt.EventQueue;
import java.util.Date;

import jakarta.mail.Flags;

import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMailUtil;

import sunw.jdt.mail.comp.folder.display.awt.AWTURLButton;
import sunw.jdt.util.ui.BasicDialog;

/** The folder tree's popup menu warns before it deletes a folder holding mail, makes a
    subfolder, adds a folder button, renames a folder and deletes it with its subfolder after the
    warning. */
class FolderCommandsJobTest {

    // items of the default menu: NewFolder SaveMessage RenameFolder DeleteFolder AddFolderButton ...
    static final int NEW = 0, RENAME = 2, DELETE = 3, ADD_BUTTON = 4;

    @Test
    void newRenameDeleteAndFolderButton() throws Exception {
	MailWindow.start(new String[] {"one"});
	waitFor(() -> FolderTree.node("work") != null, 10000);
	// a folder holding a message and no subfolder is deleted only after the warning
	folder("work").appendMessage(GreenMailUtil.newMimeMessage("Subject: kept\r\n\r\nkept\r\n"),
	    new Flags(), new Date());
	choose(popup("work"), DELETE);
	waitFor(() -> dialog("mailview.deleting_folder.title") != null, 10000);
	EventQueue.invokeAndWait(((BasicDialog) dialog("mailview.deleting_folder.title"))::cancel);
	assertNotNull(folder("work"));

	choose(popup("work"), NEW);
	waitFor(() -> dialog("mailview.new_folder.title") != null, 10000);
	MailWindow.type(dialog("mailview.new_folder.title"), "archive");
	waitFor(() -> folder("work.archive") != null, 10000);

	choose(popup("work"), ADD_BUTTON);
	waitFor(() -> find(MailViewHarness.frame, AWTURLButton.class) != null, 10000);

	choose(popup("work"), RENAME);
	waitFor(() -> dialog("mailview.renamefolder.title") != null, 10000);
	MailWindow.type(dialog("mailview.renamefolder.title"), "work2");
	waitFor(() -> folder("work2") != null && folder("work") == null, 10000);
	waitFor(() -> FolderTree.node("work2") != null, 10000);

	choose(popup("work2"), DELETE);
	waitFor(() -> dialog("mailview.deleting_folder.title") != null, 10000);
	MailWindow.ok(dialog("mailview.deleting_folder.title"));
	waitFor(() -> folder("work2") == null && FolderTree.node("work2") == null, 10000);
    }
}
