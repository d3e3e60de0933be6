/*
 * Holds the same names as the default configuration: "jmapi" for the display and "awt" for the
 * menu and property panels. Getters return the public fields as they stand.
 */
package sunw.jdt.mail.comp.store.display.config;

/**
 *
 * Store display configuration class for the JMAPI look
 *
 */

public class JMAPIStoreDisplayConfig implements StoreDisplayConfig {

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
