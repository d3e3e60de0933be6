package sunw.jdt.mail.event;

import java.util.EventListener;

/**
 * Listens for flag changes of messages in an open folder.
 */
public interface FlagChangedListener extends EventListener {
    public void flagChanged(FlagChangedEvent e);
}
