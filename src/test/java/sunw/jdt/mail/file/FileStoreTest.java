/*
 * Checks how the file store and the FolderCache map mailbox paths to folders. getFolder with false
 * finds only existing files, and with true creates one. A FolderCache pattern property makes list
 * return files in a folder, and a rename moves the cached folder to its new name.
 */
package sunw.jdt.mail.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sunw.jdt.mail.Folder;
import sunw.jdt.mail.Store;
import sunw.jdt.mail.comp.util.FolderCache;

/** As on IMAP, a missing mailbox file is no folder unless asked to be created (the trash
    folder "deleted"); a missing INBOX spool still is one. */
class FileStoreTest {

    @Test
    void missingFileIsNoFolderUnlessCreated(@TempDir Path dir) throws Exception {
        Store s = Store.getStore("file");
        s.connect(0, null, null, "s", "pw");
        Path trash = dir.resolve("deleted");
        assertNull(s.getFolder(trash.toString(), false));
        // Asking with true creates the file empty, so a later lookup with false finds it with no
        // messages.
        assertNotNull(s.getFolder(trash.toString(), true));
        assertTrue(Files.exists(trash));
        assertEquals(0, s.getFolder(trash.toString(), false).countMessages());
        assertNotNull(s.getFolder("INBOX", false));
    }

    @Test
    void folderTreeListsWithAFilterButNoBaseFolder(@TempDir Path dir) throws Exception {
        Store s = Store.getStore("file");
        s.connect(0, null, null, "s", "pw");
        Files.createFile(dir.resolve("work"));
        Properties p = new Properties();
        // The pattern names the temporary folder with % as its last component, and list with no
        // base folder then finds work under it.
        p.put(FolderCache.pattern_prop, dir + File.separator + "%");
        FolderCache.getCache().setProperties(s, p);
        assertTrue(Arrays.stream(FolderCache.getCache().list(s, null, null))
            .anyMatch(f -> f.getFullName().equals(dir.resolve("work").toString())));
    }

    @Test
    void renamedFolderIsCachedUnderItsNewNameOnly(@TempDir Path dir) throws Exception {
        Store s = Store.getStore("file");
        s.connect(0, null, null, "s", "pw");
        Files.createFile(dir.resolve("work"));
        String work = dir.resolve("work").toString(), work2 = dir.resolve("work2").toString();
        Folder f = FolderCache.getCache().getCachedFolder(s, work, false);
        assertTrue(f.renameTo(work2));
        // The lookup by the new name returns the same folder object that was renamed, and the old
        // name no longer finds any folder.
        assertEquals(f, FolderCache.getCache().getCachedFolder(s, work2, false));
        assertNull(FolderCache.getCache().getCachedFolder(s, work, false));
    }
}
