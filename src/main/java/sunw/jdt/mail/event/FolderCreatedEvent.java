package sunw.jdt.mail.event;

import sunw.jdt.mail.Folder;

/**
 * Tells that the source folder was created.
 */
public class FolderCreatedEvent extends MailEvent {

    public FolderCreatedEvent(Folder folder) {
	super(folder);
    }

    public void dispatch(Object listener) {
	((FolderCreatedListener)listener).folderCreated(this);
    }
}
