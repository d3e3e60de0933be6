package sunw.jdt.mail;

import java.util.EventListener;

/**
 * An interface for receiving action events.
 */

public interface MessageViewListener extends EventListener
{
	/**
	 * Receives one event per user action on a message view.
	 */
	public void messageViewActionPerformed(MessageViewEvent mve);
}
