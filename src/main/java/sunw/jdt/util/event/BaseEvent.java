package sunw.jdt.util.event;

import java.awt.Event;

/**
 * Base of the tool's JDK 1.0 style events, handed to Component.postEvent/handleEvent.
 */
public class BaseEvent extends Event {
    public BaseEvent(Object target, int id, Object arg) {
	super(target, id, arg);
    }
}
