/*
 * LayoutManager that stores components under the names "Left", "Right" and "Adjust" and lays them
 * out side by side with a split between them. The adjuster is a TabAdjustment. Its tab 0 gives the
 * split position, and this layout observes it so that moving the tab triggers a relayout of the
 * parent. When the adjuster is present it takes a full-width strip along the bottom, and the left
 * and right components share the height above it.
 */
package sunw.jdt.mail.comp.msgchsr.display.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import sunw.jdt.mail.ui.TabAdjustment;
import sunw.jdt.mail.ui.TabsObserver;

// ChooserLayout places a left and a right component split by an adjustable tab

class ChooserLayout implements LayoutManager, TabsObserver {
	/**
	 * hgap is left on each side of the split and added to every component's width; vgap is added
	 * to every component's height.
	 */
	private int hgap, vgap;
	private Component left;
	private Component right;
	private Component adjust;

	public ChooserLayout() {
		this(0, 0);
	}

	public ChooserLayout(int hgap, int vgap) {
		super();
		this.hgap = hgap;
		this.vgap = vgap;
		left = right = adjust = null;
	}

	public void addLayoutComponent(String name, Component comp) {
		// Names other than these three are ignored. An "Adjust" component that is not a
		// TabAdjustment is not stored.
		if (name.equals("Left")) {
			left = comp;

		} else if (name.equals("Right")) {
			right = comp;
		} else if (name.equals("Adjust")) {
			// The adjuster is set to orientation 1 and observed here, so that its tab moves reach
			// update.
			if (comp instanceof TabAdjustment) {
				adjust = comp;
				((TabAdjustment) adjust).
			    		setOrientation(1);
				((TabAdjustment) adjust).addObserver(this);
			}
		}
	}

	/**
	 * Matched by identity. A component this layout does not hold is ignored; the adjuster also
	 * stops being observed.
	 */
	public void removeLayoutComponent(Component comp) {
		     if (comp == left)  { left = null; }
		else if (comp == right) { right = null; }
		else if (comp == adjust){ 
			((TabAdjustment)adjust).deleteObserver(this);
			adjust = null; 
		}
	}

	public void update(TabAdjustment b, int tab) {
		// Only tab 0 of the adjuster this layout holds causes a relayout; other tabs and other
		// adjusters are ignored.
		if ((b == adjust) && (tab == 0)) {
			adjust.getParent().doLayout();
			adjust.getParent().validate();
		}
	}

	/**
	 * Left and right widths add up while their heights take the maximum; the adjuster height is
	 * then stacked below. For example, with both gaps 2, left 100x200, right 150x180 and adjuster
	 * 10x8, the width is 254 and the height is 202+10=212, before insets.
	 */
	public Dimension preferredLayoutSize(Container target) {
		Dimension me = new Dimension(0, 0);
		if ((left != null) && left.isVisible()) {
			Dimension d = left.getPreferredSize();
			me.width += d.width + hgap;
			me.height = Math.max(d.height + vgap, me.height);
		}
		if ((right != null) && right.isVisible()) {
			Dimension d = right.getPreferredSize();
			me.width += d.width + hgap;
			me.height = Math.max(d.height + vgap, me.height);
		}
		if ((adjust != null) && adjust.isVisible()) {
			Dimension d = adjust.getPreferredSize();
			me.width = Math.max(d.width + hgap, me.width);
			me.height += d.height + vgap;
		}

		Insets in = target.getInsets();
		me.width += in.left + in.right;
		me.height += in.top + in.bottom;

		return me;
	}

	/**
	 * Same rule as preferredLayoutSize, applied to minimum sizes.
	 */
	public Dimension minimumLayoutSize(Container target) {
		Dimension me = new Dimension(0, 0);
		if ((left != null) && left.isVisible()) {
			Dimension d = left.getMinimumSize();
			me.width += d.width + hgap;
			me.height = Math.max(d.height + vgap, me.height);
		}
		if ((right != null) && right.isVisible()) {
			Dimension d = right.getMinimumSize();
			me.width += d.width + hgap;
			me.height = Math.max(d.height + vgap, me.height);
		}
		if ((adjust != null) && adjust.isVisible()) {
			Dimension d = adjust.getMinimumSize();
			me.width = Math.max(d.width + hgap, me.width);
			me.height += d.height + vgap;
		}

		Insets in = target.getInsets();
		me.width += in.left + in.right;
		me.height += in.top + in.bottom;

		return me;
	}

	public void layoutContainer(Container target) {
		int split = -1;
		Dimension d = target.getSize();
		Insets in = target.getInsets();

		// Get the border of the layout
		int aTop    = in.top;
		int aBottom = d.height - in.bottom;;
		int aLeft   = in.left;
		int aRight  = d.width - in.right;

		// Get the Dimensions for both components
		Dimension dLMin, dLPref;
		Dimension dRMin, dRPref;
		if ((left != null) && left.isVisible()){
			dLMin  = left.getMinimumSize();
			dLPref = left.getPreferredSize();
		} else {
			dLMin  = new Dimension(0, 0);
			dLPref = new Dimension(0, 0);
		}

		if ((right != null) && right.isVisible()){
			dRMin  = right.getMinimumSize();
			dRPref = right.getPreferredSize();
		} else {
			dRMin  = new Dimension(0, 0);
			dRPref = new Dimension(0, 0);
		}

		// The tab may range from hgap past the left inset to hgap before the right edge. Its
		// starting position sits just after the left component's preferred width.
		if ((adjust != null) && adjust.isVisible()) {
			TabAdjustment t = (TabAdjustment) adjust;
			int tabMin = aLeft  + hgap;
			int tabMax = aRight - hgap;
			int tabPos = aLeft  + dLPref.width + hgap;
			t.setMinimum(tabMin);
			t.setMaximum(tabMax);
			// A -1 position means no tab exists yet, so one is added at tabPos. For example, inset
			// 0, left preferred width 120 and hgap 4 give 124. An existing tab outside the range
			// is clamped and written back.
			split = t.getTabPosition(0);
			if (split == -1) {
				split = tabPos;
				t.addTab(split);
			} else if (split < tabMin) {
				split = tabMin;
				t.setTabPosition(0, split);
			} else if (split > tabMax) {
				split = tabMax;
				t.setTabPosition(0, split);
			}
		} else {
			// Without an adjuster the split lies 20% of the inner width past the left inset, e.g. 500 gives 100.
			split = aLeft + ((aRight - aLeft) * 2) / 10;
		}

		Dimension dMe = new Dimension(0, 0);
		// Without a visible adjuster, dMe stays 0x0, so the left and right components get the full
		// height.
		if ((adjust != null) && adjust.isVisible()) {
			dMe = adjust.getPreferredSize();
			adjust.setBounds(aLeft, aBottom - dMe.height, 
					 (aRight - aLeft), dMe.height);
		}

		// The left component ends hgap before the split: with split 124, hgap 4 and aLeft 0, its
		// width is 120.
		if ((left != null) && left.isVisible()) {
			left.setBounds(aLeft, aTop, 
				       (split - hgap - aLeft),
				       (aBottom - aTop - dMe.height));
		}

		if ((right != null) && right.isVisible()) {
			// The right component starts hgap after the split: with split 124, hgap 4 and aRight
			// 500, it sits at x 128 with width 372.
			right.setBounds(split + hgap, aTop, 
					(aRight - split - hgap), 
					(aBottom - aTop - dMe.height));
		}
	}

	/**
	 * Does nothing: changes to tab visibility are not acted on by this layout.
	 */
	public void setVisible(int tab, boolean show) {
	}
}
