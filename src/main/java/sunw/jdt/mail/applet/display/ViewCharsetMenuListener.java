package sunw.jdt.mail.applet.display;

/**
* Listener interface for change character set menu
*/
public interface ViewCharsetMenuListener {
    /**
     * Called with the event whose getSelection returns the chosen character set.
     */
    public void viewCharsetMenuSelection(ViewCharsetMenuEvent evt);
}
