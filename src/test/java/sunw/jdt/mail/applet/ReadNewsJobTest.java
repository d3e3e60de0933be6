package sunw.jdt.mail.applet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static sunw.jdt.mail.applet.FolderTree.*;
import static sunw.jdt.mail.applet.MailViewHarness.waitFor;

import org.junit.jupiter.api.Test;

/** The news server on 127.0.0.1:119 (stubs/news-server.sh: local.test with two articles)
    in the mail window, read state from and to ~/.newsrc. */
class ReadNewsJobTest {

    @Test
    void groupShowsArticlesUnreadFirstAndKeepsReadStateInNewsrc() throws Exception {
        start(new String[] {".newsrc", "local.test: 1\n"}, "local.test",
            "mail.comp.store.group.local.stores=nntp://127.0.0.1/", "mailview.folder.close.delay=1");
        click("local.test");
        waitFor(() -> list() != null && list().getHeaderCount() == 2 && shown() != null, 10000);
        assertEquals("Test article 2", shown().getEnvelope().getSubject()); // the first unread
        assertTrue(shown().getBody().getContent().getContent().toString()
            .contains("This is test article 2."));

        click("local.general"); // local.test closes after the delay: .newsrc written
        waitFor(() -> file(".newsrc").contains("local.test: 1-2"), 10000);
    }
}
