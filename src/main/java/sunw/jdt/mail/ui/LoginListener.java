/*
 * Receives LOGIN and CANCEL events from a Login dialog.
 */
package sunw.jdt.mail.ui;

import java.util.EventListener;

public interface LoginListener extends EventListener {

	public void loginActionPerformed(LoginEvent le);
}
