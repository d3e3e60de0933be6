/*
 * Stand-in for sunw.jdt.selector.SwNotifier of the desktop shell "Selector" (another program, not
 * available). The shell keeps one notifier thread per hosted applet; for the mail applet it is the
 * project's own SwMailView, made by name. Glyph and sound requests are printed, not shown.
 */
package sunw.jdt.selector;

import java.applet.Applet;
import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

/**
 * An applet's notifier thread: queued events are handed to handleEvent in order; while an idle
 * time is set, a clock tick (id 3004) is handed over every second until it runs out.
 */
public class SwNotifier extends Thread {
    /** The notifier class the shell runs for the mail applet. */
    static final String NOTIFIER = "sunw.jdt.mail.applet.display.selector.SwMailView";
    static Hashtable notifiers = new Hashtable();

    String appletName;
    Vector queue = new Vector();
    long idleEnd;

    public SwNotifier() {
	this((String) null);
    }

    public SwNotifier(String appletName) {
	super("SwNotifier " + appletName);
	this.appletName = appletName;
	setDaemon(true);
    }

    public SwNotifier(Applet applet) {
	this(applet == null ? null : applet.getClass().getName());
    }

    /**
     * The notifier thread of the applet, started on first use. Without an applet there is nothing
     * the shell hosts.
     */
    public static synchronized SwNotifier getNotifierThread(Applet applet)
	throws SwNotRunningException {
	if (applet == null)
	    throw new SwNotRunningException("no applet hosted by the selector");
	SwNotifier n = (SwNotifier) notifiers.get(applet);
	if (n == null) {
	    try {
		n = (SwNotifier) Class.forName(NOTIFIER).getConstructor(new Class[] {Applet.class})
		    .newInstance(new Object[] {applet});
	    } catch (Exception e) {
		throw new SwNotRunningException("no notifier: " + e);
	    }
	    n.start();
	    notifiers.put(applet, n);
	}
	return n;
    }

    public synchronized void queueEvent(SwAppletEvent e) {
	queue.addElement(e);
	notifyAll();
    }

    /** Handles one event on the notifier thread; subclasses override. */
    public void handleEvent(SwAppletEvent e) {
    }

    /** Clock ticks for the next seconds; 0 stops them. */
    public synchronized void setIdleTime(int seconds) {
	idleEnd = seconds > 0 ? System.currentTimeMillis() + seconds * 1000L : 0;
	notifyAll();
    }

    public void setFixedGlyph(Image glyph, boolean asClock) throws SwNotRunningException {
	System.out.println("Selector: " + appletName + (glyph == null ? " glyph cleared"
	    : " glyph shown, " + glyph.getWidth(null) + "x" + glyph.getHeight(null)
	    + (asClock ? " (auto)" : "")));
    }

    public void playAudioClip(URL clip) throws SwNotRunningException {
	System.out.println("Selector: " + appletName + " plays " + clip);
    }

    public void run() {
	for (;;) {
	    SwAppletEvent e = null;
	    synchronized (this) {
		try {
		    if (queue.isEmpty())
			wait(idleEnd > 0 ? 1000 : 0);
		} catch (InterruptedException ie) {
		    return;
		}
		if (!queue.isEmpty()) {
		    e = (SwAppletEvent) queue.elementAt(0);
		    queue.removeElementAt(0);
		} else if (idleEnd > 0) {
		    if (System.currentTimeMillis() > idleEnd)
			idleEnd = 0;
		    else
			e = new SwAppletEvent(this, 3004, null);
		}
	    }
	    if (e != null)
		handleEvent(e);
	}
    }
}
