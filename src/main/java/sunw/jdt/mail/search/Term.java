package sunw.jdt.mail.search;

import sunw.jdt.mail.Message;
import sunw.jdt.mail.MessagingException;

/**
 * A search condition on a message. IMAP folders hand terms to the server
 * (imap/SearchSeqGenerator); other folders call <code>match</code> on each
 * message, which follows the IMAP meaning of the same term.
 */
public abstract class Term {

    /**
     * Answers whether the message satisfies this condition.
     */
    public abstract boolean match(Message msg) throws MessagingException;

    /**
     * Case-insensitive substring test, as IMAP SEARCH does it. A null text never matches.
     */
    static boolean contains(String text, String pattern) {
	if (text == null || pattern == null)
	    return false;
	int len = pattern.length();
	for (int i = 0; i + len <= text.length(); i++) {
	    if (text.regionMatches(true, i, pattern, 0, len))
		return true;
	}
	return false;
    }

    /**
     * Compares a with b by comparison code: 1 &lt;=, 2 &lt;, 3 ==, 4 !=, 5 &gt;, 6 &gt;=.
     */
    static boolean compare(int comparison, long a, long b) {
	switch (comparison) {
	case 1: return a <= b;
	case 2: return a < b;
	case 3: return a == b;
	case 4: return a != b;
	case 5: return a > b;
	case 6: return a >= b;
	default: return false;
	}
    }
}
