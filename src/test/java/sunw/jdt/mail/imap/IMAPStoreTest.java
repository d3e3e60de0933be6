package sunw.jdt.mail.imap;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.Session;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import sunw.jdt.mail.Address;
import sunw.jdt.mail.Body;
import sunw.jdt.mail.Envelope;
import sunw.jdt.mail.Folder;
import sunw.jdt.mail.Message;
import sunw.jdt.mail.Store;
import sunw.jdt.mail.URLName;

/** Reading mail: the IMAP store against GreenMail on 127.0.0.1:143. */
class IMAPStoreTest {

    @Test
    void readsEnvelopeTextAttachmentSetsFlagAndExpunges() throws Exception {
        GreenMail mail = new GreenMail(new ServerSetup(143, "127.0.0.1", "imap"));
        mail.start();
        try {
            GreenMailUser user = mail.setUser("u@example.test", "u", "pw");
            // Each byte is i times 7 cut to 8 bits; 7 is odd, so the first 256 bytes take every
            // byte value once, and a lossy transfer would show in the array comparison.
            byte[] data = new byte[300];
            for (int i = 0; i < data.length; i++)
                data[i] = (byte)(i * 7);
            MimeMessage m = new MimeMessage(Session.getInstance(new Properties()));
            m.setFrom(new InternetAddress("a@example.test", "Ann"));
            m.setRecipients(jakarta.mail.Message.RecipientType.TO, "u@example.test");
            // The non-ASCII subject is encoded with UTF-8 in the header, so the envelope check
            // tests its decoding.
            m.setSubject("Grüße", "UTF-8");
            MimeBodyPart text = new MimeBodyPart();
            text.setText("Hello IMAP\n", "UTF-8");
            MimeBodyPart att = new MimeBodyPart();
            att.setContent(data, "application/octet-stream");
            att.setFileName("data.bin");
            att.setHeader("Content-Transfer-Encoding", "base64");
            MimeMultipart mp = new MimeMultipart();
            mp.addBodyPart(text);
            mp.addBodyPart(att);
            m.setContent(mp);
            m.saveChanges();
            // deliver stores the message straight into the user's mailbox, with no SMTP session.
            user.deliver(m);

            Store store = Store.getStore(new URLName("imap://u:pw@127.0.0.1"));
            store.connect();
            // The empty reference and * list every folder; INBOX is matched ignoring case, since
            // IMAP treats that name case-insensitively.
            Folder[] all = store.list("", "*");
            boolean hasInbox = false;
            for (int i = 0; i < all.length; i++)
                hasInbox |= all[i].getFullName().equalsIgnoreCase("INBOX");
            assertTrue(hasInbox);

            Folder inbox = store.getFolder("INBOX", false);
            inbox.open(Folder.READ_WRITE);
            assertEquals(1, inbox.countMessages());
            Message msg = inbox.getMessage(1);
            Envelope env = msg.getEnvelope();
            assertEquals("Grüße", env.getSubject());
            assertEquals("a@example.test", env.getFrom()[0].getAddress());

            Body[] parts = msg.getParts();
            assertEquals(2, parts.length);
            // The text part's content holds a String; trim drops the newline the text ended with.
            assertEquals("Hello IMAP", ((String)parts[0].getContent().getContent()).trim());
            assertEquals("data.bin", parts[1].getFileName());
            InputStream in = parts[1].getInputStream();
            ByteArrayOutputStream got = new ByteArrayOutputStream();
            for (int c; (c = in.read()) != -1; )
                got.write(c);
            assertArrayEquals(data, got.toByteArray());

            msg.setFlags(Message.DELETED, true);
            assertTrue(msg.getFlag(Message.DELETED));
            inbox.expunge();
            assertEquals(0, inbox.countMessages());
            // The server's received messages are counted too, which shows the expunge reached the
            // mailbox and not just the client's count.
            assertEquals(0, mail.getReceivedMessages().length);
        } finally {
            mail.stop();
        }
    }

    @Test
    void groupMarkersAreNoRecipients() {
        // To: undisclosed-recipients:; is a group start and a group end marker, no address
        Response r = new Response(("* 1 FETCH (ENVELOPE (NIL \"s\" ((NIL NIL \"a\" \"example.test\"))"
            + " NIL NIL ((NIL NIL \"undisclosed-recipients\" NIL)(NIL NIL NIL NIL))"
            + " NIL NIL NIL NIL))").getBytes());
        EnvelopeData e = (EnvelopeData)r.parseData(-1).elementAt(0);
        assertEquals("a@example.test", ((Address)e.from.elementAt(0)).getAddress());
        // Both entries in the To list are group markers, the start with a name and no host and the
        // end all NIL, so neither becomes an address and the list stays empty.
        assertEquals(0, e.to.size());
    }
}
