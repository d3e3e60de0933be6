package sunw.jdt.mail.ui;

import static org.junit.jupiter.api.Assertions.*;
import static sunw.jdt.mail.applet.MailViewHarness.*;
import static sunw.jdt.mail.ui.ComposeKit.*;

import org.junit.jupiter.api.Test;

import sunw.jdt.mail.applet.ComposeDialog;

/** A recipient the SMTP server refuses brings the "not sent" notice and the compose window back. */
class SendRefusedTest {

    @Test
    void refusedRecipientShowsNoticeAndWindow() throws Exception {
        start();
        click(view.getToolbar(), "compose");
        ComposeDialog cd = composeWindow();
        // GreenMail refuses a command line of over 4096 characters (500)
        address(cd).toField.setText("b".repeat(4100) + "@localhost");
        address(cd).subjectField.setText("t2");
        click(cd, "send");
        waitFor(() -> window(ExceptionNotice.class) != null, 10000);
        assertTrue(window(ExceptionNotice.class).getTitle().endsWith(
            MailResource.getString("mailview.error.compose.send.title", true)));
        assertTrue(cd.isShowing());
        assertEquals("t2", address(cd).getSubject());
        assertEquals(0, mail.getReceivedMessages().length);
    }
}
