package sunw.jdt.mail.event;

import java.util.EventListener;

/**
 * Listens for deleted folders.
 */
public interface FolderDeletedListener extends EventListener {
    public void folderDeleted(FolderDeletedEvent e);
}
