package sunw.jdt.mail.comp.store.display.config;

/**
 *
 * Interface for a class that returns which store display implementation to use
 *
 */

public interface StoreDisplayConfig {
    /**
     * Each method returns a short name that selects an implementation, such as "awt" or "jmapi".
     */
    public String getDisplayName();
    public String getDisplayMenuName();
    public String getStorePropertiesName();
    public String getFolderPropertiesName();
}
