/*
 * Loads the same four messages into a GreenMail IMAP inbox and into an mbox file, and marks
 * message 4 deleted in both. Each term then runs through IMAP search and through the file folder's
 * search, and both must return the same message numbers. The folders are static and shared by all
 * tests, so a test that changed flags would affect the others.
 */
package sunw.jdt.mail.search;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import sunw.jdt.mail.Folder;
import sunw.jdt.mail.Message;
import sunw.jdt.mail.Store;

/**
 * The same term selects the same messages through IMAP SEARCH
 * (GreenMail) and through Message.match on the messages parsed from an mbox file.
 */
class SearchTermTest {
    /**
     * Lunch is in the subjects of 1 and 4 and, in capitals, in the body of 2; Alice is in From of
     * 1 and, capitalised, in Cc of 2, so the terms test case-blind matching.
     */
    static final String[] MSGS = {
        "From: alice@example.test\nTo: bob@example.test\nSubject: Lunch plans\nMessage-ID: <a1@x>\n\nsee you at noon\n",
        "From: carol@example.test\nTo: dave@example.test\nCc: Alice@example.test\nSubject: Budget\nMessage-ID: <b2@x>\n\nthe LUNCH budget\n",
        "From: erin@example.test\nTo: frank@example.test\nSubject: Misc\nMessage-ID: <c3@x>\n\nnothing here\n",
        "From: gus@example.test\nTo: bob@example.test\nSubject: Lunch again\nMessage-ID: <d4@x>\n\nold\n" };

    static GreenMail mail;
    static Folder imap, file;

    @BeforeAll
    static void setUp(@TempDir Path dir) throws Exception {
        mail = new GreenMail(new ServerSetup(143, "127.0.0.1", "imap"));
        mail.start();
        GreenMailUser user = mail.setUser("s@example.test", "s", "pw");
        StringBuilder mbox = new StringBuilder();
        for (String m : MSGS) {
            // GreenMail is given CRLF line ends, while the mbox copy keeps plain LF.
            user.deliver(new jakarta.mail.internet.MimeMessage((jakarta.mail.Session)null,
                new ByteArrayInputStream(m.replace("\n", "\r\n").getBytes(StandardCharsets.US_ASCII))));
            // Each message gets an mbox "From " separator line before it and a blank line after
            // it.
            mbox.append("From s Thu Dec 17 10:00:00 2026\n").append(m).append("\n");
        }
        Path box = dir.resolve("box");
        Files.write(box, mbox.toString().getBytes(StandardCharsets.US_ASCII));

        Store is = Store.getStore("imap");
        is.connect(0, null, "127.0.0.1", "s", "pw");
        imap = is.getFolder("INBOX", false);
        imap.open(Folder.READ_WRITE);
        Store fs = Store.getStore("file");
        fs.connect(0, null, null, "s", "pw");
        file = fs.getFolder(box.toString(), false);
        file.open(Folder.READ_WRITE);
        // Message 4 is marked deleted in both folders so the flag terms can leave it out.
        imap.getMessage(4).setFlags(Message.DELETED, true);
        file.getMessage(4).setFlags(Message.DELETED, true);
    }

    @AfterAll
    static void tearDown() throws Exception {
        if (file != null) file.close(false);
        mail.stop();
    }

    // FindPanel.generateWordTerm: a word in From/To/Cc/Subject, in the body, or in either
    static Term headers(String w) {
        return new OrTerm(new OrTerm(new HeaderTerm("From", w), new HeaderTerm("To", w)),
                          new OrTerm(new HeaderTerm("Cc", w), new SubjectTerm(w)));
    }

    static Term notDeleted(Term t) {
        // FlagTerm with 1 selects messages lacking the flag, so this drops message 4.
        return new AndTerm(new FlagTerm(1, Message.DELETED), t);
    }

    static void same(int[] expected, Term t) throws Exception {
        // Both sides return null, not an empty array, when nothing matches.
        assertArrayEquals(expected, imap.search(t), "IMAP");
        assertArrayEquals(expected, file.search(t), "match");
    }

    @Test
    void findWordsInHeadersOrBodyLeavingDeletedOut() throws Exception {
        // "Lunch" is in the subjects of 1 and 4, and 4 is deleted.
        same(new int[] {1}, notDeleted(headers("lunch")));
        same(new int[] {2}, notDeleted(new BodyTerm("lunch")));
        same(new int[] {1, 2}, notDeleted(new OrTerm(headers("lunch"), new BodyTerm("lunch"))));
        same(new int[] {1, 2}, notDeleted(headers("alice")));
        same(new int[] {1}, new AndTerm(notDeleted(headers("lunch")), new BodyTerm("noon")));
        same(null, notDeleted(headers("zebra")));
    }

    @Test
    void deleteControllerLooksUpByMessageId() throws Exception {
        same(new int[] {2}, new HeaderTerm("Message-ID", "<b2@x>"));
        // FlagTerm(1, 2) drops message 4 just as notDeleted does, and FlagTerm(0, 2) below picks
        // message 4 alone.
        same(new int[] {1}, new AndTerm(new FlagTerm(1, 2), new HeaderTerm("Message-ID", "<a1@x>")));
        same(null, new AndTerm(new FlagTerm(1, 2), new HeaderTerm("Message-ID", "<d4@x>")));
        same(new int[] {4}, new FlagTerm(0, 2));
    }

    @Test
    void notTermAndTooComplexTerm() throws Exception {
        // Only message 3 mentions lunch nowhere; message 4 is not left out for deletion here,
        // because its subject already excludes it.
        same(new int[] {3}, new NotTerm(new OrTerm(headers("lunch"), new BodyTerm("lunch"))));
        // The IMAP side throws SearchException for this date term instead of answering.
        assertThrows(SearchException.class, () -> imap.search(new SentDateTerm(4, new java.util.Date())));
    }
}
