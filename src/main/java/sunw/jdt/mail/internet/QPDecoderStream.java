package sunw.jdt.mail.internet;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

public class QPDecoderStream extends FilterInputStream {

    public QPDecoderStream(InputStream in) {
        // The cast to PushbackInputStream in read() depends on this wrapper, which lets one byte
        // of lookahead be put back.
        super(new PushbackInputStream(in));
	hexBuffer.setLength(2);
    }

    StringBuffer hexBuffer = new StringBuffer(2);

    int spaces; // number of spaces seen but not output

    public int read() throws IOException {
	int c;

	// Did I already see some spaces?
	if (spaces > 0) { 
	    spaces--;
	    return ' '; 
	}
	// Spaces right before CR or LF are dropped. Otherwise the first space is returned now and the
	// rest are counted in spaces. For "a  b", the two spaces come back on two calls and 'b' is
	// unread.
	if ((c = in.read()) == ' ') {
	    c = in.read();
	    while(c == ' ') {	// eat all spaces
		spaces++;
		c = in.read();
	    }
	    if (c != '\n' && c != '\r') {
		if (c != -1) // never push back end of stream
		    ((PushbackInputStream)in).unread(c);
		c = ' ';
	    } else
		spaces = 0;
	    return c;
	}
	
	if (c == '=') { // QP Encoded atom
	    int a, b;
	    a = in.read();
	    b = in.read();
	    // "=" followed by a line end is a soft break, so it yields no byte and the next one is
	    // decoded instead.
	    if (a == '\n') { // soft linebreak
		if (b != -1)
		    ((PushbackInputStream)in).unread(b);
		return read();
	    } else if (a == '\r') { // soft linebreak 
		if (b != '\n' && b != -1) // lone CR
		    ((PushbackInputStream)in).unread(b);
		return read();
	    } else { // decode and return
		hexBuffer.setCharAt(0, (char) a);
		hexBuffer.setCharAt(1, (char) b);
		// The two characters after "=" are read as hex, so "=41" gives 65.
		try {
		    return Integer.parseInt(hexBuffer.toString(), 16);
		} catch (NumberFormatException e) {
		    throw new IOException("Invalid quoted-printable encoding");
		}
	    }
	}

	return c;

    }

    public int read(byte[] buf, int off, int len) throws IOException {
	int i = 0, c;
	try {
	    for (i = 0; i < len; i++) {
		if ((c = read()) == -1) {
		    if (i == 0) // At end of stream, so we should
			i = -1; // return EOF 
		    break;
		}
		buf[off+i] = (byte) c;
	    }
	} catch (IOException e) {
	    // A read failure is passed on when nothing was stored in buf yet; otherwise the bytes
	    // already stored are returned.
	    if (i == 0)
		throw e;
	}
	return i;
    }

    public boolean markSupported() {
	return false;
    }

    public int available() throws IOException {
	return in.available();
    }    
}
