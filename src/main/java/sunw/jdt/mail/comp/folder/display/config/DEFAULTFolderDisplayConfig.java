/*
 * Supplies "awt" as the bookmarks name, which selects the AWT display package and class.
 */
package sunw.jdt.mail.comp.folder.display.config;

public class DEFAULTFolderDisplayConfig implements FolderDisplayConfig {
   
    public String bar = "awt";
    
    public String getFolderBookmarksName() {
	return bar;
    }
}
