/*
 * Builds a message's date column value. Both entry points reach getDate, which wraps the sent
 * date, or the received date if there is none, in a DateAndFlagsHeaderItem.
 */
package sunw.jdt.mail.ui;

import java.util.Date;

import sunw.jdt.mail.Envelope;
import sunw.jdt.mail.Folder;
import sunw.jdt.mail.Message;
import sunw.jdt.mail.MessagingException;

/**
 * @see sunw.jdt.mail.ui.MailHeader
 */
public class HeaderDate implements MailHeader {
    public Object getHeaderItem(Folder folder, int msgno, int flags,
				Envelope envelope) {
	return getDate(envelope);
    }

    public Object getHeaderItem(Message msg) {
	try {
	    return getDate(msg.getEnvelope());
	} catch (MessagingException me) {
	    // An unreadable envelope yields an empty string rather than a date item.
	    return "";
	}
    }

    private Object getDate(Envelope env) {
	try {
	    Date date = env.getSentDate();
	    if (date == null)
		date = env.getReceivedDate();
	    return new DateAndFlagsHeaderItem(date);
	} catch (MessagingException me) {
	    return "";
	}
    }
}
