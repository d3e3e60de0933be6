/*
 * Callback that receives every event passed to FolderBookmarks.dispatchEvent.
 */
package sunw.jdt.mail.comp.folder;

public interface FolderBookmarksListener {
    public void folderBookmarksAction(FolderBookmarksEvent e);
}
