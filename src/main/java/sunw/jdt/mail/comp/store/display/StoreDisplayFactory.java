package sunw.jdt.mail.comp.store.display;

import sunw.jdt.mail.comp.store.display.config.StoreDisplayConfig;
import sunw.jdt.mail.comp.store.display.util.URLInfoAdapter;

/**
 * <hr>
 * The factory for creating parts of the store display.
 * The aspects of the store display UI can be changed
 * by unregistering the default factory and registering
 * a new factory.
 */
public class StoreDisplayFactory {
    /**
     * Base package for every class loaded by name below.
     */
    private static String classPackage = 
	"sunw.jdt.mail.comp.store.display";
    private static String defaultType = "default";
    /**
     * Built when the class loads, using the default type.
     */
    private static StoreDisplayFactory defaultFactory =
	new StoreDisplayFactory();

    /**
     * Returns the default factory to be used for
     * the store display.
     *
     * @return the default factory
     */
    public static StoreDisplayFactory getDefault() {
	return defaultFactory;
    }

    /**
     * Sets the default factory to the specified factory.
     *
     * @param factory the factory
     */
    public static void setDefault(StoreDisplayFactory factory) {
	// Only objects created afterwards see the new factory. Dialogs built earlier keep their
	// panels.
	defaultFactory = factory;
    }

    private StoreDisplayConfig factoryConfig;

    /**
     * Creates a factory that matches the default display type.
     */
    public StoreDisplayFactory() {
	this(defaultType);
    }

    /**
     * Creates a factory of the specified type.
     *
     * @param type the type of factory
     */
    public StoreDisplayFactory(String type) {
	try {
	    // The type is upper-cased between fixed parts. For example, "default" loads
	    // sunw.jdt.mail.comp.store.display.config.DEFAULTStoreDisplayConfig. Any failure leaves
	    // factoryConfig null, and then every getter below returns null.
	    String factoryName = classPackage + ".config." +
		type.toUpperCase() + "StoreDisplayConfig";
	    Class facClass = Class.forName(factoryName);
	    factoryConfig = 
		(StoreDisplayConfig) facClass.newInstance();
	} catch (Exception e) {
	    System.out.println("Unable to get store display config: " + e.getMessage());
	    e.printStackTrace();
	}
    }

    /**
     * Returns an instance of a store display conforming to the 
     * specification of this factory.
     *
     * @return the store display
     */
    public StoreDisplayAdapter getNewStoreDisplay() {
	try {
	    // The display name serves as both subpackage and upper-cased prefix. For example, "tree"
	    // loads sunw.jdt.mail.comp.store.display.tree.TREEStoreDisplay.
	    String storeDisplayClassName = 
		classPackage + "." +
		factoryConfig.getDisplayName() + "." +
		factoryConfig.getDisplayName().toUpperCase() +
		"StoreDisplay";
	    Class displayClass = Class.forName(storeDisplayClassName);
	    return (StoreDisplayAdapter) displayClass.newInstance();
	} catch (Exception e) {
	    return null;
	}
    }

    /**
     * Returns an instance of a store display control menu
     * conforming to the 
     * specification of this factory.
     *
     * @return the store display menu
     */
    public StoreDisplayMenuAdapter getNewStoreDisplayMenu() {
	try {
	    String storeDisplayMenuClassName = 
		classPackage + "." +
		factoryConfig.getDisplayMenuName() + "." +
		factoryConfig.getDisplayMenuName().toUpperCase() +
		"StoreDisplayMenu";
	    Class displayClass = Class.forName(storeDisplayMenuClassName);
	    return (StoreDisplayMenuAdapter) displayClass.newInstance();
	} catch (Exception e) {
	    return null;
	}
    }

    /**
     * Returns the store information display version that
     * corresponds to this factory version.
     */
    public URLInfoAdapter getNewStoreInfo() {
	try {
	    // Info panels take their subpackage and prefix from the menu name, not the display name.
	    String storeInfoClassName = 
		classPackage + "." +
		factoryConfig.getDisplayMenuName() + "." +
		factoryConfig.getDisplayMenuName().toUpperCase() +
		"StoreInfo";
	    Class infoClass = Class.forName(storeInfoClassName);
	    return (URLInfoAdapter) infoClass.newInstance();
	} catch (Exception e) {
	    return null;
	}
    }

    /**
     * Returns the folder information display version that
     * corresponds to this factory version.
     */
    public URLInfoAdapter getNewFolderInfo() {
	try {
	    String folderInfoClassName = 
		classPackage + "." +
		factoryConfig.getDisplayMenuName() + "." +
		factoryConfig.getDisplayMenuName().toUpperCase() +
		"FolderInfo";
	    Class infoClass = Class.forName(folderInfoClassName);
	    return (URLInfoAdapter) infoClass.newInstance();
	} catch (Exception e) {
	    return null;
	}
    }
}
