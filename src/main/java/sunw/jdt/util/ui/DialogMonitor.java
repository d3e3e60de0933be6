package sunw.jdt.util.ui;

import java.awt.Dialog;
import java.awt.EventQueue;
import java.util.Vector;

/**
 * Keeps track of the program's open dialogs through their DialogEvents. While inactive (the
 * applet is stopped) it hides every dialog that opens or is open and holds it; setActive(true)
 * and showAll() show the held dialogs again, and showAll() also raises the open ones.
 */
public class DialogMonitor implements DialogListener {
    private boolean started, active;
    private Vector open = new Vector();
    private Vector held = new Vector();
    /** Dialogs the monitor itself is hiding: their hidden events are not the user's. */
    private Vector hiding = new Vector();
    /** Dialogs the monitor itself is showing: they are not held again. */
    private Vector showing = new Vector();

    public DialogMonitor() {
    }

    /** Begins monitoring; returns at once. */
    public synchronized void start() {
	started = true;
    }

    public synchronized boolean getActive() {
	return active;
    }

    /** Active: held dialogs are shown again. Inactive: every open dialog is hidden and held. */
    public void setActive(boolean b) {
	Vector v;
	synchronized (this) {
	    active = b;
	    v = (Vector) (b ? held : open).clone();
	    if (b)
		held.removeAllElements();
	}
	for (int i = 0; i < v.size(); i++) {
	    if (b)
		showLater((Dialog) v.elementAt(i), false);
	    else
		hold((Dialog) v.elementAt(i));
	}
    }

    /** Shows every held dialog and raises the open ones. */
    public void showAll() {
	Vector v;
	synchronized (this) {
	    v = (Vector) open.clone();
	    for (int i = 0; i < held.size(); i++)
		if (!v.contains(held.elementAt(i)))
		    v.addElement(held.elementAt(i));
	    held.removeAllElements();
	}
	for (int i = 0; i < v.size(); i++)
	    showLater((Dialog) v.elementAt(i), true);
    }

    public void dialogStateChanged(DialogEvent e) {
	if (!(e.getSource() instanceof Dialog))
	    return;
	Dialog d = (Dialog) e.getSource();
	boolean holdIt = false;
	synchronized (this) {
	    if (!started)
		return;
	    if (e.getID() == DialogEvent.DIALOG_SHOWN) {
		if (!open.contains(d))
		    open.addElement(d);
		holdIt = !active && !showing.contains(d);
	    } else if (e.getID() == DialogEvent.DIALOG_HIDDEN) {
		if (hiding.contains(d))
		    return;
		open.removeElement(d);
		held.removeElement(d);
	    }
	}
	if (holdIt)
	    hold(d);
    }

    /** Hides d and keeps it as held. */
    private void hold(Dialog d) {
	synchronized (this) {
	    open.removeElement(d);
	    if (!held.contains(d))
		held.addElement(d);
	    hiding.addElement(d);
	}
	try {
	    d.hide();
	} finally {
	    synchronized (this) {
		hiding.removeElement(d);
	    }
	}
    }

    /** Shows (or raises) d from the event queue, since show() of a modal dialog blocks. */
    private void showLater(final Dialog d, final boolean raise) {
	EventQueue.invokeLater(new Runnable() {
	    public void run() {
		if (!d.isVisible()) {
		    synchronized (DialogMonitor.this) {
			showing.addElement(d);
		    }
		    try {
			d.show();
		    } finally {
			synchronized (DialogMonitor.this) {
			    showing.removeElement(d);
			}
		    }
		} else if (raise)
		    d.toFront();
	    }
	});
    }
}
