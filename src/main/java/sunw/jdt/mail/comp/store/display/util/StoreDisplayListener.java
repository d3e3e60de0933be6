package sunw.jdt.mail.comp.store.display.util;

/**
 * A StoreDisplayListener is a listener for a nodes selection in
 * the StoreDisplay.
 */
public class StoreDisplayListener {
}
