package sunw.jdt.mail.file;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Counts the bytes of a message that follow its header block (the first
 * empty line, LF or CRLF), which is the value of its Content-Length header.
 */
public class ContentLengthOutputStream extends OutputStream {
    private long size;
    private boolean inHeader = true;
    private boolean lineStart = true;

    public void write(int b) throws IOException {
	if (!inHeader) {
	    size++;
	} else if (b == '\n') {
	    if (lineStart)
		inHeader = false;	// empty line: the body starts after it
	    lineStart = true;
	} else if (b != '\r') {
	    lineStart = false;
	}
    }

    public void write(byte buf[], int off, int len) throws IOException {
	int end = off + len;
	while (off < end && inHeader)
	    write(buf[off++]);
	size += end - off;
    }

    public long getSize() {
	return size;
    }
}
