package sunw.jdt.mail.search;

import sunw.jdt.mail.Message;
import sunw.jdt.mail.MessagingException;

/**
 * Compares the message size with a number (comparison 2 = smaller, 5 = larger,
 * the two that IMAP can search; see Term.compare for the others).
 */
public class SizeTerm extends Term {
    public int comparison;
    public int number;

    public SizeTerm(int comparison, int number) {
	this.comparison = comparison;
	this.number = number;
    }

    public boolean match(Message msg) throws MessagingException {
	return compare(comparison, msg.getEnvelope().getSize(), number);
    }
}
