package sunw.jdt.mail.ui;

import java.awt.AWTEvent;

/**
 * KeyStrokeTimeoutEvent.
 * This event is fired when a keystroke timeout occurs.
 */

public class KeyStrokeTimeoutEvent extends AWTEvent {

    /**
     * Load timeout values from property file.
     */
    public static final int LOAD_PROPERTIES = 2000;

    /**
     * Save timeout values to property file.
     */
    public static final int SAVE_PROPERTIES = 2001;

    public KeyStrokeTimeoutEvent(Object source, int id) {
	super(source, id);
    }

}
