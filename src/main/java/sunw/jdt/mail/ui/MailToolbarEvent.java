/*
 * Carries a toolbar button press as an AWT event whose id names the command. MailToolbar builds
 * that id as ID_START plus the event number configured for the button, so a button configured with
 * 3 yields 2002, which equals REPLY.
 */
package sunw.jdt.mail.ui;

import java.awt.AWTEvent;

/**
 * Class MailToolbarEvent provides events for MessageView action buttons.
 */
public class MailToolbarEvent extends AWTEvent {
	/**
	 * A button with no configured event number defaults to 0 and so produces exactly this id,
	 * which matches none of the named commands.
	 */
	public static final int ID_START = 1999;

	/**
	 * Offsets run 1 to 25 and must match the per-button event numbers in the resource properties.
	 */
	public final static int NEXT = ID_START + 1;
	public final static int PREV = ID_START + 2;
	public final static int REPLY = ID_START + 3;
	public final static int FORWARD = ID_START + 4;
	public final static int SAVE = ID_START + 5;
	public final static int PRINT = ID_START + 6;
	public final static int COMPOSE = ID_START + 7;
	public final static int UNDELETE = ID_START + 8;
	public final static int CAL = ID_START + 9;
	public final static int DEX = ID_START + 10;
	public final static int DELETE = ID_START + 11;
	public final static int SEARCH = ID_START + 12;
	public final static int HELP = ID_START + 13;
	public final static int PROPS = ID_START + 14;
	public final static int CANCEL = ID_START + 15;
	public final static int INCLUDE = ID_START + 16;
	public final static int REPLY_ALL = ID_START + 17;
	public final static int SIG = ID_START + 18;
	public final static int SEND = ID_START + 19;
	public final static int DELETE_ATT = ID_START + 20;
	public final static int ATTACH = ID_START + 21;
	public final static int VIEW_CHARSET = ID_START + 22;
	public final static int SEND_CHARSET = ID_START + 23;
	public final static int ADDRESS = ID_START + 24;
	public final static int CLOSE = ID_START + 25;

	/**
	 * The id is stored as the AWTEvent id, and listeners compare getID() against the constants
	 * above.
	 */
	public MailToolbarEvent(Object dispatcherObject, int id) {
		super(dispatcherObject, id);
	}
}
