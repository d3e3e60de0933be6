/*
 * Names the subpackage and class prefix from which the factory loads its bookmarks display.
 */
package sunw.jdt.mail.comp.folder.display.config;

public interface FolderDisplayConfig {
    String getFolderBookmarksName();
}
