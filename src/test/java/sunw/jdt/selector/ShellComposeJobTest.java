/*
 * Opens compose windows without the mail viewer and sends from each through the test server.
 * swMailer builds a dialog prefilled with recipient, subject and text for a shell frame, and the
 * Compose applet runs alone in an application frame. The first send yields one message; the second
 * yields two, one for each recipient.
 */
package sunw.jdt.selector;

import static org.junit.jupiter.api.Assertions.*;
import static sunw.jdt.mail.applet.MailViewHarness.*;
import static sunw.jdt.mail.ui.ComposeKit.*;

import java.awt.Dialog;
import java.awt.Frame;

import org.junit.jupiter.api.Test;

import jakarta.mail.internet.MimeMessage;
import sunw.jdt.mail.applet.Compose;
import sunw.jdt.mail.ui.AddressPanel;
import sunw.jdt.util.misc.JDTApplicationFrame;
import sunw.jdt.util.ui.HelpEvent;
import sunw.jdt.util.ui.HelpListener;

/** The desktop shell asks swMailer for a filled compose window; Send delivers it. The
    Compose applet alone in the program's applet frame sends too. */
class ShellComposeJobTest {

    /** The shell's window: a frame that takes help requests. */
    static class Shell extends Frame implements HelpListener {
        /**
         * Left empty: the test makes no help requests, and the method exists only to satisfy
         * HelpListener.
         */
        public void helpActionPerformed(HelpEvent e) {
        }
    }

    @Test
    void shellComposeIsFilledAndSends() throws Exception {
        // Only the mail server is started, not the mail viewer, since both windows here are opened
        // directly.
        startServer();
        swSendMail mailer = new swMailer();
        // The last three arguments are recipient, subject and body text, as the assertions below
        // confirm.
        Dialog d = mailer.createComposeDialog(new Shell(), ADDRESS, "s", "t");
        d.setVisible(true);
        assertEquals(ADDRESS, address(d).getRecipientString(AddressPanel.TO));
        assertEquals("s", address(d).getSubject());
        assertEquals("t", text(d).getText());
        click(d, "send");
        assertTrue(mail.waitForIncomingEmail(10000, 1));
        MimeMessage got = mail.getReceivedMessages()[0];
        assertEquals("s", got.getSubject());
        assertEquals("t", ((String) got.getContent()).trim());
        JDTApplicationFrame f = new JDTApplicationFrame(new Compose(), "Compose", false);
        f.startApplet();
        address(f).setRecipientString(AddressPanel.TO, "bob@localhost, carol@localhost");
        address(f).setSubject("s2");
        click(f, "send");
        // The second send has two recipients, so the count goes from 1 to 3, and index 2 holds one
        // of its copies.
        waitFor(() -> mail.getReceivedMessages().length == 3, 10000);
        assertEquals("s2", mail.getReceivedMessages()[2].getSubject());
    }
}
