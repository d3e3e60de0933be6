package sunw.jdt.mail.event;

import sunw.jdt.mail.Folder;
import sunw.jdt.mail.Message;

/**
 * Tells which messages were removed from the source folder.
 */
public class MessageRemovedEvent extends MailEvent {

    private Message[] msgs;

    public MessageRemovedEvent(Folder folder, Message[] msgs) {
	super(folder);
	this.msgs = msgs;
    }

    public void dispatch(Object listener) {
	((MessageRemovedListener)listener).messageRemoved(this);
    }
}
