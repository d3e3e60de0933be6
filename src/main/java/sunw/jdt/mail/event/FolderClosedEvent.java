package sunw.jdt.mail.event;

import sunw.jdt.mail.Folder;

/**
 * Tells that the source folder was closed; the error text is null on a normal close,
 * else the reason the server gave.
 */
public class FolderClosedEvent extends MailEvent {

    private String error;

    public FolderClosedEvent(Folder folder, String error) {
	super(folder);
	this.error = error;
    }

    public void dispatch(Object listener) {
	((FolderClosedListener)listener).folderClosed(this);
    }
}
