/*
 * Builds a two-part message with a text part and a named text attachment, sends it through a
 * GreenMail SMTP server, and reads it back over IMAP. A second test sends to a scripted socket
 * that refuses the recipient and checks the error text. CRLFOutputStream is checked on its own for
 * a CR and an LF that arrive in separate writes.
 */
package sunw.jdt.mail.smtp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import sunw.jdt.mail.Address;
import sunw.jdt.mail.Body;
import sunw.jdt.mail.DtDataType;
import sunw.jdt.mail.DtDataTypeFactory;
import sunw.jdt.mail.Envelope;
import sunw.jdt.mail.Folder;
import sunw.jdt.mail.Message;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.Store;
import sunw.jdt.mail.internet.InternetAddress;
import sunw.jdt.mail.internet.MimeMessage;
import sunw.jdt.mail.util.CRLFOutputStream;

/** Message.send goes out through SMTPTransport. */
class SMTPTransportTest {

    /**
     * The text part has a line starting with "." so the round trip checks SMTP dot handling; the
     * attachment is a text/plain part marked as an attachment with a file name.
     */
    static MimeMessage message(String to) throws Exception {
        MimeMessage m = new MimeMessage();
        Envelope env = m.getEnvelope();
        env.setFrom(new InternetAddress("s@example.test"));
        env.setRecipients(Envelope.TO, new Address[] {new InternetAddress(to)});
        env.setSubject("Report");
        m.addPart("Hello over SMTP\n.leading dot\n", 0);
        DtDataType att = DtDataTypeFactory.getDtDataType("text/plain");
        att.setContent("attached words");
        Body b = m.addPart(att);
        b.setDisposition(Body.ATTACHMENT);
        b.setFileName("notes.txt");
        return m;
    }

    /** A CRLF split over two writes into the stream SMTPTransport sends through stays one line end. */
    @Test
    void crlfSplitOverTwoWritesIsOneLineEnd() throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        OutputStream os = new CRLFOutputStream(bos);
        // The first write ends on a lone CR and the next starts with LF; the pair must come out as
        // one CRLF, not two line ends.
        os.write("Subject: Report\r".getBytes());
        os.write("\nFrom: s@example.test\r\n".getBytes());
        assertEquals("Subject: Report\r\nFrom: s@example.test\r\n", bos.toString());
    }

    @Test
    void sentMessageReadsBackOverImap() throws Exception {
        // SMTP on 25 takes the send, and IMAP on 143 reads the delivered message back.
        GreenMail mail = new GreenMail(new ServerSetup[] {
            new ServerSetup(25, "127.0.0.1", "smtp"), new ServerSetup(143, "127.0.0.1", "imap")});
        mail.start();
        try {
            mail.setUser("r@example.test", "r", "pw");
            Store.getProperties().put("mailview.mail.host", "127.0.0.1:143");
            message("r@example.test").send();

            Store store = Store.getStore("imap");
            store.connect(0, null, "127.0.0.1", "r", "pw");
            Folder inbox = store.getFolder("INBOX", false);
            inbox.open(Folder.READ_ONLY);
            Message got = inbox.getMessage(1);
            assertEquals("Report", got.getEnvelope().getSubject());
            Body[] parts = got.getParts();
            assertEquals(2, parts.length);
            // The line read back starts with a single dot, so any stuffing added in transit was
            // taken out.
            assertTrue(((String)parts[0].getContent().getContent()).replace("\r\n", "\n")
                       .contains("Hello over SMTP\n.leading dot"));
            assertEquals("notes.txt", parts[1].getFileName());
            assertEquals("attached words", ((String)parts[1].getContent().getContent()).trim());
        } finally {
            mail.stop();
        }
    }

    @Test
    void refusalCarriesServerText() throws Exception {
        // Port 0 lets the system choose a free port, which is passed to connect below.
        try (ServerSocket ss = new ServerSocket(0)) {
            Thread server = new Thread(() -> {
                try (Socket s = ss.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    OutputStream out = s.getOutputStream();
                    // The scripted server greets with 220, answers 550 to any RCPT line and 250 to
                    // every other line, and stops when the client closes; errors end the thread
                    // quietly.
                    out.write("220 hi\r\n".getBytes());
                    for (String line; (line = in.readLine()) != null; ) {
                        out.write((line.startsWith("RCPT") ? "550 no such user here\r\n" : "250 ok\r\n").getBytes());
                    }
                } catch (Exception e) {
                }
            });
            server.start();
            SMTPTransport t = new SMTPTransport();
            t.connect("127.0.0.1", ss.getLocalPort(), null, null);
            MimeMessage m = message("nobody@example.test");
            // The message is made ready with saveChanges, then sent on the transport with only its
            // TO recipients.
            m.saveChanges();
            MessagingException ex = assertThrows(MessagingException.class,
                () -> t.send(m, m.getEnvelope().getRecipients(Envelope.TO)));
            // The exception message must carry the server's refusal line as sent.
            assertTrue(ex.getMessage().contains("550 no such user here"));
        }
    }
}
