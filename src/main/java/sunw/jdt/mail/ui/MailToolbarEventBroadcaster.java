package sunw.jdt.mail.ui;

/**
 * Class MailToolbarEventBroadcaster provides an interface for managing
 * listeners for events from a MailToolBar.
 */
public interface MailToolbarEventBroadcaster {
	/**
	 * Add a listener for MailToolbarEvents sent from this MailToolBar 
	 * object to this listener's custom callback function
	 * mailToolbarActionPerformed(). Setting a listener allows the
	 * listener to take control of a mail toolbar button.
	 * If there is already a listener, the new listener will be chained
	 * and called after the previous listener(s).
	 * @see sunw.jdt.mail.ui.MailToolbarListener#mailToolbarActionPerformed
	 */
	public void addMailToolbarListener(MailToolbarListener l);

	/**
	 * Remove a listener that was previously added via
	 * addMailToolbarListener().
	 * Removing a listener that does not exist will have no effect.
	 * @see sunw.jdt.mail.ui.MailToolbarListener#mailToolbarActionPerformed
	 */
	public void removeMailToolbarListener(MailToolbarListener l);
	
	/**
	 * Notify listeners of MailToolbarEvent
	 */
	public void notifyMailToolbarListeners(MailToolbarEvent e);
}
