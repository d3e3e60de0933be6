package sunw.jdt.mail.event;

import java.util.EventListener;

/**
 * Listens for renamed folders.
 */
public interface FolderRenamedListener extends EventListener {
    public void folderRenamed(FolderRenamedEvent e);
}
