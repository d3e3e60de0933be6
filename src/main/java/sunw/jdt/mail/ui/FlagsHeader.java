/*
 * A sortable header value that shows a message's seen or recent state as a resource label, appends
 * an attachment label when needed, and orders messages by that state. The four labels are static:
 * each is loaded from MailResource while it is still null, then shared by all instances.
 */
package sunw.jdt.mail.ui;

import sunw.jdt.mail.Message;
import sunw.jot.Sortable;

/**
 * A sortable header item holding message flags and whether the
 * message has attachments.
 */
class FlagsHeader implements Sortable {
    /**
     * Message.SEEN selects the seen label and Message.RECENT the recent label.
     */
    int flags;
    boolean hasAttachments;
    
    public FlagsHeader(int flags, boolean attach) {
	super();
	this.flags = flags;
	this.hasAttachments = attach;
	if (messageSeenString == null) {
	    messageSeenString = MailResource.getString("mailview.headerflags.seen", true);
	}
	if (messageRecentString == null) {
	    messageRecentString = MailResource.getString("mailview.headerflags.recent", true);
	}
	if (messageUnknownString == null) {
	    messageUnknownString = MailResource.getString("mailview.headerflags.unknown", true);
	}
	if (messageAttachmentsString == null) {
	    messageAttachmentsString = MailResource.getString("mailview.headerflags.attachment", true);
	}
    }

    private static String messageSeenString = null;
    private static String messageRecentString = null;
    private static String messageUnknownString = null;
    private static String messageAttachmentsString = null;

    public String toString() {
	String ret = null;

	// SEEN takes precedence over RECENT, so a message with both flags shows the seen label.
	if ((flags & Message.SEEN) != 0) {
	    ret = messageSeenString;
	} else if ((flags & Message.RECENT) != 0) {
	    ret = messageRecentString;
	} else ret = messageUnknownString;
	
	if(hasAttachments)
	    ret += messageAttachmentsString;
	return ret;
    }

    public int compareTo(Object o) {
	if (!(o instanceof FlagsHeader)) {
	    return 0;
	}
	FlagsHeader other = (FlagsHeader)o;

	// flagValue ranks seen as 1, neither as 2 and recent as 3, so an ascending sort lists seen,
	// then unflagged, then recent messages; attachments do not affect the order.
	return this.flagValue() - other.flagValue();
    }

    private int flagValue() {
	if ((flags & Message.SEEN) != 0) {
	    return 1;
	} else if ((flags & Message.RECENT) != 0) {
	    return 3;
	}
	return 2;
    }
}
