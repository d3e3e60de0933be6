package sunw.jdt.mail.internet;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Encodes what is written to it in base64 (RFC 2045), in lines of at most
 * 76 characters. Nobody closes it, so <code>flush()</code> writes the last,
 * padded group.
 */
public class BASE64EncoderStream extends FilterOutputStream {

    static final String ALPHABET =
	"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    private static final int LINE = 76;

    private int[] group = new int[3];	// bytes waiting for a full group
    private int count;			// number of bytes in group
    private int lineLen;		// characters on the current line

    public BASE64EncoderStream(OutputStream out) {
	super(out);
    }

    public void write(int b) throws IOException {
	group[count++] = b & 0xff;
	if (count == 3)
	    writeGroup();
    }

    public void write(byte[] b, int off, int len) throws IOException {
	for (int i = 0; i < len; i++)
	    write(b[off + i]);
    }

    // Writes the 1 to 3 bytes of the group as 4 characters.
    private void writeGroup() throws IOException {
	if (lineLen + 4 > LINE) {
	    out.write('\r');
	    out.write('\n');
	    lineLen = 0;
	}
	char[] c = new char[4];
	quad(group, count, c, 0);
	for (int i = 0; i < 4; i++)
	    out.write(c[i]);
	lineLen += 4;
	count = 0;
    }

    /** Writes the pending bytes padded with '=' and flushes. */
    public void flush() throws IOException {
	if (count > 0)
	    writeGroup();
	out.flush();
    }

    public void close() throws IOException {
	flush();
	out.close();
    }

    // Encodes n (1..3) bytes of g into 4 characters at c[off].
    private static void quad(int[] g, int n, char[] c, int off) {
	int v = g[0] << 16 | (n > 1 ? g[1] << 8 : 0) | (n > 2 ? g[2] : 0);
	c[off] = ALPHABET.charAt(v >> 18 & 63);
	c[off + 1] = ALPHABET.charAt(v >> 12 & 63);
	c[off + 2] = n > 1 ? ALPHABET.charAt(v >> 6 & 63) : '=';
	c[off + 3] = n > 2 ? ALPHABET.charAt(v & 63) : '=';
    }

    /**
     * Encodes len bytes of buf; with lineBreaks the result is broken
     * into lines of 76 characters by CRLF, else it is one line.
     */
    public static byte[] encode(byte[] buf, int off, int len, boolean lineBreaks) {
	int chars = (len + 2) / 3 * 4;
	int breaks = lineBreaks && chars > 0 ? (chars - 1) / LINE : 0;
	byte[] r = new byte[chars + 2 * breaks];
	char[] c = new char[4];
	int[] g = new int[3];
	int p = 0;
	for (int i = 0; i < len; i += 3) {
	    int n = Math.min(3, len - i);
	    for (int j = 0; j < n; j++)
		g[j] = buf[off + i + j] & 0xff;
	    if (lineBreaks && i > 0 && (i / 3 * 4) % LINE == 0) {
		r[p++] = '\r';
		r[p++] = '\n';
	    }
	    quad(g, n, c, 0);
	    for (int j = 0; j < 4; j++)
		r[p++] = (byte)c[j];
	}
	return r;
    }
}
