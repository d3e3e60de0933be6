package sunw.jdt.mail.comp.attachmentchooser;

import sunw.jdt.util.ui.DialogEvent;

/**
 * Sent by the chooser dialogs: ID 2003 when a choice is confirmed, 2004 when cancelled.
 */
public class ChooserDialogEvent extends DialogEvent {

    public ChooserDialogEvent(Object source, int id, Object chooser) {
	super(source, id);
    }
}
