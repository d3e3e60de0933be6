package sunw.jdt.mail.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * An output stream that ensures that all line terminators are CRLFs.
 * This is accomplished by translating each lone CR or LF character
 * to a CRLF pair, while leaving existing CRLF pairs as they are.
 *
 */
public class CRLFOutputStream extends FilterOutputStream {
    /**
     * Create a new CRLF OutputStream.
     *
     * @param out	the current stream
     */
    public CRLFOutputStream(OutputStream out) {
	super(out);
    }

    /**
     * Holds the last byte passed through, or -1 before any write. The write paths use it to
     * drop an LF that directly follows a CR.
     */
    private int lastb = -1;
    private static byte newline[] = new byte[2];

    static {
	newline[0] = '\r';
	newline[1] = '\n';
    }

    /**
     * The lastb field is used to remember the last byte written.  If
     * a single CR is written, it's followed by a newline; but if it's
     * the middle of a CRLF pair, don't write another newline.
     */

    /**
     * Write a byte to the output stream.
     * @param b	the byte
     */
    public void write(int b) throws IOException {
	if (b == '\r') {
	    out.write(newline);
	} else if (b == '\n') {
	    if (lastb != '\r')
		out.write(newline);	// only if not after a CR
	} else {
	    out.write(b);
	}
	lastb = b;
    }

    /**
     * Write a byte array to the output stream.
     *
     * @param b	the bytes
     */
    public void write(byte b[]) throws IOException {
	write(b, 0, b.length);
    }

    /**
     * Write a byte array to the output stream.
     *
     * @param buf	the bytes
     * @param off	the offset
     * @param len	the length
     */
    public void write(byte buf[], int off, int len) throws IOException {
	int start, end, last;

	// start marks the first byte not yet copied out. last is the final index in range, so the
	// look-ahead at off + 1 never reads past the caller's bytes.
	for (start = off, end = off + len, last = end - 1; off < end; off++) {
	    switch (buf[off]) {
	    case '\r':
		/*
		 * A CR followed by an LF is already a CRLF pair; leave
		 * both in the pending output.  A lone CR is written out
		 * with an LF appended.
		 */
		if (off < last && buf[off + 1] == '\n') {
		    off++;		// skip
		    break;
		}
		// A lone CR is flushed with the run before it and then gets an LF: "ab\rc" goes out as
		// "ab\r\nc".
		out.write(buf, start, off - start + 1);
		out.write('\n');
		start = off + 1;	// past newline
		lastb = '\r';		// needed to suppress next newline
		break;

	    case '\n':
		/*
		 * A lone LF is replaced by a CRLF pair.
		 */
		out.write(buf, start, off - start);
		if (off > start || lastb != '\r')
		    out.write(newline, 0, 2);
		start = off + 1;	// past newline
		lastb = '\n';		// needed to suppress next newline
		break;
	    }
	}

	// Copies the run after the final terminator. When the buffer ends on a terminator nothing is
	// left, and lastb keeps the value set in the switch.
	if (end - start > 0) {
	    out.write(buf, start, end - start);	// last few chars
	    lastb = buf[last];			// remember last byte written
	}
    }

    /**
     * Write a newline to the output stream.
     */
    public void writeln() throws IOException {
	// Writes CRLF directly and does not update lastb.
	out.write(newline);
    }
}
