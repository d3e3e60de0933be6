package sunw.jdt.mail.ui;

import java.util.EventListener;

/**
 * The listener interface for receiving action events for TabbedFolder.
 * @see java.awt.event.ActionListener
 */
public interface TabbedFolderListener extends EventListener {
    /**
     * Receives both SELECT and DESELECT; use getID to tell them apart.
     */
    void folderActionPerformed(TabbedFolderEvent evt);
}
