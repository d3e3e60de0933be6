package sunw.jdt.mail.internet;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes uuencoded data while reading: skips to the "begin" line and
 * decodes lines until a zero-length line or "end".
 */
public class UUDecoderStream extends FilterInputStream {

    private byte[] buf = new byte[0];	// decoded bytes of the current line
    private int pos;
    private boolean begun, eof;

    public UUDecoderStream(InputStream in) {
	super(in);
    }

    // Reads one line without its terminator, or null at the end of the stream.
    private String readLine() throws IOException {
	StringBuffer sb = new StringBuffer();
	int c;
	while ((c = in.read()) != -1 && c != '\n')
	    sb.append((char)c);
	if (c == -1 && sb.length() == 0)
	    return null;
	int n = sb.length();
	if (n > 0 && sb.charAt(n - 1) == '\r')
	    sb.setLength(n - 1);
	return sb.toString();
    }

    private static int dec(char c) {
	return (c - ' ') & 63;
    }

    // Decodes the next line into buf; false at the end of the data.
    private boolean nextLine() throws IOException {
	String l;
	while (!begun) {
	    if ((l = readLine()) == null)
		return false;
	    begun = l.startsWith("begin ");
	}
	if ((l = readLine()) == null || l.length() == 0 || l.equals("end")) {
	    eof = true;
	    return false;
	}
	int n = dec(l.charAt(0));
	if (n == 0) {
	    eof = true;
	    return false;
	}
	buf = new byte[n];
	int j = 0;
	for (int i = 1; j < n; i += 4) {
	    int[] v = new int[4];
	    for (int k = 0; k < 4; k++)
		v[k] = i + k < l.length() ? dec(l.charAt(i + k)) : 0;
	    buf[j++] = (byte)(v[0] << 2 | v[1] >> 4);
	    if (j < n)
		buf[j++] = (byte)(v[1] << 4 | v[2] >> 2);
	    if (j < n)
		buf[j++] = (byte)(v[2] << 6 | v[3]);
	}
	pos = 0;
	return true;
    }

    public int read() throws IOException {
	while (pos >= buf.length) {
	    if (eof || !nextLine())
		return -1;
	}
	return buf[pos++] & 0xff;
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
	return buf.length - pos;
    }
}
