/*
 * Stand-in for sunw.jdt.selector.SwAppletEvent of the desktop shell "Selector" (another program,
 * not available).
 */
package sunw.jdt.selector;

import java.awt.Event;

/**
 * A request queued on an applet's notifier thread: public fields id and arg (from Event).
 */
public class SwAppletEvent extends Event {
    public SwAppletEvent(Object source, int id, Object arg) {
	super(source, id, arg);
    }
}
