package sunw.jdt.mail.comp.folder;

/**
 * FolderViewListener are notified of changes to the FolderView
 * (such as changes in message counts, etc.)
 *
 */

public interface FolderViewListener {
  /**
   * Called synchronously while the FolderView's lock is held.
   */
  void folderViewUpdated(FolderViewEvent e);
}
