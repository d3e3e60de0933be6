package sunw.jdt.mail.ui;

import java.util.EventListener;

/**
 * Interface MailToolbarListener is used for the Mail Toolbar Event model where
 * objects can be associated with a unique listener or chain of listeners to
 * receive mail toolbar events.
 */
public interface MailToolbarListener extends EventListener {
	/**
	 * Notify a single listener (or chain of listeners) that a 
	 * MailToolbar button was activated.
	 */
	public void mailToolbarActionPerformed(MailToolbarEvent e);
}
