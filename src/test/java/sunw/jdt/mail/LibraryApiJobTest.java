package sunw.jdt.mail;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;

import sunw.jdt.mail.applet.MailViewHarness;
import sunw.jdt.mail.internet.InternetAddress;
import sunw.jdt.mail.internet.MimeMessage;
import sunw.jdt.mail.search.SubjectTerm;

/** The library API as a caller uses it (the README example): send a message over SMTP,
    open the IMAP store and its INBOX, read it, search it. */
class LibraryApiJobTest {

    @Test
    void sentMessageIsReadAndFoundBySubject() throws Exception {
        GreenMail mail = MailViewHarness.startServer();
        System.setProperty("mailview.mail.host", "127.0.0.1");
        MimeMessage out = new MimeMessage();
        Envelope env = out.getEnvelope();
        env.setFrom(new InternetAddress("bob@localhost"));
        env.setRecipients(Envelope.TO, new Address[] {new InternetAddress("alice@localhost")});
        env.setSubject("hello test");
        out.addPart("Hi Alice\n", 0);
        out.send();
        assertTrue(mail.waitForIncomingEmail(5000, 1));

        Store store = Store.getStore(new URLName("imap://alice@127.0.0.1/"));
        store.connect(0, null, "127.0.0.1", "alice", "secret");
        Folder inbox = store.getFolder("INBOX", false);
        inbox.open(Folder.READ_WRITE);
        assertEquals("hello test", inbox.getEnvelopes(1, inbox.countMessages())[0].getSubject());
        assertEquals("Hi Alice", inbox.getMessage(1).getBody().getContent().getContent().toString().trim());
        assertArrayEquals(new int[] {1}, inbox.search(new SubjectTerm("hello")));
    }

    @Test
    void addressWithProtocolButNoHostParsesBack() throws Exception {
        Address a = new Address("{/imap}joe");
        assertEquals(a, new Address(a.toString()));
    }
}
