package sunw.jdt.selector;

import static org.junit.jupiter.api.Assertions.*;
import static sunw.jdt.mail.applet.MailViewHarness.*;
import static sunw.jdt.mail.ui.ComposeKit.*;

import java.awt.Dialog;
import java.awt.Frame;

import org.junit.jupiter.api.Test;

import jakarta.mail.internet.MimeMessage;
import sunw.jdt.mail.ui.AddressPanel;
import sunw.jdt.util.ui.HelpEvent;
import sunw.jdt.util.ui.HelpListener;

/** J29: the desktop shell asks swMailer for a filled compose window; Send delivers it. */
class ShellComposeJobTest {

    /** The shell's window: a frame that takes help requests. */
    static class Shell extends Frame implements HelpListener {
        public void helpActionPerformed(HelpEvent e) {
        }
    }

    @Test
    void shellComposeIsFilledAndSends() throws Exception {
        startServer();
        swSendMail mailer = new swMailer();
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
    }
}
