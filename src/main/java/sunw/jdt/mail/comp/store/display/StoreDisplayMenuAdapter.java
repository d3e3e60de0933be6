package sunw.jdt.mail.comp.store.display;

import java.awt.Component;
import java.awt.PopupMenu;

import sunw.jdt.mail.comp.util.Selection;

/**
 * <hr>
 * The Menu interface that is attached to the StoreDisplayAdapter.
 *
 * @see StoreDisplayAdapter
 * @see StoreView
 */
public interface StoreDisplayMenuAdapter {
    /**
     * Returns the component object that renders this menu on the
     * screen.
     *
     * @return the PopupMenu for this menu.
     */
    PopupMenu getComponent();

    /**
     * Sets the parent of the popup menu.
     *
     * @param parent the parent of the popup menu
     */
    void setParent(Component parent);

    /**
     * Sets this menu for use with the given selection.
     *
     * @param s selection
     */
    void setSelection(Selection s);

    /**
     * Enables specific commands associated with specific options.
     *
     * @param commands string array of commands to enable
     */
    void setCommands(String commands[]);
}
