package sunw.jdt.mail.search;

import sunw.jdt.mail.MessagingException;

/**
 * A search term that cannot be carried out.
 */
public class SearchException extends MessagingException {
    public SearchException() {
	super();
    }

    public SearchException(String s) {
	super(s);
    }
}
