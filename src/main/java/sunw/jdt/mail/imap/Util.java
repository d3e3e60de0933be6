package sunw.jdt.mail.imap;

import java.util.Date;
import java.util.StringTokenizer;

import sunw.jdt.mail.Message;
import sunw.jdt.mail.util.MessageSet;

/**
 * This class has useful utilities that are used by other classes
 * in this package.
 *
 */                     

final class Util {

    /**
     * Is 'str' prefixed by 'prefix', ignoring case?
     */
    static boolean isPrefix(String str, String prefix) {
	// Case is ignored. A prefix longer than str gives false, not an exception.
	return str.regionMatches(true, 0, prefix, 0, prefix.length());
    }

    /**
     * Parse the flags given in 'str' into a bit mask.
     */
    static int parseFlags(String str) {
	// A null string gives an empty mask. Tokens other than the six system flags, in any case, are
	// ignored.
	if (str == null) return 0;

	int flags = 0;
	String flag;
	StringTokenizer tok = new StringTokenizer(str);

	while (tok.hasMoreTokens()) {
	    flag = tok.nextToken();
	    if (flag.equalsIgnoreCase("\\Deleted"))
		flags |= Message.DELETED;
	    else if (flag.equalsIgnoreCase("\\Answered"))
		flags |= Message.ANSWERED;
	    else if (flag.equalsIgnoreCase("\\Draft"))
		flags |= Message.DRAFT;
	    else if (flag.equalsIgnoreCase("\\Flagged"))
		flags |= Message.FLAGGED;
	    else if (flag.equalsIgnoreCase("\\Recent"))
		flags |= Message.RECENT;
	    else if (flag.equalsIgnoreCase("\\Seen"))
		flags |= Message.SEEN;
	}
	return flags;
    }

    /**
     * Convert the flag bit mask into an IMAP flag string,
     * or null if no flag is set.
     */
    static String toFlagString(int flags) {

	// An empty mask gives null, not an empty string.
	if (flags == 0)
	    return null;

	StringBuffer str = new StringBuffer();

	if ((flags & Message.DELETED) != 0)
	    str.append(" \\Deleted");
	if ((flags & Message.ANSWERED) != 0)
	    str.append(" \\Answered");
	if ((flags & Message.DRAFT) != 0)
	    str.append(" \\Draft");
	if ((flags & Message.FLAGGED) != 0)
	    str.append(" \\Flagged");
	if ((flags & Message.RECENT) != 0)
	    str.append(" \\Recent");
	if ((flags & Message.SEEN) != 0)
	    str.append(" \\Seen");

	// Each flag is appended with a leading space, and trim drops the first one. Example: 0x22
	// gives "\Deleted \Seen".
	return str.toString().trim();
    }

    private static String months[] = { 
	"Jan", "Feb", "Mar", "Apr", "May", "Jun",
	"Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /**
     * Create a date string suitable for use in an IMAP search
     * sequence from the specified Date object.
     *
     * Date format is d-MMM-yyyy, e.g 1-Jan-1977
     */

    static String toDateString(Date d) {
	StringBuffer sb = new StringBuffer();
	// Uses the local-time Date getters. getMonth is 0-based and indexes months, and getYear counts
	// from 1900. Example: day 5, month 2, year 99 gives "5-Mar-1999".
	sb.append(d.getDate()).append('-');
	sb.append(months[d.getMonth()]).append('-');
	sb.append(d.getYear() + 1900);
	return sb.toString();
    }

    /**
     * Convert the given MessageSets to an IMAP numeric sequence. 
     */

    static String toMessageSetString(MessageSet[] msgsets) {
	// A null or empty array gives null, not an empty string.
	if (msgsets == null || msgsets.length == 0)
	    return null;
    
	int i = 0;
	int s, e;
	StringBuffer s1 = new StringBuffer();
	int max = msgsets.length;

	for (;;) {
	    s = msgsets[i].start;
	    e = msgsets[i].end;
	    // A set whose end is not above its start is written as a single number. Example:
	    // {1..3},{7..7} gives "1:3,7".
	    if (e > s) 
		s1.append(s).append(':').append(e);
	    else	
		s1.append(s);
	    if (++i >= max)
		break;
	    s1.append(',');
	}
	return s1.toString();
    }
    

    /**
     * Synchronized, so concurrent callers print one line at a time through the class lock.
     */
    static synchronized void log(String s) {
	System.out.println(s);
    }
}
