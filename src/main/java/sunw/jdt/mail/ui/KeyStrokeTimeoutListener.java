package sunw.jdt.mail.ui;

import java.util.EventListener;

/**
 * Listener for keystroke timeouts.
 * If a certain time goes by and no keystroke occurs,
 * the timeoutActionPerformed() method is executed.
 */
public interface KeyStrokeTimeoutListener extends EventListener  {
    public void timeoutActionPerformed(KeyStrokeTimeoutEvent e);
}
