/*
 * Round-trips bytes through the base64, quoted-printable and uuencode stream pairs, checking line
 * lengths and the edge cases in the encoded text. It then checks RFC 2047 words and folded lines
 * in InternetHeaders. Each encoder goes through encode, so each must write its final partial group
 * on the first flush and nothing on the second.
 */
package sunw.jdt.mail.internet;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** Transfer encodings (as InternetBody uses them: never closed, flushed twice) and RFC 2047 words. */
class EncodingTest {

    /**
     * Records the sink size after the first flush and requires the second flush to leave it
     * unchanged; the returned bytes are what the encoder wrote without close.
     */
    static byte[] encode(OutputStream enc, ByteArrayOutputStream sink, byte[] data) throws Exception {
        enc.write(data);
        enc.flush();
        int n = sink.size();
        enc.flush();
        assertEquals(n, sink.size(), "second flush writes nothing");
        return sink.toByteArray();
    }

    static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Seven is not a multiple of 3 or 4, so decoded output is taken in pieces that cut across
        // the encoded groups.
        byte[] b = new byte[7];
        for (int n; (n = in.read(b, 0, b.length)) != -1; )
            out.write(b, 0, n);
        return out.toByteArray();
    }

    static void assertLines(byte[] enc, int max) {
        for (String l : new String(enc, StandardCharsets.ISO_8859_1).split("\r\n"))
            assertTrue(l.length() <= max, l);
    }

    @Test
    void base64RoundTrip() throws Exception {
        byte[] data = new byte[1000];
        // i * 31 cast to byte walks through many byte values; 1000 bytes is 333 whole 3-byte
        // groups plus 1, so the last group is padded with "==".
        for (int i = 0; i < data.length; i++)
            data[i] = (byte)(i * 31);
        ByteArrayOutputStream sink = new ByteArrayOutputStream();
        byte[] enc = encode(new BASE64EncoderStream(sink), sink, data);
        assertLines(enc, 76);
        assertTrue(new String(enc, StandardCharsets.ISO_8859_1).endsWith("=="));
        assertArrayEquals(data, read(new BASE64DecoderStream(new ByteArrayInputStream(enc))));
        // The one-shot encoder, called with false, must give the stream's characters with the CRLF
        // breaks taken out.
        assertEquals(new String(enc, StandardCharsets.ISO_8859_1).replace("\r\n", ""),
                     new String(BASE64EncoderStream.encode(data, 0, data.length, false), StandardCharsets.ISO_8859_1));
    }

    @Test
    void quotedPrintableRoundTrip() throws Exception {
        // Covers non-ASCII letters, a literal "=", a space before a line break, a 200-character
        // line that must be soft-broken, and a tab at the very end.
        String text = "Grüße = a=b, trailing space \r\n" + "x".repeat(200) + "\r\nend\t";
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream sink = new ByteArrayOutputStream();
        byte[] enc = encode(new QPEncoderStream(sink), sink, data);
        assertLines(enc, 76);
        String s = new String(enc, StandardCharsets.ISO_8859_1);
        // ü and ß are C3 BC and C3 9F in UTF-8, each byte escaped; "=" becomes =3D, and the space
        // before CRLF becomes =20 so it is not lost.
        assertTrue(s.startsWith("Gr=C3=BC=C3=9Fe =3D a=3Db, trailing space=20\r\n"), s);
        assertTrue(s.endsWith("end=09"), s);
        assertArrayEquals(data, read(new QPDecoderStream(new ByteArrayInputStream(enc))));
    }

    @Test
    void uuencodeRoundTrip() throws Exception {
        // 67 bytes give one full 45-byte line and one 22-byte line, then the zero-length "`" line
        // and end; "junk" before begin must be skipped.
        byte[] data = "uuencoded attachment bytes, more than one line of forty-five bytes\n".getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream sink = new ByteArrayOutputStream();
        byte[] enc = encode(new UUEncoderStream(sink), sink, data);
        String s = new String(enc, StandardCharsets.ISO_8859_1);
        assertTrue(s.startsWith("begin 644 ") && s.endsWith("`\r\nend\r\n"), s);
        assertArrayEquals(data, read(new UUDecoderStream(new ByteArrayInputStream(("junk\n" + s).getBytes(StandardCharsets.ISO_8859_1)))));
    }

    @Test
    void encodedWords() {
        assertEquals("Grüße aus Köln hi",
            InternetHeaders.decodeHeader("=?UTF-8?B?R3LDvMOfZQ==?= =?ISO-8859-1?Q?_aus_K=F6ln?= hi"));
        assertEquals("=?x-unknown?Z?abc?= plain", InternetHeaders.decodeHeader("=?x-unknown?Z?abc?= plain"));
        assertEquals("ascii stays", InternetHeaders.encodeText("ascii stays", "UTF-8"));
        // 25 characters times 6 is 150, too long for one word, so encodeText must split the text
        // into several words, each at most 75 characters.
        String long_ = "Überweisung für Frühjahr ".repeat(6);
        String enc = InternetHeaders.encodeText(long_, "UTF-8");
        for (String w : enc.split(" "))
            assertTrue(w.startsWith("=?UTF-8?B?") && w.length() <= 75, w);
        assertEquals(long_, InternetHeaders.decodeHeader(enc));
    }

    @Test
    void foldedHeaderLines() {
        InternetHeaders h = new InternetHeaders();
        h.addHeaderLine("Subject: a long");
        h.addHeaderLine("\tsubject");
        h.addHeaderLine("X-Other: 1");
        h.setHeader("subject", "new");
        assertEquals("new", h.getHeader("SUBJECT"));
        h.removeHeader("x-other");
        assertEquals(null, h.getHeaders("X-Other"));
        h.addHeaderLine("To: a@b,");
        h.addHeaderLine(" c@d");
        // getHeader unfolds the continuation into one value, while getAllHeaderLines keeps the
        // fold as "\n " and shows that setHeader replaced the folded Subject with one line.
        assertEquals("a@b, c@d", h.getHeader("to"));
        assertEquals(java.util.List.of("Subject: new", "To: a@b,\n c@d"),
                     java.util.Collections.list(h.getAllHeaderLines()));
    }
}
