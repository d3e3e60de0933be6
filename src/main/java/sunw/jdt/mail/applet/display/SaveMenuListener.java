package sunw.jdt.mail.applet.display;

/**
* Listener interface for SaveMenu selection
*/
public interface SaveMenuListener {
    /**
     * Called once for each save menu choice, with a SaveMenuEvent describing it.
     */
    public void saveMenuSelection(SaveMenuEvent evt);
}
