/*
 * Tests the file store's mbox folders on a temporary copy of a three-message mailbox. open
 * connects a file store and opens the named file read-write. subjects reads each envelope subject
 * by message number, showing which messages the parser found and in what order. Each test changes
 * the folder, closes it and reopens the file to check what was written back: an expunged message,
 * a changed flag, or an appended message.
 */
package sunw.jdt.mail.file;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sunw.jdt.mail.Folder;
import sunw.jdt.mail.Message;
import sunw.jdt.mail.Store;
import sunw.jdt.mail.internet.InternetAddress;
import sunw.jdt.mail.internet.MimeMessage;

/** Local mbox folders through FileStore. */
class FileFolderTest {
    // the second message's Content-Length covers a body line that looks like a separator
    static final String MBOX =
        "From a Thu Dec 17 10:00:00 2026\nFrom: a@example.test\nSubject: one\nStatus: RO\n\nfirst\n\n"
      + "From b Thu Dec 17 10:01:00 2026\nFrom: b@example.test\nSubject: two\nContent-Length: 23\n\nsecond\n\nFrom the start\n\n"
      + "From c Thu Dec 17 10:02:00 2026\nFrom: c@example.test\nSubject: three\n\nthird\n\n";

    static Folder open(Path box) throws Exception {
        Store s = Store.getStore("file");
        s.connect(0, null, null, "s", "pw");
        // false asks for an existing folder only; FileStoreTest shows that null comes back for a
        // missing file.
        Folder f = s.getFolder(box.toString(), false);
        f.open(Folder.READ_WRITE);
        return f;
    }

    static String subjects(Folder f) throws Exception {
        StringBuilder sb = new StringBuilder();
        // Message numbers run from 1 to countMessages inclusive.
        for (int i = 1; i <= f.countMessages(); i++)
            sb.append(f.getMessage(i).getEnvelope().getSubject()).append(' ');
        return sb.toString().trim();
    }

    @Test
    void expungeLeavesTheRestInTheFile(@TempDir Path dir) throws Exception {
        Path box = dir.resolve("box");
        Files.write(box, MBOX.getBytes(StandardCharsets.US_ASCII));
        Folder f = open(box);
        assertEquals("one two three", subjects(f));
        f.getMessage(2).setFlags(Message.DELETED, true);
        // expunge returns the numbers of the removed messages, here only 2.
        assertArrayEquals(new int[] {2}, f.expunge());
        f.close(false);

        String text = new String(Files.readAllBytes(box), StandardCharsets.US_ASCII);
        assertFalse(text.contains("Subject: two"));
        f = open(box);
        // The reopened file parses as two messages, so the removed message took its whole
        // Content-Length body with it, including the From-like line.
        assertEquals("one three", subjects(f));
        f.close(false);
    }

    @Test
    void flagsComeFromStatusAndChangesAreWrittenOnClose(@TempDir Path dir) throws Exception {
        Path box = dir.resolve("box");
        Files.write(box, MBOX.getBytes(StandardCharsets.US_ASCII));
        Folder f = open(box);
        // Message 1 carries Status: RO, so it is seen; message 3 has no Status line and starts
        // unseen.
        assertTrue(f.getMessage(1).getFlag(Message.SEEN));
        assertFalse(f.getMessage(3).getFlag(Message.SEEN));
        f.getMessage(3).setFlags(Message.SEEN, true);
        // close(false) still writes the changed flag, as the reopened folder shows.
        f.close(false);

        f = open(box);
        assertEquals(3, f.countMessages());
        assertTrue(f.getMessage(3).getFlag(Message.SEEN));
        f.close(false);
    }

    @Test
    void appendedMessageWithFromLineInBodyStaysOneMessage(@TempDir Path dir) throws Exception {
        Path box = dir.resolve("box");
        Files.write(box, MBOX.getBytes(StandardCharsets.US_ASCII));
        MimeMessage m = new MimeMessage();
        m.getEnvelope().setFrom(new InternetAddress("x@example.test"));
        m.getEnvelope().setSubject("four");
        // In mbox a body line starting with From would begin a new message; the four subjects read
        // after reopening show that the append kept it inside message four.
        m.addPart("hi\n\nFrom here on\n", 0);
        m.saveChanges();
        Store s = Store.getStore("file");
        s.connect(0, null, null, "s", "pw");
        s.getFolder(box.toString(), false).appendMessages(new Message[] {m});

        Folder f = open(box);
        assertEquals("one two three four", subjects(f));
        f.close(false);
    }
}
