package sunw.jdt.mail.comp.store;

/**
 * This class represents the view of the StoreComponent.
 * It is used to get and set the current structure
 * of store groups and their contents in the serverview.
 *
 */

public class StoreViewModel {

    StoreGroup top;

    /**
     * Keeps the given top group by reference; setStoreViewModel installs it as the display's top
     * group.
     */
    StoreViewModel(StoreGroup top) {
        this.top = top;
    }

    public StoreEnumeration
    getStores() {
	return new StoreEnumeration(null);
    }
}
