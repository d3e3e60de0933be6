/*
 * Points user.home at an empty temporary folder before connecting, so the store starts with no
 * newsrc. It then checks group listing by pattern, that a seen mark is written to .newsrc on
 * close, and that a failed article fetch is not remembered.
 */
package sunw.jdt.mail.nntp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sunw.jdt.mail.Folder;
import sunw.jdt.mail.Message;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.Store;
import sunw.jdt.mail.URLName;

/** News without a ~/.newsrc (the news server of stubs/news-server.sh on 127.0.0.1:119): the
    groups list and open with every article unread, and closing writes a new .newsrc. */
class NNTPStoreTest {

    @Test
    void missingNewsrcStartsEmptyAndIsWrittenOnClose(@TempDir Path home) throws Exception {
        System.setProperty("user.home", home.toString());
        Store s = Store.getStore(new URLName("nntp://127.0.0.1/"));
        s.connect(0, null, "127.0.0.1", null, null);
        // "%" reaches local.test, "local.%" must give only names under local, and a pattern with
        // no match gives an empty array, not null.
        assertTrue(Arrays.stream(s.list("", "%")).anyMatch(f -> f.getFullName().equals("local.test")));
        assertTrue(Arrays.stream(s.list("", "local.%")).allMatch(f -> f.getFullName().startsWith("local.")));
        assertEquals(0, s.list("", "nomatch.%").length);

        Folder f = s.getFolder("local.test", false);
        assertEquals(2, f.getType()); // holds messages
        f.open(Folder.READ_WRITE);
        assertEquals(2, f.countMessages());
        assertEquals(0, f.getMessage(1).getFlags() & Message.SEEN);
        f.getMessage(1).setFlags(Message.SEEN, true);
        f.close(false);
        // In newsrc form "!" marks a group not subscribed, and "1" is the one article marked seen.
        assertTrue(Files.readString(home.resolve(".newsrc")).contains("local.test! 1"));
    }

    @Test
    void failedArticleFetchIsTriedAgain(@TempDir Path home) throws Exception {
        System.setProperty("user.home", home.toString());
        Store s = Store.getStore(new URLName("nntp://127.0.0.1/"));
        s.connect(0, null, "127.0.0.1", null, null);
        NNTPFolder f = (NNTPFolder) s.getFolder("local.test", false);
        f.open(Folder.READ_ONLY);
        Message m = f.getMessage(1);
        f.getProtocol().group("junk");   // the server now answers ARTICLE 1 with "no such article"
        // With the server on another group the fetch fails; once the group is selected back, the
        // same message object must fetch again rather than keep the failure.
        assertThrows(MessagingException.class, () -> m.getBody());
        f.getProtocol().group("local.test");
        assertTrue(m.getBody().getContent().getContent().toString().contains("test article 1"));
        f.close(false);
    }
}
