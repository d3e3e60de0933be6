package sunw.jdt.mail.event;

import java.util.EventListener;

/**
 * Listens for messages that arrived in an open folder.
 */
public interface MessageAddedListener extends EventListener {
    public void messageAdded(MessageAddedEvent e);
}
