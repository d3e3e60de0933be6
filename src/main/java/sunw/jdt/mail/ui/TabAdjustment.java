package sunw.jdt.mail.ui;

import java.util.Enumeration;

/**
 * Implements basic functionality needed by classes using tabs.
 */
public interface TabAdjustment {
    /**
     * Maximum value of limit
     */
    public static final int NO_LIMIT = Integer.MAX_VALUE;

    /**
     * Constants for indicating that there is no marker for this tab
     */
    public static final int NO_MARKER = -1;

    /**
     * Constants for indicating invalid values for getTabPosition
     */
    public static final int INVALID = -1;

    /**
     * Constants for indicating vertical or horizontal separator orientation
     */
    public static final int VERTICAL = 0;
    /**
     * These values are the reverse of SplitLayout.HORIZONTAL and VERTICAL, so a SplitLayout
     * direction cannot be passed to setOrientation unchanged. NO_LIMIT is Integer.MAX_VALUE, so
     * adding anything to it overflows.
     */
    public static final int HORIZONTAL = 1;

    /**
     * Gets the position of the tab.
     * @param tab Which tab to be queried.
     * @return The current intended view position.
     */
    public int getTabPosition(int tab);

    /**
     * Gets the orientation.
     */
    public int getOrientation();

    /**
     * Sets the orientation.
     * @param orientation which orientation is the panel
     */
    public void setOrientation(int orientation);

    /**
     * Gets an enumeration of the tab positions tied to the separators.
     * @return The enumeration containing all the tab positions.
     */
    public Enumeration getTabPositions();

    /**
     * Sets the position of the tab.
     * @param tab Which tab to be changed.
     * @param pos The intended view position.
     */
    public void setTabPosition(int tab, int pos);

    /**
     * Adds a tab at the specified location.
     * @param offset where to add the tab
     */
    public void addTab(int offset);

    /**
     * Deletes a tab at the specified location.
     * @param tab which tab to be removed
     */
    public void deleteTab(int tab);

    /**
     * Adds the specified observer.
     */
    public void addObserver(TabsObserver observer);

    /**
     * Deletes the specified observer.
     */
    public void deleteObserver(TabsObserver observer);

    /**
     * Deletes all observers.
     */
    public void deleteAllObservers();

    /**
     * Sets the view position for the minimum limit.
     */
    public void setMinimum(int limit);

    /**
     * Gets the view position of the maximum limit.
     */
    public int  getMaximum();

    /**
     * Sets the view position for the maximum limit.
     */
    public void setMaximum(int limit);
}
