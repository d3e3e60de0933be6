package sunw.jdt.mail;

/**********************************************************************
* SELECTION EVENT BROADCASTER--------------------------------------
**********************************************************************/

/**
 * A MessageView Event Broadcaster is an object that broadcasts activities
 */
public interface MessageViewEventBroadcaster 
{
	/**
	 * Add a MessageViewListener to be notified of all actions
	 * @param mvl The MessageViewListener to add
	 */
	public void addMessageViewListener(MessageViewListener mvl);
	/**
	 * Removes a MessageViewListener from this object's list of Listeners
	 * @param mvl The MessageViewListener to remove
	 */
	public void removeMessageViewListener(MessageViewListener mvl);

	/**
	 * Expected to pass mve to each listener added through addMessageViewListener.
	 */
	public void notifyMessageViewListeners(MessageViewEvent mve);
}
