package sunw.jdt.mail.comp.store;

/**
 * Interface for listeners interested in JDT Mail 
 * store group specific events, such as the group
 * getting modified.
 *
 */

public interface StoreGroupListener {

    /**
     * Called synchronously after each add, remove or rename on the group.
     */
    public void storeGroupChanged(StoreGroupEvent evt);
}
