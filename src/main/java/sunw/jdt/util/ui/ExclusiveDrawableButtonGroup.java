package sunw.jdt.util.ui;

import java.util.Vector;

/**
 * Radio-style group of sticky DrawableButtons: at most one member is pressed (the current one).
 * Clicking a member makes it current.
 */
public class ExclusiveDrawableButtonGroup {
    private Vector buttons = new Vector();
    private DrawableButton current;

    public ExclusiveDrawableButtonGroup() {
    }

    public synchronized void add(DrawableButton b) {
	buttons.addElement(b);
	b.group = this;
    }

    public synchronized void removeAll() {
	for (int i = 0; i < buttons.size(); i++)
	    ((DrawableButton) buttons.elementAt(i)).group = null;
	buttons.removeAllElements();
	current = null;
    }

    /** Presses b and releases the other members; null releases all. */
    public synchronized void setCurrent(DrawableButton b) {
	current = b;
	for (int i = 0; i < buttons.size(); i++) {
	    DrawableButton x = (DrawableButton) buttons.elementAt(i);
	    x.setPressed(x == b);
	}
	if (b != null)
	    b.setPressed(true);
    }

    public synchronized DrawableButton getCurrent() {
	return current;
    }
}
