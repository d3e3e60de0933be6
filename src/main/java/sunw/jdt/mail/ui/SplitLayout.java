package sunw.jdt.mail.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * A layout manager that splits a panel into two components, either
 * left/right or top/bottom, with a tabs component that controls the
 * position of the split.
 * The layout manager takes attribute names <code>left</code>, <code>right</code>,
 * <code>top</code>, <code>bottom</code>, <code>tabs</code> and <code>alttabs</code>.
 */
public class SplitLayout implements LayoutManager, TabsObserver {
    /**
     * Orientation indicating a left-right (horizontally split) layout.
     */
    public static final int HORIZONTAL = 0;
    /**
     * Orientation indicating a top-bottom (vertically split) layout.
     */
    public static final int VERTICAL = 1;

    /**
     * The component placed on the top.
     */
    Component topcomp;
    /**
     * The component placed on the bottom.
     */
    Component bottomcomp;
    /**
     * The component placed on the left.
     */
    Component leftcomp;
    /**
     * The component placed on the right.
     */
    Component rightcomp;
    /**
     * The component that is the tab display and control panel.
     */
    Component tabs;
    /**
     * Position of the split between the two components; -1 until the
     * first layout.
     */
    int tabPosition = -1;

    /**
     * This is the horizontal gap (in pixels) which specifies the space
     * between the left and right children.
     */
    int hgap;

    /**
     * This is a vertical gap that is the same idea as the {@link #hgap}.
     */
    int vgap;

    /**
     *  Indicates whether this layout is split horizontally or vertically.
     */
    int direction = HORIZONTAL;

    /**
     * Whether the Tabs moved to the very bottom in the case of
     * HORIZONTAL block (or at the very left if VERTICAL block).
     */
    protected boolean alternateTabs = false;

    /**
     * Creates a split layout manager with hgap and vgap set to 0.
     */
    public SplitLayout() {
    }

    /**
     * Creates a new split layout manager with the indicated horizontal
     * and vertical gaps.
     *
     * @param hgap The horizontal gap which is treated as an inter-component
     * gap.
     * @param vgap The vertical gap which is treated as an inter-component gap.
     **/
     public SplitLayout(int hgap, int vgap) {
        // Each gap is split around the divider: horizontalLayout uses hgap and verticalLayout uses
        // vgap. The size methods also add the gap once when either side is visible.
        this.hgap = hgap;
        this.vgap = vgap;
    }

    /**
     * Specifies the orientation of the layout. Can be either HORIZONTAL
     * or VERTICAL.
     */
    public void setOrientation(int dir) {
        // dir should be this class's HORIZONTAL or VERTICAL. Every check compares only against
        // HORIZONTAL, so any other value is treated as VERTICAL. The change takes effect at the
        // next size query or layout.
        direction = dir;
    }

    /**
     * Figures out the horizontal layout dimensions.
     */
    protected Dimension horizontalLayoutSize(Insets insets, boolean pref) {
        // Left and right sit side by side above or below the tabs, so their widths add and the
        // height is the larger of the two. Example: left 200x300, right 400x250, hgap 4, tabs
        // 600x20 gives max(604, 600) = 604 wide and 300 + 20 = 320 high, plus the insets. Unset or
        // invisible components add nothing.
        int width = 0, height = 0;
        Dimension d = null;

        if (leftcomp != null && leftcomp.isVisible()) {
            if (pref)
                d = leftcomp.getPreferredSize();
            else
                d = leftcomp.getMinimumSize();
            width += d.width;
            if (d.height > height)
                height = d.height;
        }
        if (rightcomp != null && rightcomp.isVisible()) {
            if (pref)
                d = rightcomp.getPreferredSize();
            else
                d = rightcomp.getMinimumSize();
            width += d.width;
            if (d.height > height)
                height = d.height;
        }
        if ((rightcomp != null && rightcomp.isVisible()) || (leftcomp != null && leftcomp.isVisible()))
            width += hgap;
        if (tabs != null && tabs.isVisible()) {
            if (pref)
                d = tabs.getPreferredSize();
            else
                d = tabs.getMinimumSize();
            // the width has to be max(tabs.width, sum(others.width))
            if (d.width > width)
                width = d.width;
            height += d.height;
        }


        return new Dimension(insets.left + insets.right + width,
                insets.top + insets.bottom + height);
    }

    /**
     * Figures out the vertical layout dimensions.
     */
    protected Dimension verticalLayoutSize(Insets insets, boolean pref) {
        // Top and bottom are stacked beside the tabs, so their heights add and the tabs add their
        // width. Example: top 300x200, bottom 250x100, vgap 4, tabs 20x400 gives 300 + 20 = 320
        // wide and max(304, 400) = 400 high, plus the insets.
        int width = 0, height = 0;
        Dimension d = null;

        if (topcomp != null && topcomp.isVisible()) {
            if (pref)
                d = topcomp.getPreferredSize();
            else
                d = topcomp.getMinimumSize();
            if (d.width > width)
                width = d.width;
            height += d.height;
        }
        if (bottomcomp != null && bottomcomp.isVisible()) {
            if (pref)
                d = bottomcomp.getPreferredSize();
            else
                d = bottomcomp.getMinimumSize();
            if (d.width > width)
                width = d.width;
            height += d.height;
        }
        if ((topcomp != null && topcomp.isVisible()) || (bottomcomp != null && bottomcomp.isVisible()))
            height += vgap;

        if (tabs != null && tabs.isVisible()) {
            if (pref)
                d = tabs.getPreferredSize();
            else
                d = tabs.getMinimumSize();
            // the height has to be max(tabs.height, sum(others.height))
            width += d.width;
            if (d.height > height)
                height = d.height;
        }


        return new Dimension(insets.left + insets.right + width,
                insets.top + insets.bottom + height);
    }

    /**
     * Returns the preferred dimensions for this layout, computed from the
     * preferred sizes of the visible components and the gaps.
     */
    public Dimension preferredLayoutSize(Container parent) {
        if (direction == HORIZONTAL)
            return horizontalLayoutSize(parent.getInsets(), true);
        else
            return verticalLayoutSize(parent.getInsets(), true);
    }

    /**
     * Returns the minimum dimensions this layout needs, computed from the
     * minimum sizes of the visible components and the gaps.
     */
    public Dimension minimumLayoutSize(Container parent) {
        if (direction == HORIZONTAL)
            return horizontalLayoutSize(parent.getInsets(), false);
        else
            return verticalLayoutSize(parent.getInsets(), false);
    }

    /**
     * Lays out the panel.
     */
    public void layoutContainer(Container target) {
        if (direction == HORIZONTAL)
            horizontalLayout(target);
        else
            verticalLayout(target);
    }

    /**
     * Does the split layout in the horizontal mode
     */
    protected void horizontalLayout(Container target) {
        // Layout does nothing for an empty container, and also while a required component is
        // missing. In those cases the children keep their previous bounds.
        if (target.getComponentCount() == 0) {
            return;
        }
        // all of the tabs, left and right components are required
        if (tabs == null || leftcomp == null || rightcomp == null)
            return;

        Insets insets = target.getInsets();
        Dimension dim = target.getSize();
        Dimension pref;

        int w, h;
        // h holds the usable width and w the usable height inside the insets. Both shrink as the
        // tabs and the left side take their space.
        h = dim.width - (insets.left + insets.right);
        w = dim.height - (insets.top + insets.bottom);

        int x = insets.left, y = insets.top;

        // now do the processing in an orderly fashion
        if (tabs.isVisible() && alternateTabs) { // put tabs at the bottom
            // Only the tabs' preferred height is used, and they always span the full inner width.
            // At the bottom they take no space from the top, so y stays where it is.
            pref = tabs.getPreferredSize();
            tabs.setBounds(insets.left, y + w - pref.height, h, pref.height);
            w -= pref.height;
        } else if (tabs.isVisible()) { // put tabs at top
            pref = tabs.getPreferredSize();
            tabs.setBounds(x, y, h, pref.height);
            w -= pref.height;
            // The content starts below the tabs.
            y += pref.height;
        }
        // The first layout seeds the split from the left component's preferred width and registers
        // it as a tab. Later layouts use the value update() copies back from tab 0. This runs even
        // when the tabs are hidden. The cast holds because addLayoutComponent only stores a
        // TabAdjustment in tabs.
        if (tabPosition == -1) {
            tabPosition = leftcomp.getPreferredSize().width;
            ((TabAdjustment)tabs).addTab(tabPosition);
        }
        // With only one side visible, that side fills the whole area beside the tabs and the split
        // position is ignored.
        if (leftcomp.isVisible()) {
            if (!rightcomp.isVisible())
                leftcomp.setBounds(x, y, h, w);
            else {
                leftcomp.setBounds(x, y, tabPosition-hgap/2, w);
                x += tabPosition + hgap;
                h -= tabPosition + hgap;
            }
        }
        if (rightcomp.isVisible())
            rightcomp.setBounds(x, y, h, w);
    }

    /**
     * Does the split layout in the vertical mode
     */
    protected void verticalLayout(Container target) {
        if (target.getComponentCount() == 0) {
            return;
        }
        // all of the tabs, top and bottom components are required
        if (tabs == null || topcomp == null || bottomcomp == null)
            return;

        Insets insets = target.getInsets();
        Dimension dim = target.getSize();
        Dimension pref;

        int w, h;
        // As in horizontalLayout, h is the usable width and w the usable height.
        h = dim.width - (insets.left + insets.right);
        w = dim.height - (insets.top + insets.bottom);

        int x = insets.left, y = insets.top;

        // now do the processing in an orderly fashion
        if (tabs.isVisible() && alternateTabs) { // put tabs at the very left
            // Only the tabs' preferred width is used, and they always span the full inner height.
            pref = tabs.getPreferredSize();
            tabs.setBounds(x, y, pref.width, w);
            h -= pref.width;
            x += pref.width;
        } else if (tabs.isVisible()) { // put tabs at the very right (in LtoR)
            pref = tabs.getPreferredSize();
            // The tabs are aligned against the right inset, so x stays at the left inset and the
            // content starts there.
            tabs.setBounds(dim.width - (insets.right + pref.width), y, pref.width, w);
            h -= pref.width;
        }
        // The first layout seeds the split from the top component's preferred height, as in
        // horizontalLayout.
        if (tabPosition == -1) {
            tabPosition = topcomp.getPreferredSize().height;
            ((TabAdjustment)tabs).addTab(tabPosition);
        }
        if (topcomp.isVisible()) {
            if (!bottomcomp.isVisible())
                topcomp.setBounds(x, y, h, w);
            else {
                topcomp.setBounds(x, y, h, tabPosition-vgap/2);
                y += tabPosition + vgap;
                w -= tabPosition + vgap;
            }
        }
        if (bottomcomp.isVisible())
            bottomcomp.setBounds(x, y, h, w);
     }

    /**
     * Adds the specified component with the specified name to the layout.
     * @param name The name of the component to be added.
     * @param comp The component to be added.
     */
    public void addLayoutComponent(String name, Component comp) {
        // Names match case-insensitively, and a null name throws a NullPointerException. An
        // unrecognised name is ignored. Each call replaces whatever component held that role.
        if (name.equalsIgnoreCase("top"))
            topcomp = comp;
        else if (name.equalsIgnoreCase("bottom"))
            bottomcomp = comp;
        else if (name.equalsIgnoreCase("left"))
            leftcomp = comp;
        else if (name.equalsIgnoreCase("right"))
            rightcomp = comp;
        else if (name.equalsIgnoreCase("tabs")) {
            // A tabs component that does not implement TabAdjustment is ignored, and the previous
            // tabs, or none, stay in place.
            if (comp instanceof TabAdjustment) {
                tabs = comp;
                ((TabAdjustment)tabs).addObserver(this);
            }
        } else if (name.equalsIgnoreCase("alttabs")) {
            if (comp instanceof TabAdjustment) {
                // alternateTabs is set only here and never cleared, so a later "tabs" add keeps
                // the alternate placement.
                alternateTabs = true;
                tabs = comp;
                ((TabAdjustment)tabs).addObserver(this);
            }
        }
    }

    /**
     * Removes the specified component from the layout.
     * @param comp The component to remove.
     */
    public void removeLayoutComponent(Component comp) {
    }

    /**
     * Called when the tabs change; takes the new split position from the
     * first tab and lays out the parent again.
     * <p>
     * @param caller The object calling the method.
     * @param argument An arbitrary argument that can be used by the observer.
     */
    public void update (TabAdjustment caller, int argument) {
        // caller and argument are ignored; the split always follows tab 0 of the current tabs
        // component. doLayout repositions the children right away with the new position, and
        // validate then lays out any invalid descendants.
        tabPosition = ((TabAdjustment)tabs).getTabPosition(0);
        tabs.getParent().doLayout ();
        tabs.getParent().validate();
    }

    /**
     * Shows both sides, or hides the given side (FIRST is the left/top one)
     * and shows the other.
     */
    public void setVisible(int side, boolean show) {
        // With show true both sides become visible whatever side is. With show false, side FIRST hides
        // the left or top component and any other value hides the right or bottom one.
        boolean showFirst = true;
        boolean showSecond = true;
        if (!show)
            if (side == FIRST)
                showFirst = false;
            else
                showSecond = false;
        if (direction == HORIZONTAL) { // horizontal orientation
            if (leftcomp != null)
                leftcomp.setVisible(showFirst);
            if (rightcomp != null)
                rightcomp.setVisible(showSecond);
            // tabs must be set and inside a container here, or getParent() yields null and this
            // throws.
            tabs.getParent().validate();
        } else { // vertical orientation
            if (topcomp != null)
                topcomp.setVisible(showFirst);
            if (bottomcomp != null)
                bottomcomp.setVisible(showSecond);
            tabs.getParent().validate();
        }
    }

}
