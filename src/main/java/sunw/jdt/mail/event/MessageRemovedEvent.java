package sunw.jdt.mail.event;

import sunw.jdt.mail.Folder;
import sunw.jdt.mail.Message;

/**
 * Tells that messages were removed from the source folder.
 */
public class MessageRemovedEvent extends MailEvent {

    public MessageRemovedEvent(Folder folder, Message[] msgs) {
	super(folder);
    }

    public void dispatch(Object listener) {
	((MessageRemovedListener)listener).messageRemoved(this);
    }
}
