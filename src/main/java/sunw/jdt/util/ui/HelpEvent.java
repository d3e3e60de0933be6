package sunw.jdt.util.ui;

import java.awt.AWTEvent;
import java.net.URL;

/**
 * Asks the listeners to show the help page at a URL (id 2000).
 */
public class HelpEvent extends AWTEvent {
    protected URL help;

    public HelpEvent(Object source, int id, URL help) {
	super(source, id);
	this.help = help;
    }

    /** The help page to show. */
    public URL getHelp() {
	return help;
    }
}
