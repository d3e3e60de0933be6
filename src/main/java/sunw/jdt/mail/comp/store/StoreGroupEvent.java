package sunw.jdt.mail.comp.store;

import java.util.EventObject;

/**
 * Event object sent for JDT Mail store group related
 * events.
 *
 */

public class StoreGroupEvent extends EventObject {

    /**
     * The source is the StoreGroup that changed.
     */
    public StoreGroupEvent(Object source) {
	super(source);
    }
}
