package sunw.jdt.mail.applet;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static sunw.jdt.mail.applet.FolderTree.*;
import static sunw.jdt.mail.applet.MailViewHarness.waitFor;

import org.junit.jupiter.api.Test;

/** A local mbox file in the home folder through the store file:/ in the mail window;
    delete moves a message to the file "deleted" and takes it out of the mbox. */
class LocalMailboxJobTest {

    static final String MBOX =
        "From a Thu Dec 17 10:00:00 2026\nFrom: a@example.test\nSubject: one\n\nfirst\n\n"
      + "From b Thu Dec 17 10:01:00 2026\nFrom: b@example.test\nSubject: two\n\nsecond\n\n";

    @Test
    void deleteLeavesOneMessageInTheFile() throws Exception {
        start(new String[] {"mbox", MBOX}, "mbox",
            "mail.comp.store.group.local.stores=file:/", "mailview.folder.close.delay=1");
        click("mbox");
        waitFor(() -> list() != null && list().getHeaderCount() == 2 && shown() != null, 10000);
        MailWindow.click("delete");
        waitFor(() -> list().getHeaderCount() == 1, 10000);

        click("Inbox"); // mbox closes after the delay and is written
        waitFor(() -> !file("mbox").contains("Subject: one"), 10000);
        assertTrue(file("mbox").contains("Subject: two"));
        assertTrue(file("deleted").contains("Subject: one"));
    }
}
