package sunw.jdt.util.ui;

import java.util.EventListener;

/**
 * Listener told when a ManagedDialog is shown or hidden (see DialogEvent).
 */
public interface DialogListener extends EventListener {
    public void dialogStateChanged(DialogEvent e);
}
