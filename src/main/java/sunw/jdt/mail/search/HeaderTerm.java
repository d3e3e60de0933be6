package sunw.jdt.mail.search;

import sunw.jdt.mail.Message;
import sunw.jdt.mail.MessagingException;

/**
 * Matches when some value of the named header contains the pattern,
 * ignoring case (IMAP SEARCH HEADER).
 */
public class HeaderTerm extends Term {
    public String headerName;
    public String pattern;

    public HeaderTerm(String headerName, String pattern) {
	this.headerName = headerName;
	this.pattern = pattern;
    }

    public boolean match(Message msg) throws MessagingException {
	String[] values = msg.getEnvelope().getHeaders(headerName);
	if (values == null)
	    return false;
	for (int i = 0; i < values.length; i++) {
	    if (contains(values[i], pattern))
		return true;
	}
	return false;
    }
}
