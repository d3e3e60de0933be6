package sunw.jdt.util.misc;

/**
 * Opaque handle of a timer started by Timer2.addTimer, used to remove it again.
 */
public class TimerID {
    TimerListener	listener;
    long		delay;
    boolean		cancelled = false;

    TimerID(TimerListener listener, long delay) {
	this.listener = listener;
	this.delay = delay;
    }
}
