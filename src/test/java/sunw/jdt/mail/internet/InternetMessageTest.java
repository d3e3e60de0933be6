/*
 * Parses whole messages from bytes and reads their envelope, flags and parts. It then writes them
 * with putByteStream and parses the result again, so each check covers both the parser and the
 * writer. One test turns a single-part base64 message into a multipart before writing it.
 */
package sunw.jdt.mail.internet;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import sunw.jdt.mail.Body;
import sunw.jdt.mail.MemoryDataSource;
import sunw.jdt.mail.Message;

/** InternetMessage: parsing a stored message, writing it back, and turning it into a multipart. */
class InternetMessageTest {

    /**
     * A stored mailbox message: the leading "From " line, Status RO and X-Status A give the flags,
     * the subject is an encoded word, and the second part is base64.
     */
    static final String MSG = "From a@example.test Thu Mar  5 14:03:07 1998\n"
        + "From: Ann <a@example.test>\n"
        + "Subject: =?UTF-8?B?R3LDvMOfZQ==?=\n"
        + "Status: RO\n"
        + "X-Status: A\n"
        + "Content-Type: multipart/mixed; boundary=XX\n"
        + "\n--XX\nContent-Type: text/plain\n\nhello\n"
        + "--XX\nContent-Type: application/octet-stream\nContent-Transfer-Encoding: base64\n\nAAECA/8=\n"
        + "--XX--\n";

    /**
     * Parses through a data source; the bytes given here carry no leading "From " line.
     */
    static InternetMessage parse(byte[] b) {
        InternetMessage m = new InternetMessage();
        m.setDataSource(new MemoryDataSource(b));
        return m;
    }

    static byte[] bytes(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != -1; )
            out.write(c);
        return out.toByteArray();
    }

    static byte[] write(Message m) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        m.putByteStream(out);
        return out.toByteArray();
    }

    @Test
    void storedMessageParsesAndWritesBack() throws Exception {
        InternetMessage m = new InternetMessage(new java.io.ByteArrayInputStream(MSG.getBytes(StandardCharsets.UTF_8)));
        // The stream constructor keeps the leading "From " line in unix_from instead of the
        // headers.
        assertTrue(m.unix_from.startsWith("From a@example.test"));
        m.setFlagsFromHeaders();
        assertEquals(Message.SEEN | Message.ANSWERED, m.getFlags());
        assertEquals("Grüße", m.getEnvelope().getSubject());
        Body[] parts = m.getParts();
        assertEquals(2, parts.length);
        assertEquals("hello", ((String)parts[0].getContent().getContent()).trim());
        // "AAECA/8=" decodes to 0, 1, 2, 3, 255, and 255 is -1 as a Java byte.
        assertArrayEquals(new byte[] {0, 1, 2, 3, -1}, bytes(parts[1].getInputStream()));

        byte[] out = write(m);
        // The "From " line is left out when the message is written.
        assertFalse(new String(out, StandardCharsets.UTF_8).startsWith("From "));
        InternetMessage again = parse(out);
        assertEquals("Grüße", again.getEnvelope().getSubject());
        assertArrayEquals(new byte[] {0, 1, 2, 3, -1}, bytes(again.getParts()[1].getInputStream()));
    }

    @Test
    void base64SinglePartKeepsDecodingWhenMadeMultipart() throws Exception {
        InternetMessage m = parse(("Subject: s\nContent-Type: application/octet-stream\n"
            + "Content-Transfer-Encoding: base64\n\nAAECA/8=\n").getBytes(StandardCharsets.US_ASCII));
        assertEquals(1, m.getPartCount());
        // Adding a second part makes the one-part message multipart; the first part must keep its
        // base64 transfer encoding so it still decodes to the same bytes.
        m.addPart("note", 1);
        m.saveChanges();
        InternetMessage again = parse(write(m));
        Body[] parts = again.getParts();
        assertEquals(2, parts.length);
        assertArrayEquals(new byte[] {0, 1, 2, 3, -1}, bytes(parts[0].getInputStream()));
        assertEquals("note", ((String)parts[1].getContent().getContent()).trim());
    }

    @Test
    void closingBoundaryAtEndOfDataEndsLastPart() throws Exception {
        InternetMessage m = parse(("Subject: s\nContent-Type: multipart/mixed; boundary=XX\n\n"
            + "--XX\n\nhello\n--XX\n\nbye\n--XX--").getBytes(StandardCharsets.US_ASCII));
        Body[] parts = m.getParts();
        assertEquals(2, parts.length);
        assertArrayEquals("bye".getBytes(StandardCharsets.US_ASCII), bytes(parts[1].getInputStream()));
    }
}
