package sunw.jdt.mail.applet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static sunw.jdt.mail.applet.FolderTree.click;
import static sunw.jdt.mail.applet.FolderTree.shown;
import static sunw.jdt.mail.applet.MailViewHarness.waitFor;
import static sunw.jdt.mail.applet.MailViewHarness.window;

import java.awt.EventQueue;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sunw.jdt.mail.comp.attachmentchooser.FileChooserDialog;
import sunw.jdt.mail.ui.AttachmentIcon;
import sunw.jdt.mail.ui.AttachmentViewerDialog;
import sunw.jdt.util.print.PrintDialog;
import sunw.jdt.util.print.Spool;

/** Attachments of multipart/x-sun-attachment (a local mailbox: the IMAP test server cannot parse the V3
    format): the first text part is the message text, the next part an icon that views, saves
    and prints. */
class SunAttachmentJobTest {

    @TempDir
    Path dir;

    @Test
    void sunV3PartsViewSavePrint() throws Exception {
	Spool.set(dir);
	FolderTree.start(new String[] {"mbox", "From d Thu Dec 17 10:00:00 2026\nFrom: d@example.test\n"
	    + "Subject: v3\nContent-Type: x-sun-attachment\n\n"
	    + "----------\nX-Sun-Data-Type: text\nX-Sun-Data-Name: text\nX-Sun-Content-Lines: 1\n\nhello v3\n"
	    + "----------\nX-Sun-Data-Type: default\nX-Sun-Data-Name: notes\nX-Sun-Content-Lines: 1\n\n"
	    + "second part\n\n"}, "mbox", "mail.comp.store.group.local.stores=file:/");
	click("mbox");
	waitFor(() -> shown() != null && MailWindow.shownText().contains("hello v3")
	    && AttachmentJobTest.icons().size() == 1, 10000);
	AttachmentIcon icon = AttachmentJobTest.icons().get(0);
	EventQueue.invokeAndWait(icon::view);
	waitFor(() -> window(AttachmentViewerDialog.class) != null, 10000);
	EventQueue.invokeAndWait(icon::save);
	waitFor(() -> window(FileChooserDialog.class) != null, 10000);
	MailWindow.type(window(FileChooserDialog.class), dir.resolve("out").toString());
	MailWindow.ok(window(FileChooserDialog.class));
	waitFor(() -> dir.resolve("out").toFile().length() > 0, 10000);
	assertEquals("second part", Files.readString(dir.resolve("out")).trim());
	EventQueue.invokeAndWait(icon::print);
	waitFor(() -> window(PrintDialog.class) != null, 10000);
	MailWindow.ok(window(PrintDialog.class));
	waitFor(() -> AttachmentJobTest.jobs(dir) == 1, 10000);
	assertTrue(Spool.pages(dir).get(0).contains("second part"));
    }
}
