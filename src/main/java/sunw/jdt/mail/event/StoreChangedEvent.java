package sunw.jdt.mail.event;

import sunw.jdt.mail.Store;

/**
 * Tells that a store changed its state; the flags say how.
 */
public class StoreChangedEvent extends MailEvent {

    /** The store is connected. */
    public static final int CONNECTED = 1;
    /** The login was cancelled, the store is unlocked. */
    public static final int UNLOCKED = 2;
    /** A login is in progress, the store is locked. */
    public static final int LOCKED = 4;
    /** The store is disconnected. */
    public static final int DISCONNECTED = 8;

    private int flags;

    public StoreChangedEvent(Store store, int flags) {
	super(store);
	this.flags = flags;
    }

    public int getFlags() {
	return flags;
    }

    public void dispatch(Object listener) {
	((StoreChangedListener)listener).storeChanged(this);
    }
}
