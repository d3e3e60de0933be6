package sunw.jdt.mail.applet;

import static org.junit.jupiter.api.Assertions.*;
import static sunw.jdt.mail.applet.MailViewHarness.*;
import static sunw.jdt.mail.ui.ComposeKit.*;

import org.junit.jupiter.api.Test;

import sunw.jdt.mail.ui.AddressPanel;

/** Reply to Bob's message, then reply to all and include it. */
class ReplyJobTest {

    @Test
    void replyFillsToAndSubjectThenIncludeQuotes() throws Exception {
        start("mailview.checknewmail.interval=1");
        bobWrites("hello test", "line one\nline two");
        click(view.getToolbar(), "reply");
        ComposeDialog cd = composeWindow();
        AddressPanel a = address(cd);
        assertEquals("Reply", cd.getTitle());
        assertEquals("bob@localhost", a.getRecipientString(AddressPanel.TO));
        assertEquals("Re: hello test", a.getSubject());
        click(cd, "reply_all");
        waitFor(() -> a.getRecipientString(AddressPanel.TO).contains(ADDRESS), 5000);
        click(cd, "include");
        waitFor(() -> text(cd).getText().contains("> line two"), 5000);
    }
}
