/*
 * Builds folder bookmarks displays by reflection in two steps. A type name picks a config class,
 * and that config's bookmarks name picks the display class. A shared default factory uses the
 * "default" type, and setDefault can replace it.
 */
package sunw.jdt.mail.comp.folder.display;

import sunw.jdt.mail.comp.folder.display.config.FolderDisplayConfig;

public class FolderDisplayFactory {

    private static String classPackage = "sunw.jdt.mail.comp.folder.display";
    private static String defaultType = "default";
    private static FolderDisplayFactory defaultFactory =
				    new FolderDisplayFactory();
    private FolderDisplayConfig factoryConfig;


    public static FolderDisplayFactory getDefault() {
	return defaultFactory;
    }

    public static void setDefault(FolderDisplayFactory deflt) {
	defaultFactory = deflt;
    }

    public FolderDisplayFactory() {
	this(defaultType);
    }

    /**
     * Builds the config class name from the type, e.g. "default" becomes
     * sunw.jdt.mail.comp.folder.display.config.DEFAULTFolderDisplayConfig. Any load failure is
     * reported and factoryConfig stays null, so getNewFolderBookmarksDisplay then returns null.
     */
    public FolderDisplayFactory(String type) {
	try {
	    Class cls = Class.forName(classPackage + ".config." +
				    type.toUpperCase() + 
				    "FolderDisplayConfig");
	    factoryConfig = (FolderDisplayConfig)cls.newInstance();
	} catch (Exception e) {
	    System.out.println("Unable to get folder display config: " + e.getMessage());
	    e.printStackTrace();
	}
    }

    public FolderBookmarksDisplayAdapter getNewFolderBookmarksDisplay() {
	try {
	    // With the default config returning "awt", this builds
	    // sunw.jdt.mail.comp.folder.display.awt.AWTFolderBookmarksDisplay. The loaded class needs
	    // a public no-argument constructor. Any failure is printed and null is returned, including
	    // a null factoryConfig.
	    String className = classPackage + "." + 
			 factoryConfig.getFolderBookmarksName() + "." +
			 factoryConfig.getFolderBookmarksName().toUpperCase()
							     + 
			 "FolderBookmarksDisplay";
	    Class displayClass = Class.forName(className);
	    return (FolderBookmarksDisplayAdapter)displayClass.newInstance();
	} catch (Exception e) {
	    System.out.println("Unable to get folder bar: " + e.getMessage());
	    e.printStackTrace();
	}

	return null;
    }
}
