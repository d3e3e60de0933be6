package sunw.jdt.util.ui;

import java.awt.AWTEvent;

/**
 * Event sent by a ManagedDialog to its DialogListeners. The source is the dialog.
 * Ids 2003 and 2004 are left to subclasses (ChooserDialogEvent).
 */
public class DialogEvent extends AWTEvent {
    /** The dialog has become visible. */
    public static final int DIALOG_SHOWN = 2000;
    /** The dialog has been hidden (also after confirm, cancel or window close). */
    public static final int DIALOG_HIDDEN = 2001;

    public DialogEvent(Object source, int id) {
	super(source, id);
    }
}
