package sunw.jdt.mail.search;

import sunw.jdt.mail.Message;
import sunw.jdt.mail.MessagingException;

/**
 * Matches when the given term does not.
 */
public class NotTerm extends Term {
    public Term term;

    public NotTerm(Term t) {
	term = t;
    }

    public boolean match(Message msg) throws MessagingException {
	return !term.match(msg);
    }
}
