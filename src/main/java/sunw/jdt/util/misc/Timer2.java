package sunw.jdt.util.misc;

/**
 * One-shot timers. Each timer waits on a daemon thread of its own and then calls its listener
 * once on that thread, even for a delay of 0, so a blocked listener never delays other timers.
 */
public class Timer2 implements Runnable {
    private TimerID	id;

    private Timer2(TimerID id) {
	this.id = id;
    }

    /**
     * Calls l.handleTimeExpired once after delay milliseconds, on a new thread.
     */
    public static TimerID addTimer(TimerListener l, long delay) {
	TimerID id = new TimerID(l, delay);
	Thread t = new Thread(new Timer2(id), "Timer2");
	t.setDaemon(true);
	t.start();
	return id;
    }

    /**
     * Stops a timer that has not fired yet. A null or already fired timer is ignored.
     */
    public static void removeTimer(TimerID id) {
	if (id == null)
	    return;
	synchronized (id) {
	    id.cancelled = true;
	    id.notifyAll();
	}
    }

    public void run() {
	synchronized (id) {
	    long end = System.currentTimeMillis() + id.delay;
	    long left = id.delay;
	    while (!id.cancelled && left > 0) {
		try {
		    id.wait(left);
		} catch (InterruptedException e) {
		}
		left = end - System.currentTimeMillis();
	    }
	    if (id.cancelled)
		return;
	    id.cancelled = true;	// fired: a later removeTimer does nothing
	}
	id.listener.handleTimeExpired(new TimerEvent(id));
    }
}
