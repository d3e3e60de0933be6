/*
 * Holds an ordered list that mixes Store objects and nested StoreGroup objects, and synchronously
 * notifies registered listeners after every rename, addition or removal. Each listener gets an
 * event whose source is this group; callers of getItems must cast each element themselves.
 */
package sunw.jdt.mail.comp.store;

import java.util.Enumeration;
import java.util.Vector;

import sunw.jdt.mail.Store;

/**
 * This class is used to group stores.
 *
 */

public class StoreGroup {

    private String name;
    private String propName;
    private Vector storeList = new Vector();
    private Vector listeners = new Vector();

    public StoreGroup(String name) {
        this.name = name;
        // With no explicit property name, the identity hash code as decimal text stands in as one;
        // it is not guaranteed unique.
        propName = Integer.toString(hashCode());
    }

    public StoreGroup(String name,String propName) {
        this.name = name;
        this.propName = propName;
    }

    public String
    getName() {
	return name;
    }

    public void
    setName(String name) {
	this.name = name;
	sendModifiedEvent();
    }

    public void
    addStore(Store store) {
        // No duplicate check is made, so adding the same store twice lists it twice.
        storeList.addElement(store);
	sendModifiedEvent();
    }

    public void
    removeStore(Store store) {
        // removeElement drops only the first equal entry, and the event is sent even when nothing
        // was removed.
        storeList.removeElement(store);
	sendModifiedEvent();
    }

    public void
    addStoreGroup(StoreGroup subGroup) {
        storeList.addElement(subGroup);
	sendModifiedEvent();
    }

    public void
    removeStoreGroup(StoreGroup subGroup) {
	storeList.removeElement(subGroup);
	sendModifiedEvent();
    }

    public int
    getNumItems() {
        return storeList.size();
    }

    public Enumeration
    getItems() {
        return storeList.elements();
    }

    public void
    addStoreGroupListener(StoreGroupListener listener) {
	listeners.addElement(listener);
    }

    public void
    removeStoreGroupListener(StoreGroupListener listener) {
	listeners.removeElement(listener);
    }

    /**
     * Send a "store group modified" event to all the listeners
     */
    private void
    sendModifiedEvent() {
	StoreGroupEvent evt = new StoreGroupEvent(this);
	Enumeration e = listeners.elements();
	while (e.hasMoreElements())
	    ((StoreGroupListener)e.nextElement()).storeGroupChanged(evt);
    }

}
