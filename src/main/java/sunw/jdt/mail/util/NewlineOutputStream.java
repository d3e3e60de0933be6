package sunw.jdt.mail.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * An output stream that ensures that all line terminators are the
 * local newline.  This is accomplished by translating each line
 * terminator character to the local newline string, and correctly
 * handles the case where the line terminator is represented
 * by two characters (CRLF).
 *
 */
public class NewlineOutputStream extends FilterOutputStream {
    /**
     * Create a new NewlineOutputStream.
     *
     * @param out	the current stream
     */
    public NewlineOutputStream(OutputStream out) {
	super(out);
	// The static newline is computed once by the first constructor, from line.separator or "\n"
	// when that is unset or empty.
	if (newline == null) {
	    String s = System.getProperty("line.separator");
	    if (s == null || s.length() <= 0)
		s = "\n";
	    byte nl[] = new byte[s.length()];
	    // This getBytes overload keeps the low 8 bits of each char, which is enough for CR and LF.
	    s.getBytes(0, s.length(), nl, 0);
	    newline = nl;
	}
    }

    private int lastb = -1;
    private static volatile byte newline[] = null;

    /**
     * Write a byte to the output stream.
     * @param b	the byte
     */
    public void write(int b) throws IOException {
	// The single-byte path writes a newline at once for CR; a following LF is dropped via lastb.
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

	for (start = off, end = off + len, last = end - 1;
		off < end; off++) {
	    switch (buf[off]) {
		case '\r':
		    // If we find a CR, write out any previous characters,
		    // and the newline.  If the next character after the
		    // CR is LF, skip it (otherwise we'd write out two newlines).
		    out.write(buf, start, off - start);
		    out.write(newline);
		    if (off < last && buf[off + 1] == '\n')
			off++;		// skip
		    start = off + 1;	// past newline
		    // Lets a following single-byte write('\n') be dropped after a CR that ended a buffer.
		    lastb = buf[off];
		    break;

		case '\n':
		    // A lone LF is replaced by the local newline.
		    out.write(buf, start, off - start);
		    if (off != start || lastb != '\r')
			out.write(newline);	// only if not after a CR
		    start = off + 1;
		    lastb = '\n';
		    break;
	    }
	}

	if (end - start > 0) {
	    out.write(buf, start, end - start); // last few chars
	    lastb = buf[last];			// remember last byte written
	}
    }
}
