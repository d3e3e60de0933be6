package sunw.jdt.mail.event;

import java.util.EventListener;

/**
 * Listens for folders that were closed.
 */
public interface FolderClosedListener extends EventListener {
    public void folderClosed(FolderClosedEvent e);
}
