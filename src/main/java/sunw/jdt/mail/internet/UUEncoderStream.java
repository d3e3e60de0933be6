package sunw.jdt.mail.internet;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Encodes what is written to it with uuencode: a "begin" line before the
 * first data, lines of 45 bytes, and on <code>flush()</code> the last line,
 * a zero-length line and "end" (written once).
 */
public class UUEncoderStream extends FilterOutputStream {

    private byte[] line = new byte[45];
    private int count;
    private boolean begun, ended;

    public UUEncoderStream(OutputStream out) {
	super(out);
    }

    public void write(int b) throws IOException {
	if (!begun) {
	    writeString("begin 644 encoder.buf\r\n");
	    begun = true;
	}
	line[count++] = (byte)b;
	if (count == line.length)
	    writeLine();
    }

    public void write(byte[] b, int off, int len) throws IOException {
	for (int i = 0; i < len; i++)
	    write(b[off + i]);
    }

    private void writeString(String s) throws IOException {
	for (int i = 0; i < s.length(); i++)
	    out.write(s.charAt(i));
    }

    private static int enc(int v) {
	return v == 0 ? '`' : v + ' ';
    }

    // Writes the buffered bytes as one encoded line.
    private void writeLine() throws IOException {
	out.write(enc(count));
	for (int i = 0; i < count; i += 3) {
	    int a = line[i] & 0xff;
	    int b = i + 1 < count ? line[i + 1] & 0xff : 0;
	    int c = i + 2 < count ? line[i + 2] & 0xff : 0;
	    out.write(enc(a >> 2));
	    out.write(enc((a << 4 | b >> 4) & 63));
	    out.write(enc((b << 2 | c >> 6) & 63));
	    out.write(enc(c & 63));
	}
	out.write('\r');
	out.write('\n');
	count = 0;
    }

    /** Ends the encoding (once data was written) and flushes. */
    public void flush() throws IOException {
	if (begun && !ended) {
	    if (count > 0)
		writeLine();
	    writeString("`\r\nend\r\n");
	    ended = true;
	}
	out.flush();
    }

    public void close() throws IOException {
	flush();
	out.close();
    }
}
