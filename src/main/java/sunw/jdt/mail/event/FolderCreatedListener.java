package sunw.jdt.mail.event;

import java.util.EventListener;

/**
 * Listens for folders created in a store.
 */
public interface FolderCreatedListener extends EventListener {
    public void folderCreated(FolderCreatedEvent e);
}
