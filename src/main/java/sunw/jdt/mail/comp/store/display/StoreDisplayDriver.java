package sunw.jdt.mail.comp.store.display;

import java.util.Enumeration;

import sunw.jdt.mail.Store;
import sunw.jdt.mail.comp.util.FolderSelection;
import sunw.jdt.mail.comp.util.Selection;

/**
 * <hr>
 * The driver interface for the view that lists the
 * collection of stores and their top-levels folders the
 * Mail UI component is aware of.
 */
public interface StoreDisplayDriver {
    /**
     * Adds a store to the collection of known stores.
     *
     * @param store the new store
     */
    void addStore(Store store);

    /**
     * Removes a store from the collection of known stores.
     *
     * @param store the store to be removed
     */
    void removeStore(Store store);

    /**
     * Obtains a list of all the known stores.
     *
     * @return the known stores
     */
    Enumeration getStores();

    /**
     * Obtains a list of the currently selected folders.
     */
    FolderSelection getSelectedFolders();

    /**
     * Sets this display's selection to the specified selection.
     */
    boolean setSelection(Selection selection);
}
