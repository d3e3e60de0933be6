/*
 * Names the implementations for the default look: "jmapi" for the store display and "awt" for the
 * menu and both property panels. Each getter returns its public field, so reassigning a field
 * changes the answer.
 */
package sunw.jdt.mail.comp.store.display.config;

/**
 *
 * Store display configuration class for the default look and feel
 *
 */

public class DEFAULTStoreDisplayConfig implements StoreDisplayConfig {

    public String display = "jmapi";
    public String displayMenu = "awt";
    public String storeProps = "awt";
    public String folderProps = "awt";

    public String getDisplayName() {
	return display;
    }

    public String getDisplayMenuName() {
	return displayMenu;
    }

    public String getStorePropertiesName() {
	return storeProps;
    }

    public String getFolderPropertiesName() {
	return folderProps;
    }
}
