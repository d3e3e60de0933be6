/*
 * Holds one message from a local mail file, parsed from a stream by the parent constructor. Flag
 * changes reach the owning folder's listeners only when the bits really change. saveChanges writes
 * the flags back into headers and recomputes the content size. putFileByteStream writes the
 * message back to the file.
 */
package sunw.jdt.mail.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.internet.InternetMessage;
import sunw.jdt.mail.util.NewlineOutputStream;

public class FileMessage extends InternetMessage  {
    FileFolder folder;
    boolean modified = false;
    boolean writable = false;
    int origFlags;

    public Object clone() {
	return null;
    }

    public FileMessage(FileFolder f, InputStream in, boolean writable)
						throws MessagingException, IOException {
	super(in);
	setFlagsFromHeaders();
	// Records the flags as parsed from the headers, before any later change.
	origFlags = getFlags();
	folder = f;
	this.writable = writable;
    }

    /*
     * Notify folder listeners when our flags actually change
     */
    public void setFlags(int flags, boolean set) throws MessagingException {
	// The old value is captured before the superclass applies the change, so listeners fire only
	// on a real change and receive the previous flags.
	int oldFlags = this.flags;
	super.setFlags(flags, set);
	if (this.flags != oldFlags) {
	    folder.notifyFlagChangedListeners(this, oldFlags);
	}
    }

    protected void updateHeaders() throws MessagingException {
	super.updateHeaders();
	// Runs after the superclass update so the current flags are written into the headers.
	setHeadersFromFlags();
    }

    public void saveChanges() throws MessagingException {
	if (writable == false)
	    throw new MessagingException("Message is read-only");
	// Marking the message modified makes putFileByteStream convert newlines when it is written
	// back.
	modified = true;
	super.saveChanges();
	try {
	    // Figure out the content-length
	    ContentLengthOutputStream cl = new ContentLengthOutputStream();
	    OutputStream nl = new NewlineOutputStream(cl);
	    // The message is serialized through newline conversion into a stream that only counts
	    // bytes, so the stored size matches what will be written; the count is cast to int.
	    super.putByteStream(nl);
	    nl.flush();
	    env.setContentSize((int)cl.getSize());
	} catch (MessagingException mex) {
	    throw mex;
	} catch (Exception ex) {
	    throw new MessagingException("unexpected exception " + ex);
	}
    }

    public void putFileByteStream(OutputStream os) throws Exception {
	try {
	    OutputStream out = os;
	    if (modified) {
		// changes to the message, convert to UNIX encoding
		out = new NewlineOutputStream(os);
	    }
	    PrintStream ps = new PrintStream(out);
	    ps.println(unix_from);
	    super.putByteStream(ps);
	    // The blank line after the body separates this message from the next one in the mail file.
	    ps.println();
	} catch (MessagingException mex) {
	    throw mex;
	}
    }
}
