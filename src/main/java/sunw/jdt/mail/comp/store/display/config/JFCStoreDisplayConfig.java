package sunw.jdt.mail.comp.store.display.config;

/**
 *
 * Store display configuration class for the Java Foundation Classes
 * look and feel
 *
 */

public class JFCStoreDisplayConfig implements StoreDisplayConfig {

    /**
     * Only the display name differs from the other configs: a jfc tree. The menu and both property
     * panels stay awt.
     */
    public String display = "jfc";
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
