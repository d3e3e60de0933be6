package sunw.jdt.mail.event;

import sunw.jdt.mail.Folder;
import sunw.jdt.mail.Message;

/**
 * Tells that messages were added to the source folder.
 */
public class MessageAddedEvent extends MailEvent {

    public MessageAddedEvent(Folder folder, Message[] msgs) {
	super(folder);
    }

    public void dispatch(Object listener) {
	((MessageAddedListener)listener).messageAdded(this);
    }
}
