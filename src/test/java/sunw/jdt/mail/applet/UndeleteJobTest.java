package sunw.jdt.mail.applet;

import static sunw.jdt.mail.applet.MailViewHarness.waitFor;

import org.junit.jupiter.api.Test;

/** Undelete brings the last deleted message back to the list and drops its trash copy. */
class UndeleteJobTest {

    @Test
    void undeleteRestoresMessage() throws Exception {
	MailWindow.start(new String[] {"one", "two"});
	MailWindow.click("delete");
	waitFor(() -> MailWindow.list().getHeaderCount() == 1
	    && MailWindow.folder("deleted") != null && MailWindow.subjects("deleted").size() == 1, 10000);
	MailWindow.click("undelete");
	waitFor(() -> MailWindow.list().getHeaderCount() == 2, 10000);
	waitFor(() -> MailWindow.subjects("deleted").isEmpty()
	    && MailWindow.subjects("INBOX").size() == 2, 10000);
    }
}
