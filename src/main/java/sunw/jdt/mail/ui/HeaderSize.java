/*
 * Supplies a message's size as a column value: both entry points wrap the envelope's size in a
 * SizeHeader, and a failed size read gives SizeHeader(-1).
 */
package sunw.jdt.mail.ui;

import sunw.jdt.mail.Envelope;
import sunw.jdt.mail.Folder;
import sunw.jdt.mail.Message;
import sunw.jdt.mail.MessagingException;

/**
 * HeaderSize implements header for size of the message.
 */


public class HeaderSize implements MailHeader {

    public Object getHeaderItem(Folder f, int num, int flags, Envelope e) {
	return getSize(e);
    }

    public Object getHeaderItem(Message m) {
	try {
	    return getSize(m.getEnvelope());
	} catch (MessagingException e) {
	    // If the envelope itself can't be fetched, the value is a plain empty string rather than a
	    // SizeHeader.
	    return "";
	}
    }

    private Object getSize(Envelope e) {
	try {
	    return (new SizeHeader(e.getSize()));
	} catch(MessagingException ex) {
	    return (new SizeHeader(-1));
	}
    }
}
