/*
 * Callback for MailTextAreaEvent notifications sent by a MailTextAreaBroadcaster.
 */
package sunw.jdt.mail.ui;

import java.util.EventListener;

public interface MailTextAreaListener extends EventListener {

    public void mailTextAreaChanged(MailTextAreaEvent event);
}
