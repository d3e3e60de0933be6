package sunw.jdt.mail.search;

import sunw.jdt.mail.Message;
import sunw.jdt.mail.MessagingException;

/**
 * Tests message flags. Mode 0: all the given flags are set; any other mode:
 * none of them is set (IMAP DELETED / UNDELETED and the like).
 */
public class FlagTerm extends Term {
    public int mode;
    public int flags;

    public FlagTerm(int mode, int flags) {
	this.mode = mode;
	this.flags = flags;
    }

    public boolean match(Message msg) throws MessagingException {
	int f = msg.getFlags() & flags;
	return (mode == 0) ? f == flags : f == 0;
    }
}
