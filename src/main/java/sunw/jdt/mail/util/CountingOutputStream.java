package sunw.jdt.mail.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An output stream that counts the number of characters written to it.
 *
 */
public class CountingOutputStream extends OutputStream {
    /**
     * Bytes are counted, never stored. A long keeps totals past Integer.MAX_VALUE from wrapping.
     */
    private long size;

    /**
     * Write a character to the stream.
     *
     * @param b		the byte
     */
    public void write(int b) throws IOException {
	size++;
    }

    /**
     * Write a byte array to the stream.
     *
     * @param b		the bytes
     */
    public void write(byte b[]) throws IOException {
	size += b.length;
    }

    /**
     * Write a byte array to the stream.
     *
     * @param buf	the bytes
     * @param off	the offset
     * @param len	the length
     */
    public void write(byte buf[], int off, int len) throws IOException {
	// Adds len as given; buf and off are not examined.
	size += len;
    }

    /**
     * Return the number of bytes written to this stream.
     *
     * @return	the number of bytes written to this stream
     */
    public long getSize() {
	return size;
    }
}
