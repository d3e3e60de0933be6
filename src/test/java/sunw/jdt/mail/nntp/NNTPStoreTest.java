package sunw.jdt.mail.nntp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sunw.jdt.mail.Folder;
import sunw.jdt.mail.Message;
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
        assertTrue(Arrays.stream(s.list("", "%")).anyMatch(f -> f.getFullName().equals("local.test")));

        Folder f = s.getFolder("local.test", false);
        assertEquals(2, f.getType()); // holds messages
        f.open(Folder.READ_WRITE);
        assertEquals(2, f.countMessages());
        assertEquals(0, f.getMessage(1).getFlags() & Message.SEEN);
        f.getMessage(1).setFlags(Message.SEEN, true);
        f.close(false);
        assertTrue(Files.readString(home.resolve(".newsrc")).contains("local.test! 1"));
    }
}
