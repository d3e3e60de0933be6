package sunw.jdt.mail.comp.store.display.util;

/**
 * Receives a URLInfoEvent; its getters tell which parts changed.
 */
public interface URLInfoListener 
{   
    /** Notifies that parts of the URL information have been modified. */
    public void updateURLInfo(URLInfoEvent e);
}
