/*
 * Wraps a raw Enumeration and returns its elements cast to Store, so nextStore throws
 * ClassCastException on any non-Store element.
 */
package sunw.jdt.mail.comp.store;

import java.util.Enumeration;

import sunw.jdt.mail.Store;

/**
 * Enumeration for JDT Mail store objects.
 *
 */

public class StoreEnumeration {

    Enumeration storeEnum;

    StoreEnumeration(Enumeration storeEnum) {
	this.storeEnum = storeEnum;
    }

    public boolean
    hasMoreStores() {
	return storeEnum.hasMoreElements();
    }

    public Store
    nextStore() {
	return (Store)storeEnum.nextElement();
    }
}
