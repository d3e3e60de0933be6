package sunw.jdt.mail.event;

import java.util.EventListener;

/**
 * Listens for messages expunged from an open folder.
 */
public interface MessageRemovedListener extends EventListener {
    public void messageRemoved(MessageRemovedEvent e);
}
