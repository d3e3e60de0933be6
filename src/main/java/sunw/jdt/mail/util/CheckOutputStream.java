package sunw.jdt.mail.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Examines all the bytes written to it looking for certain conditions
 * and remembering whether those conditions were found or not.
 * The conditions to be tested for are controlled by the flags bitmap.
 *
 */
public class CheckOutputStream extends OutputStream {
    /**
     * Bitmap of the CHECK_* conditions to test. It defaults to 8-bit only but is always replaced
     * by the constructor argument.
     */
    private int flags = CHECK_8BIT;

    /**
     * Check for bytes with the high bit set.
     */
    public static int CHECK_8BIT = 0x01;

    /**
     * Check for non-printable characters.
     */
    public static int CHECK_NONPRINTABLE = 0x02;

    /**
     * Check for long lines (> 76 characters).
     */
    public static int CHECK_LINELENGTH = 0x04;

    /**
     * Check for whitespace at the end of a line.
     */
    public static int CHECK_WHITESPACE = 0x08;

    /**
     * Create a new CheckOutputStream.
     *
     * @param checks	bitmap of conditions to check for
     */
    public CheckOutputStream(int checks) {
	flags = checks;
    }

    private int prevByte = -1;
    private int count;
    private boolean passed = false;

    /**
     * Write a byte to the output stream.
     * @param b	the byte
     */
    public void write(int b) throws IOException {
	// The first match throws from setCheckPassed, so nothing after that byte is examined. Callers
	// treat the IOException as "condition found".
	if ((flags & CHECK_8BIT) != 0 && (b & 0x80) != 0)
	    setCheckPassed();
	// Non-printable means a control byte below space other than CR, LF and TAB, plus DEL (0x7f).
	if ((flags & CHECK_NONPRINTABLE) != 0 &&
	    (b < ' ' && b != '\r' && b != '\n' && b != '\t' || b == 0x7f))
	    setCheckPassed();
	if (b == '\n' || b == '\r') {
	    if ((flags & CHECK_WHITESPACE) != 0 &&
		(prevByte == ' ' || prevByte == '\t'))
		setCheckPassed();
	    // The line counter restarts at every CR or LF, whichever checks are set.
	    count = 0;	// reset for each line
	}
	// The 77th byte counted since the last reset triggers the check.
	if ((flags & CHECK_LINELENGTH) != 0 && ++count > 76)
	    setCheckPassed();

	prevByte = b;
    }

    /**
     * Write a byte array to the output stream.
     *
     * @param buf	the bytes
     * @param off	the offset
     * @param len	the length
     */
    public void write(byte buf[], int off, int len) throws IOException {
	int end = off + len;
	while (off < end) {
	    // Masks to 0..255 so a high-bit byte such as 0x80 is 128, not -128. Without it, the byte
	    // would also match the b < ' ' test.
	    int b = buf[off] & 0xff;
	    if ((flags & CHECK_8BIT) != 0 && (b & 0x80) != 0)
		setCheckPassed();
	    if ((flags & CHECK_NONPRINTABLE) != 0 &&
		(b < ' ' && b != '\r' && b != '\n' && b != '\t' || b == 0x7f))
		setCheckPassed();
	    if (b == '\n' || b == '\r') {
		if ((flags & CHECK_WHITESPACE) != 0 &&
		    (prevByte == ' ' || prevByte == '\t'))
		    setCheckPassed();
		count = 0;	// reset for each line
	    }
	    if ((flags & CHECK_LINELENGTH) != 0 && ++count > 76)
		setCheckPassed();
	    prevByte = b;
	    off++;
	}
    }

    /**
     * passed is set before the throw, so checkPassed() still reports true after the caller has
     * caught the exception.
     */
    private void setCheckPassed() throws IOException {
	passed = true;
	throw new IOException();
    }

    /**
     * Return true if this CheckOutputStream encountered any of the
     * conditions it was testing for.
     */
    public boolean checkPassed() {
	return passed;
    }
}
