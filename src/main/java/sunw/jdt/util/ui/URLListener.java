package sunw.jdt.util.ui;

import java.util.EventListener;

/**
 * Listener for URLEvents (show a URL, or close the browser opened for a source).
 */
public interface URLListener extends EventListener {
    public void urlActionPerformed(URLEvent e);
}
