package sunw.jdt.mail.event;

import java.util.EventObject;

/**
 * The base of all mail events. A folder's event thread calls
 * <code>dispatch</code> once for every listener registered for the event.
 */
public abstract class MailEvent extends EventObject {

    public MailEvent(Object source) {
	super(source);
    }

    /**
     * Calls the listener's method for this event.
     * @param listener a listener of the type this event is meant for
     */
    public abstract void dispatch(Object listener);
}
