package sunw.jdt.mail.event;

import sunw.jdt.mail.Folder;

/**
 * Tells that the source folder, which already carries its new name, was renamed.
 */
public class FolderRenamedEvent extends MailEvent {

    private String oldName;

    public FolderRenamedEvent(Folder folder, String oldName) {
	super(folder);
	this.oldName = oldName;
    }

    /** The full name the folder had before. */
    public String getOldName() {
	return oldName;
    }

    public void dispatch(Object listener) {
	((FolderRenamedListener)listener).folderRenamed(this);
    }
}
