package sunw.jdt.mail.event;

import java.util.EventListener;

/**
 * Listens for changes of a store's state (connected, locked, unlocked, disconnected).
 */
public interface StoreChangedListener extends EventListener {
    public void storeChanged(StoreChangedEvent e);
}
