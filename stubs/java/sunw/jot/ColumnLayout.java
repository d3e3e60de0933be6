package sunw.jot;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stands in for the tree-browser toolkit sunw.jot of another program.
 * Lays out the visible components top to bottom in one column, each at its
 * preferred size and centred across the container's width.
 */
public class ColumnLayout implements LayoutManager {

    /** Vertical space between two components and around the column. */
    private static final int GAP = 4;

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
	Insets in = parent.getInsets();
	int w = 0, h = GAP;
	Component[] comps = parent.getComponents();
	for (int i = 0; i < comps.length; i++) {
	    if (!comps[i].isVisible())
		continue;
	    Dimension d = comps[i].getPreferredSize();
	    w = Math.max(w, d.width);
	    h += d.height + GAP;
	}
	return new Dimension(w + 2 * GAP + in.left + in.right, h + in.top + in.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
	return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
	Insets in = parent.getInsets();
	int width = parent.getSize().width - in.left - in.right;
	int y = in.top + GAP;
	Component[] comps = parent.getComponents();
	for (int i = 0; i < comps.length; i++) {
	    if (!comps[i].isVisible())
		continue;
	    Dimension d = comps[i].getPreferredSize();
	    int x = in.left + Math.max(GAP, (width - d.width) / 2);
	    comps[i].setBounds(x, y, d.width, d.height);
	    y += d.height + GAP;
	}
    }
}
