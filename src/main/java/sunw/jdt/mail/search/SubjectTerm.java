package sunw.jdt.mail.search;

import sunw.jdt.mail.Message;
import sunw.jdt.mail.MessagingException;

/**
 * Matches when the subject contains the pattern, ignoring case.
 */
public class SubjectTerm extends Term {
    public String pattern;

    public SubjectTerm(String pattern) {
	this.pattern = pattern;
    }

    public boolean match(Message msg) throws MessagingException {
	return contains(msg.getEnvelope().getSubject(), pattern);
    }
}
