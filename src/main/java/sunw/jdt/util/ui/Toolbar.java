package sunw.jdt.util.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Panel;
import java.util.Vector;

/**
 * A horizontal bar of buttons and other components in two groups: add("Left", c) puts c after
 * the left group's items, add("Right", c) after the right group's, which is aligned to the right
 * edge. Items are separated by the gap; addSpace inserts extra room. Hidden items take no room.
 */
public class Toolbar extends Panel {
    /** Pixels per unit of addSpace. */
    static final int SPACE_UNIT = 4;

    Font helpFont;
    private int gap = 3;
    /** Items of each group in order: Components, or Integers (spaces in pixels). */
    private Vector left = new Vector(), right = new Vector();

    /** @param vertical unused; only the horizontal bar (false) exists */
    public Toolbar(boolean vertical) {
	setLayout(new Layout());
    }

    /** Space in pixels between items and around the bar. */
    public void setGap(int gap) {
	this.gap = gap;
	invalidate();
    }

    /** Adds size units (4 pixels each) of empty room to the group "Left" or "Right". */
    public void addSpace(String where, int size) {
	group(where).addElement(new Integer(size * SPACE_UNIT));
	invalidate();
    }

    /** Font of the help bubbles of the buttons on this bar. */
    public void setHelpFont(Font f) {
	helpFont = f;
    }

    /** The items, left group first, in order; spaces are null entries. */
    public synchronized Component[] getToolbarComponents() {
	Component[] c = new Component[left.size() + right.size()];
	for (int i = 0; i < c.length; i++) {
	    Object o = i < left.size() ? left.elementAt(i) : right.elementAt(i - left.size());
	    c[i] = (o instanceof Component) ? (Component) o : null;
	}
	return c;
    }

    private Vector group(String where) {
	return "right".equalsIgnoreCase(where) ? right : left;
    }

    /** Width of a group's visible items and spaces, and its tallest item. */
    private Dimension measure(Vector v) {
	Dimension d = new Dimension(0, 0);
	for (int i = 0; i < v.size(); i++) {
	    Object o = v.elementAt(i);
	    if (o instanceof Integer)
		d.width += ((Integer) o).intValue();
	    else if (((Component) o).isVisible()) {
		Dimension p = ((Component) o).getPreferredSize();
		d.width += p.width + gap;
		d.height = Math.max(d.height, p.height);
	    }
	}
	return d;
    }

    private int place(Vector v, int x, int height, Insets in) {
	for (int i = 0; i < v.size(); i++) {
	    Object o = v.elementAt(i);
	    if (o instanceof Integer)
		x += ((Integer) o).intValue();
	    else if (((Component) o).isVisible()) {
		Component c = (Component) o;
		Dimension p = c.getPreferredSize();
		c.setBounds(x, in.top + gap + (height - p.height) / 2, p.width, p.height);
		x += p.width + gap;
	    }
	}
	return x;
    }

    private class Layout implements LayoutManager2 {
	public void addLayoutComponent(Component c, Object where) {
	    addLayoutComponent(where instanceof String ? (String) where : null, c);
	}

	public Dimension maximumLayoutSize(Container parent) {
	    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container parent) {
	    return 0.5f;
	}

	public float getLayoutAlignmentY(Container parent) {
	    return 0.5f;
	}

	public void invalidateLayout(Container parent) {}

	public void addLayoutComponent(String where, Component c) {
	    synchronized (Toolbar.this) {
		group(where).addElement(c);
	    }
	}

	public void removeLayoutComponent(Component c) {
	    synchronized (Toolbar.this) {
		left.removeElement(c);
		right.removeElement(c);
	    }
	}

	public Dimension preferredLayoutSize(Container parent) {
	    Dimension l = measure(left), r = measure(right);
	    Insets in = getInsets();
	    return new Dimension(in.left + in.right + gap + l.width + r.width,
				 in.top + in.bottom + 2 * gap + Math.max(l.height, r.height));
	}

	public Dimension minimumLayoutSize(Container parent) {
	    return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent) {
	    synchronized (Toolbar.this) {
		Insets in = getInsets();
		int h = getSize().height - in.top - in.bottom - 2 * gap;
		place(left, in.left + gap, h, in);
		int rx = getSize().width - in.right - measure(right).width;
		place(right, Math.max(rx, in.left + gap), h, in);
	    }
	}
    }
}
