package sunw.jdt.util.ui;

import java.util.EventListener;

/**
 * Listener for requests to show a help page.
 */
public interface HelpListener extends EventListener {
    public void helpActionPerformed(HelpEvent e);
}
