package sunw.jdt.mail.event;

import sunw.jdt.mail.Folder;

/**
 * Tells that the source folder was deleted.
 */
public class FolderDeletedEvent extends MailEvent {

    public FolderDeletedEvent(Folder folder) {
	super(folder);
    }

    public void dispatch(Object listener) {
	((FolderDeletedListener)listener).folderDeleted(this);
    }
}
