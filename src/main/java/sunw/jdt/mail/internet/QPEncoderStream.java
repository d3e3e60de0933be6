package sunw.jdt.mail.internet;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Encodes what is written to it as quoted-printable (RFC 2045). Line ends
 * (CRLF, LF or CR) become hard CRLF breaks; lines longer than 76 characters
 * get soft breaks. A space or tab is held back until it is known not to end
 * a line; <code>flush()</code> writes it encoded, as the data then ends.
 */
public class QPEncoderStream extends FilterOutputStream {

    private static final int LINE = 76;
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private int lineLen;		// characters on the current output line
    private int pending = -1;		// held space or tab
    private boolean lastCR;		// last byte was a CR

    public QPEncoderStream(OutputStream out) {
	super(out);
    }

    public void write(int b) throws IOException {
	b &= 0xff;
	if (b == '\n' && lastCR) {	// second half of CRLF
	    lastCR = false;
	    return;
	}
	lastCR = (b == '\r');
	if (b == '\r' || b == '\n') {
	    if (pending != -1)
		token(pending, true);
	    pending = -1;
	    out.write('\r');
	    out.write('\n');
	    lineLen = 0;
	    return;
	}
	if (pending != -1)
	    token(pending, false);
	pending = -1;
	if (b == ' ' || b == '\t')
	    pending = b;
	else
	    token(b, b < 33 || b > 126 || b == '=');
    }

    public void write(byte[] b, int off, int len) throws IOException {
	for (int i = 0; i < len; i++)
	    write(b[off + i]);
    }

    // Writes one byte, literally or as =XX, with a soft break first if the line is full.
    private void token(int b, boolean encode) throws IOException {
	int n = encode ? 3 : 1;
	if (lineLen + n > LINE - 1) {
	    out.write('=');
	    out.write('\r');
	    out.write('\n');
	    lineLen = 0;
	}
	if (encode) {
	    out.write('=');
	    out.write(HEX[b >> 4]);
	    out.write(HEX[b & 15]);
	} else {
	    out.write(b);
	}
	lineLen += n;
    }

    /** Writes a held space or tab (encoded, since the data ends here) and flushes. */
    public void flush() throws IOException {
	if (pending != -1)
	    token(pending, true);
	pending = -1;
	out.flush();
    }

    public void close() throws IOException {
	flush();
	out.close();
    }
}
