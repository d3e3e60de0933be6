package sunw.jdt.mail.comp.store;

import sunw.jdt.mail.comp.util.Selection;

/**
 * Class for notifying the selection of a store group(s) to
 * selection listeners.
 * 
 */

public class StoreGroupSelection extends Selection {

    protected int current;
    protected StoreGroup[] groups;

    public StoreGroupSelection(StoreGroup[] groups, int current) {
	this.groups = groups;
	this.current = current;
    }

    public StoreGroup
    getCurrentStoreGroup() {
	// A null array yields null; otherwise current must be a valid index, or
	// ArrayIndexOutOfBoundsException is thrown.
	if (groups == null)
	    return null;
	else
	    return groups[current];
    }

    public StoreGroup[]
    getStoreGroups() {
	return groups;
    }


}
