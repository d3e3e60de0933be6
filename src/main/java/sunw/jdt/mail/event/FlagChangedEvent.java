package sunw.jdt.mail.event;

import sunw.jdt.mail.Folder;
import sunw.jdt.mail.Message;

/**
 * Tells that the flags of a message in the source folder changed. The flags
 * are kept as the firing code gives them (both callers pass the flags from
 * before the change; listeners compare them with the message's flags).
 */
public class FlagChangedEvent extends MailEvent {

    private Message msg;
    private int flags;

    public FlagChangedEvent(Folder folder, Message msg, int flags) {
	super(folder);
	this.msg = msg;
	this.flags = flags;
    }

    public Message getMessage() {
	return msg;
    }

    public int getFlags() {
	return flags;
    }

    public void dispatch(Object listener) {
	((FlagChangedListener)listener).flagChanged(this);
    }
}
