package sunw.jdt.mail.event;

import sunw.jdt.mail.Store;

/**
 * Tells that a store changed its state; the flags say how: 1 connected, 2 unlocked (the login
 * was cancelled), 4 locked (a login is in progress), 8 disconnected.
 */
public class StoreChangedEvent extends MailEvent {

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
