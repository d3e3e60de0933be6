package sunw.jdt.util.ui;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * A Dialog that reports its showing and hiding to DialogListeners: DialogEvent 2000 when it
 * becomes visible, 2001 when it is hidden (by hide, setVisible(false), confirm, cancel or the
 * window's close box). The hooks shown() and hidden() run after each change.
 */
public class ManagedDialog extends Dialog implements WindowListener {

    /** The chain of listeners; null until a listener is added. */
    protected DialogListener dialogListener;

    public ManagedDialog(Frame owner, String title, boolean modal) {
	super(owner, title, modal);
	addWindowListener(this);
    }

    public synchronized void addDialogListener(DialogListener l) {
	if (l != null)
	    dialogListener = (dialogListener == null) ? l : new Chain(dialogListener, l);
    }

    public synchronized void removeDialogListener(DialogListener l) {
	if (l != null)
	    dialogListener = Chain.remove(dialogListener, l);
    }

    /** Delivers e to every dialog listener. */
    public void notifyDialogListeners(DialogEvent e) {
	DialogListener l = dialogListener;
	if (l != null)
	    l.dialogStateChanged(e);
    }

    /**
     * Shows the dialog, or raises it when it is already visible. A dialog never sized is packed
     * first. For a modal dialog shown() runs from the event queue, since show() blocks.
     */
    public void show() {
	if (isVisible()) {
	    super.show();
	    return;
	}
	Dimension d = getSize();
	if (d.width == 0 && d.height == 0)
	    pack();
	if (isModal()) {
	    EventQueue.invokeLater(new Runnable() {
		public void run() {
		    if (isVisible())
			shown();
		}
	    });
	    super.show();
	} else {
	    super.show();
	    shown();
	}
    }

    /** Hides the dialog; when it was visible, runs hidden(). */
    public void hide() {
	boolean was = isVisible();
	super.hide();
	if (was)
	    hidden();
    }

    /** Runs after the dialog has become visible: reports DIALOG_SHOWN. */
    public void shown() {
	notifyDialogListeners(new DialogEvent(this, DialogEvent.DIALOG_SHOWN));
    }

    /** Runs after the dialog has been hidden: reports DIALOG_HIDDEN. */
    public void hidden() {
	notifyDialogListeners(new DialogEvent(this, DialogEvent.DIALOG_HIDDEN));
    }

    /** Closes (hides) the dialog. */
    protected void cancel() {
	hide();
    }

    /** The close box hides the dialog (without cancel()). */
    public void windowClosing(WindowEvent e) {
	hide();
    }

    public void windowOpened(WindowEvent e) {}
    public void windowClosed(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowActivated(WindowEvent e) {}
    public void windowDeactivated(WindowEvent e) {}

    /** Two-slot listener chain; a listener added twice is called twice. */
    static class Chain implements DialogListener {
	final DialogListener a, b;

	Chain(DialogListener a, DialogListener b) {
	    this.a = a;
	    this.b = b;
	}

	public void dialogStateChanged(DialogEvent e) {
	    a.dialogStateChanged(e);
	    b.dialogStateChanged(e);
	}

	/** Removes the last-added occurrence of old from l. */
	static DialogListener remove(DialogListener l, DialogListener old) {
	    if (l == old)
		return null;
	    if (!(l instanceof Chain))
		return l;
	    Chain c = (Chain) l;
	    if (c.b == old)
		return c.a;
	    DialogListener nb = remove(c.b, old);
	    if (nb != c.b)
		return nb == null ? c.a : new Chain(c.a, nb);
	    DialogListener na = remove(c.a, old);
	    if (na == c.a)
		return l;
	    return na == null ? c.b : new Chain(na, c.b);
	}
    }
}
