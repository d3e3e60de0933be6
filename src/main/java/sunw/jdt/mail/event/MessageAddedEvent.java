package sunw.jdt.mail.event;

import sunw.jdt.mail.Folder;
import sunw.jdt.mail.Message;

/**
 * Tells which messages were added to the source folder.
 */
public class MessageAddedEvent extends MailEvent {

    private Message[] msgs;

    public MessageAddedEvent(Folder folder, Message[] msgs) {
	super(folder);
	this.msgs = msgs;
    }

    public void dispatch(Object listener) {
	((MessageAddedListener)listener).messageAdded(this);
    }
}
