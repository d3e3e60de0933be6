package sunw.jdt.mail.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.ImageObserver;

import sunw.jdt.util.ui.DisplayableListItem;
import sunw.jot.Sortable;

/**
 * A sortable list cell that draws a sender string at the left edge in an optional color. compareTo
 * orders items that have a sender by String.compareTo and places items without one after the
 * others. It returns 1 for any object that is not a DtFrom.
 */
class DtFrom implements Sortable, DisplayableListItem {

    protected String from;
    protected Color ourColor;

    public DtFrom(String from, Color color) {
	super();
	this.from = from;
	ourColor = color;
    }

    public int compareTo(Object o) {
	if (!(o instanceof DtFrom) || from == null) {
	    return 1;
	}
	DtFrom other = (DtFrom)o;
	if (other.getFrom() == null) {
	    return -1;
	}
	return from.compareTo(other.getFrom());
    }

    public void draw(Graphics ourGraphics, Dimension d,
				      ImageObserver imgObs) {
        
	// With a null color, the graphics keeps whatever color was last set on it.
	if (ourColor != null) {
	    ourGraphics.setColor(ourColor);
	}

	int baseline = ourGraphics.getFontMetrics().getAscent();

	if (from != null) {
	    ourGraphics.drawString(from, 0, baseline);
	}
    }

    protected String getFrom() { return from; }

}
