package sunw.jdt.mail.internet;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes base64 (RFC 2045) while reading. Characters outside the base64
 * alphabet (line ends, white space) are skipped; '=' ends the data.
 */
public class BASE64DecoderStream extends FilterInputStream {

    private int[] buf = new int[3];	// decoded bytes not yet returned
    private int pos, len;
    private boolean eof;

    public BASE64DecoderStream(InputStream in) {
	super(in);
    }

    public int read() throws IOException {
	if (pos >= len && !decode())
	    return -1;
	return buf[pos++];
    }

    // Decodes the next group of up to 4 characters; false at the end.
    private boolean decode() throws IOException {
	pos = len = 0;
	if (eof)
	    return false;
	int v = 0, n = 0;
	while (n < 4) {
	    int c = in.read();
	    if (c == -1 || c == '=') {
		eof = true;
		break;
	    }
	    int d = BASE64EncoderStream.ALPHABET.indexOf((char)c);
	    if (d < 0)
		continue;
	    v = v << 6 | d;
	    n++;
	}
	if (n < 2)
	    return false;
	v <<= 6 * (4 - n);
	buf[0] = v >> 16 & 0xff;
	buf[1] = v >> 8 & 0xff;
	buf[2] = v & 0xff;
	len = n - 1;
	return true;
    }

    public int read(byte[] b, int off, int len) throws IOException {
	int i;
	for (i = 0; i < len; i++) {
	    int c = read();
	    if (c == -1)
		return i == 0 ? -1 : i;
	    b[off + i] = (byte)c;
	}
	return i;
    }

    public boolean markSupported() {
	return false;
    }

    public int available() throws IOException {
	return (pos < len ? len - pos : 0) + in.available() * 3 / 4;
    }
}
