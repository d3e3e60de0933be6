/*
 * Sends a message through the compose window to the test mail server, with a signature and a file
 * attachment, then checks the received subject and both body parts and that a copy appears in the
 * user's "record" folder.
 */
package sunw.jdt.mail.ui;

import static org.junit.jupiter.api.Assertions.*;
import static sunw.jdt.mail.applet.MailViewHarness.*;
import static sunw.jdt.mail.ui.ComposeKit.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import sunw.jdt.mail.applet.ComposeDialog;

/** Compose, fill To/Subject/text, send; the message reaches alice's inbox and a copy goes to "record". */
class ComposeSendJobTest {

    @Test
    void composedMessageArrivesAndIsSavedToRecord() throws Exception {
        start();
        click(view.getToolbar(), "compose");
        ComposeDialog cd = composeWindow();
        address(cd).toField.setText(ADDRESS);
        address(cd).subjectField.setText("t1");
        text(cd).setText("hi");
        click(cd, "sig");
        attachFile(cd, "/etc/hostname");
        click(cd, "send");
        assertTrue(mail.waitForIncomingEmail(10000, 1));
        MimeMessage got = mail.getReceivedMessages()[0];
        assertEquals("t1", got.getSubject());
        MimeMultipart mp = (MimeMultipart) got.getContent();
        assertTrue(((String) mp.getBodyPart(0).getContent()).contains("created by HotJava Views"));
        // Carriage returns are stripped from the received attachment before it is compared with
        // the file read from disk, since mail transport carries text lines with CRLF ends.
        assertEquals(Files.readString(Path.of("/etc/hostname")), ((String) mp.getBodyPart(1).getContent()).replace("\r", ""));
        waitFor(() -> !cd.isShowing(), 5000);
        // The folder is polled because the copy may appear only after the window closes; an
        // exception, as when the folder does not exist yet, counts as not yet.
        waitFor(() -> {
            try {
                return mail.getManagers().getImapHostManager().getFolder(
                    mail.getManagers().getUserManager().getUser(USER), "record").getMessageCount() == 1;
            } catch (Exception e) {
                return false;
            }
        }, 10000);
    }
}
