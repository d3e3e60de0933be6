/*
 * Supplies a message's subject as a column value, wrapped in a SubjectHeader, or an empty string
 * when reading it throws MessagingException.
 */
package sunw.jdt.mail.ui;

import sunw.jdt.mail.Envelope;
import sunw.jdt.mail.Folder;
import sunw.jdt.mail.Message;
import sunw.jdt.mail.MessagingException;

/**
 * HeaderSubject implements header for subject of the message.
 */


public class HeaderSubject implements MailHeader {

    public Object getHeaderItem(Folder f, int num, int flags, Envelope e) {
	try {
	    return new SubjectHeader(e.getSubject());
	} catch (MessagingException ex) {
	    return "";
	}
    }

    /**
     * Gives the same value as the envelope overload, fetching the envelope from the message first.
     */
    public Object getHeaderItem(Message m) {
	try {
	    return new SubjectHeader(m.getEnvelope().getSubject());
	} catch (MessagingException ex) {
	    return "";
	}
    }
}
