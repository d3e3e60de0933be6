package sunw.jdt.mail.event;

import sunw.jdt.mail.Folder;

/**
 * Tells that the source folder was closed.
 */
public class FolderClosedEvent extends MailEvent {

    public FolderClosedEvent(Folder folder, String error) {
	super(folder);
    }

    public void dispatch(Object listener) {
	((FolderClosedListener)listener).folderClosed(this);
    }
}
