package sunw.jdt.mail.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sunw.jdt.mail.Store;

/** As on IMAP, a missing mailbox file is no folder unless asked to be created (the trash
    folder "deleted"); a missing INBOX spool still is one. */
class FileStoreTest {

    @Test
    void missingFileIsNoFolderUnlessCreated(@TempDir Path dir) throws Exception {
        Store s = Store.getStore("file");
        s.connect(0, null, null, "s", "pw");
        Path trash = dir.resolve("deleted");
        assertNull(s.getFolder(trash.toString(), false));
        assertNotNull(s.getFolder(trash.toString(), true));
        assertTrue(Files.exists(trash));
        assertEquals(0, s.getFolder(trash.toString(), false).countMessages());
        assertNotNull(s.getFolder("INBOX", false));
    }
}
