/*
 * Builds chooser and count displays by reflection, using class names taken from a config object. A
 * static default factory is shared through getDefault and can be replaced with setDefault. If the
 * config cannot be loaded, factoryConfig stays null, and both getters then return null because the
 * resulting exception is caught.
 */
package sunw.jdt.mail.comp.msgchsr.display;

import sunw.jdt.mail.comp.msgchsr.display.config.MessageChooserDisplayConfig;

public class MessageChooserDisplayFactory
{
    private static String classPackage = "sunw.jdt.mail.comp.msgchsr.display";
    private static String defaultType = "default";
    private static MessageChooserDisplayFactory defaultFactory = new MessageChooserDisplayFactory();

    public static MessageChooserDisplayFactory getDefault()
    {
	return defaultFactory;
    }

    public static void setDefault(MessageChooserDisplayFactory factory)
    {
	defaultFactory = factory;
    }

    private MessageChooserDisplayConfig factoryConfig;

    public MessageChooserDisplayFactory()
    {
	this(defaultType);
    }

    public MessageChooserDisplayFactory(String name)
    {
	try {
	    // For the default name "default" this loads
	    // sunw.jdt.mail.comp.msgchsr.display.config.DEFAULTMessageChooserDisplayConfig.
	    factoryConfig = (MessageChooserDisplayConfig)
		Class.forName(classPackage + ".config." +
			      name.toUpperCase() +
			      "MessageChooserDisplayConfig").newInstance();
	}
	catch (Exception e) {
	    // factoryConfig stays unset
	    System.out.println("Unable to get message chooser display config: " + e.getMessage());
	    e.printStackTrace();
	}
    }

    public MessageChooserDisplayAdapter getNewMessageChooserDisplay()
    {
	try {
	    // The display name is used twice, once as the subpackage and once upper-cased as the
	    // prefix, so "awt" yields sunw.jdt.mail.comp.msgchsr.display.awt.AWTMessageChooserDisplay.
	    return (MessageChooserDisplayAdapter)
		Class.forName(classPackage + "." +
			      factoryConfig.getDisplayName() + "." +
			      factoryConfig.getDisplayName().toUpperCase() +
			      "MessageChooserDisplay").newInstance();
	} 
	catch (Exception e) {
	    // Any failure, including a missing class, a wrong type or a null config, ends here as
	    // null.
	    return null;
	}
    }

    public MessageCountDisplayAdapter getNewMessageCountDisplay() 
    {
	try {
	    // Built like the chooser name; "awt" yields ...display.awt.AWTMessageCountDisplay.
	    return (MessageCountDisplayAdapter)
		Class.forName(classPackage + "." +
			      factoryConfig.getCountName() + "." +
			      factoryConfig.getCountName().toUpperCase() +
			      "MessageCountDisplay").newInstance();
	} 
	catch (Exception e) {
	    return null;
	}
    }
}
