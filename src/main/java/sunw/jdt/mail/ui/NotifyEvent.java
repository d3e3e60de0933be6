/*
 * Carries a notification id, an optional argument and a count from a source to its listeners. The
 * ids sit above the range that AWT reserves for its own events.
 */
package sunw.jdt.mail.ui;

import java.awt.AWTEvent;

public class NotifyEvent extends AWTEvent {
        
    public static final int INCREMENT_ATTENTION = 2000;
    public static final int DECREMENT_ATTENTION = 2001;
    public static final int NEW_MESSAGES = 2002;
    private int count;
    private Object arg;

    /**
     * The shorter constructors leave count at 0, and the two-argument one also leaves arg null.
     */
    public NotifyEvent(Object source, int id) {
	super(source, id);
    }

    public NotifyEvent(Object source, int id, Object arg) {
	this(source, id);
	this.arg = arg;
    }

    public NotifyEvent(Object source, int id, Object arg, int count) {
	this(source, id, arg);
	this.count = count;
    }

    public Object getArg() {
	return arg;
    }

    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
}
