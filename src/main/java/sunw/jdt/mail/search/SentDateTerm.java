package sunw.jdt.mail.search;

import java.util.Date;

import sunw.jdt.mail.Message;
import sunw.jdt.mail.MessagingException;

/**
 * Compares the sent date (Date header) with a date: 2 before, 3 on, 5 since.
 */
public class SentDateTerm extends DateTerm {
    public SentDateTerm(int comparison, Date date) {
	super(comparison, date);
    }

    public boolean match(Message msg) throws MessagingException {
	return matchDate(msg.getEnvelope().getSentDate());
    }
}
