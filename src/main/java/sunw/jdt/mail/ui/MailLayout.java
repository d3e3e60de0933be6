/*
 * Stacks a mailbox region, a toolbar below it and a document region filling the rest, with an
 * optional TabAdjustment strip docked full-height at the right edge. The strip's tab 0 marks where
 * the upper area ends and the document begins. layoutContainer seeds that tab at the preferred
 * position on first layout, or else clamps it between the regions' minimum heights. A tab move
 * calls update, which re-lays the parent. Components are registered by name, and only non-null
 * visible ones count toward sizes and bounds.
 */
package sunw.jdt.mail.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class MailLayout implements LayoutManager, TabsObserver {
    private int hgap;
    private int vgap;
    private Component mailbox;
    private Component toolbar;
    private Component document;
    /**
     * Typed as Component, but addLayoutComponent only stores a TabAdjustment here, so the casts
     * elsewhere hold.
     */
    private Component adjust;

    /** Creates a new MailLayout object. */
    public MailLayout() {
	this.hgap = 0;
	this.vgap = 0;
	this.mailbox = null;
	this.toolbar = null;
	this.document = null;
    }

    /** Creates a new MailLayout object. */
    public MailLayout(int hgap, int vgap) {
	this.hgap = hgap;
	this.vgap = vgap;
	this.mailbox = null;
	this.toolbar = null;
	this.document = null;
    }

    /**
     * Adds a child to the Layout
     *
     * @param name  Identifier. One of "Mailbox", "Toolbar", "Document" or "Adjust"
     * @param comp  Child to act upon
     */
    public void addLayoutComponent(String name, Component comp) {
	// Unrecognised names are ignored, and name must be non-null because equals is called on it.
	if (name.equals("Mailbox"))
	    mailbox = comp;
	else if (name.equals("Toolbar"))
	    toolbar = comp;
	else if (name.equals("Document"))
	    document = comp;
	else if (name.equals("Adjust") && comp instanceof TabAdjustment) {
	    // Registering as observer makes tab drags on this strip call update.
	    adjust = comp;
	    ((TabAdjustment) adjust).addObserver(this);
	}
    }

    /**
     * Removes a child from the Layout
     *
     * @param comp  Child to act upon
     */
    public void removeLayoutComponent(Component comp) {
	if (comp == mailbox)
	    mailbox = null;
	else if (comp == toolbar)
	    toolbar = null;
	else if (comp == document)
	    document = null;
	else if (comp == adjust) {
	    ((TabAdjustment)adjust).deleteObserver(this);
	    adjust = null;
	}
    }

    /** Called when the tabs are moved */
    public void update(TabAdjustment a, int tabNum) {
	// Only tab 0 of the registered strip matters; doLayout repositions the children from the new
	// tab position and validate then refreshes the container.
	if (a == adjust && tabNum == 0) {
	    adjust.getParent().doLayout();
	    adjust.getParent().validate();
	}
    }

    public void setVisible(int i, boolean b) {
    }

    /**
     * Determines the best-fit size possible
     *
     * @param parent  Container to layout
     * @return The dimension of the best fit size possible
     */
    public Dimension preferredLayoutSize(Container parent) {
	// Width is the widest stacked component plus hgap, and height sums each plus vgap; e.g.
	// 200x100, 300x30 and 250x400 with gaps 10 give 310x560, and a 12-wide strip then adds 22 to
	// the width.
	Dimension d = new Dimension(0, 0);

	if (mailbox != null && mailbox.isVisible()) {
	    Dimension size = mailbox.getPreferredSize();
	    d.width = Math.max(size.width + hgap, d.width);
	    d.height += size.height + vgap;
	}

	if (toolbar != null && toolbar.isVisible()) {
	    Dimension size = toolbar.getPreferredSize();
	    d.width = Math.max(size.width + hgap, d.width);
	    d.height += size.height + vgap;
	}

	if (document != null && document.isVisible()) {
	    Dimension size = document.getPreferredSize();
	    d.width = Math.max(size.width + hgap, d.width);
	    d.height += size.height + vgap;
	}

	if (adjust != null && adjust.isVisible()) {
	    Dimension size = adjust.getPreferredSize();
	    d.width += size.width + hgap;
	    d.height = Math.max(size.height + hgap, d.height);
	}

	// Insets are added once, after all components are accumulated.
	Insets insets = parent.getInsets();
	d.width += insets.left + insets.right;
	d.height += insets.top + insets.bottom;
	return d;
    }

    /**
     * Determines the smallest possible size
     *
     * @param parent  Container to layout
     * @return The dimension of the smallest size possible
     */
    public Dimension minimumLayoutSize(Container parent) {
	// Same accumulation as preferredLayoutSize, but using minimum sizes.
	Dimension d = new Dimension(0, 0);

	if (mailbox != null && mailbox.isVisible()) {
	    Dimension size = mailbox.getMinimumSize();
	    d.width = Math.max(size.width + hgap, d.width);
	    d.height += size.height + vgap;
	}

	if (toolbar != null && toolbar.isVisible()) {
	    Dimension size = toolbar.getMinimumSize();
	    d.width = Math.max(size.width + hgap, d.width);
	    d.height += size.height + vgap;
	}

	if (document != null && document.isVisible()) {
	    Dimension size = document.getMinimumSize();
	    d.width = Math.max(size.width + hgap, d.width);
	    d.height += size.height + vgap;
	}

	if (adjust != null && adjust.isVisible()) {
	    Dimension size = adjust.getMinimumSize();
	    d.width += size.width + hgap;
	    d.height = Math.max(size.height + hgap, d.height);
	}

	Insets insets = parent.getInsets();
	d.width += insets.left + insets.right;
	d.height += insets.top + insets.bottom;
	return d;
    }

    /**
     * Actually performs the layout of the children
     *
     * @param parent  Parent of the children
     */
    public void layoutContainer(Container parent) {
	Dimension d = parent.getSize();
	Insets insets = parent.getInsets();

	// Inner rectangle bounded by the insets; every bound below is computed inside it.
	int top = insets.top;
	int bottom = d.height - insets.bottom;
	int left = insets.left;
	int right = d.width - insets.right;

	Dimension mailboxMinimum;
	Dimension mailboxPreferred;
	Dimension toolbarMinimum;
	Dimension toolbarPreferred;
	Dimension documentMinimum;
	Dimension documentPreferred;

	// Absent or hidden components count as 0x0, so the arithmetic below needs no null checks.
	if (mailbox != null && mailbox.isVisible()) {
	    mailboxMinimum = mailbox.getMinimumSize();
	    mailboxPreferred = mailbox.getPreferredSize();
	} else {
	    mailboxMinimum = new Dimension(0, 0);
	    mailboxPreferred = new Dimension(0, 0);
	}

	if (toolbar != null && toolbar.isVisible()) {
	    toolbarMinimum = toolbar.getMinimumSize();
	    toolbarPreferred = toolbar.getPreferredSize();
	} else {
	    toolbarMinimum = new Dimension(0, 0);
	    toolbarPreferred = new Dimension(0, 0);
	}

	if (document != null && document.isVisible()) {
	    documentMinimum = document.getMinimumSize();
	    documentPreferred = document.getPreferredSize();
	} else {
	    documentMinimum = new Dimension(0, 0);
	    documentPreferred = new Dimension(0, 0);
	}

	// position of the tab separating the upper area from the document
	int min;
	if (adjust != null && adjust.isVisible()) {
	    TabAdjustment tabadjust = (TabAdjustment) adjust;
	    // Highest the tab may go: room for the mailbox and toolbar minimums plus two gaps.
	    int lowest = top + mailboxMinimum.height + toolbarMinimum.height + 2 * vgap;
	    // Lowest the tab may go: room for the document minimum and a gap, but never above lowest,
	    // so the range is never empty; e.g. top 0, bottom 600, minimums 50/20/100, vgap 10 give
	    // lowest 90 and max 490.
	    int max = Math.max(lowest, bottom - documentMinimum.height - vgap);
	    int pref = top + mailboxPreferred.height + toolbarPreferred.height + 2 * vgap;

	    tabadjust.setMinimum(lowest);
	    tabadjust.setMaximum(max);
	    min = tabadjust.getTabPosition(0);

	    // -1 is treated as no tab yet, so one is added at the preferred position; otherwise an
	    // out-of-range tab is clamped and written back, e.g. 520 becomes 490 in the example above.
	    if (min == -1) {
		min = pref;
		tabadjust.addTab(min);
	    } else if (min < lowest) {
		min = lowest;
		tabadjust.setTabPosition(0, min);
	    } else if (min > max) {
		min = max;
		tabadjust.setTabPosition(0, min);
	    }
	} else
	    min = top + mailboxPreferred.height + toolbarPreferred.height + 2 * vgap;

	// Stays 0x0 without a visible strip, so the other components then get the full inner width.
	Dimension adjustPreferred = new Dimension(0, 0);

	// The strip takes its preferred width at the right edge and the whole inner height.
	if (adjust != null && adjust.isVisible())
	    adjust.setBounds(right - (adjustPreferred = adjust.getPreferredSize()).width, top,
			     adjustPreferred.width, bottom - top);

	// The mailbox fills from top down to the toolbar; e.g. top 0, tab 200, toolbar 30, vgap 10
	// gives height 150.
	if (mailbox != null && mailbox.isVisible())
	    mailbox.setBounds(left, top, right - left - adjustPreferred.width, min - top - toolbarPreferred.height - 2*vgap);

	if (toolbar != null && toolbar.isVisible()) {
	    toolbar.getPreferredSize();
	    // The toolbar sits one vgap above the tab position, at its preferred height.
	    toolbar.setBounds(left, min - toolbarPreferred.height - vgap, right - left - adjustPreferred.width,
			      toolbarPreferred.height);
	}

	// The document runs from the tab position to the bottom inset with no gap.
	if (document != null && document.isVisible())
	    document.setBounds(left, min, right - left - adjustPreferred.width, bottom - min);
    }
}
