package sunw.jdt.util.misc;

import java.util.EventObject;

/**
 * Sent to a TimerListener when its timer expires; the source is the timer's TimerID.
 */
public class TimerEvent extends EventObject {
    public TimerEvent(TimerID id) {
	super(id);
    }
}
