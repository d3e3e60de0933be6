package sunw.jdt.mail.comp.msgchsr.display.config;

/**
 * The class specifies default display that is applied
 * to the MessageChooserComponent when no other
 * configuration is provided.
 */

public
class DEFAULTMessageChooserDisplayConfig implements MessageChooserDisplayConfig {

    /**
     * Both names default to "awt"; being public fields, they can be reassigned before either
     * getter is read.
     */
    public String display = "awt";
    public String count = "awt";

    public String
    getDisplayName() {
	return display;
    }

    public String
    getCountName() {
	return count;
    }
}
