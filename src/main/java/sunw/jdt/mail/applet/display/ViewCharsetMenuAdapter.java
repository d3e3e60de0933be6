package sunw.jdt.mail.applet.display;

import java.awt.PopupMenu;

/**
 * Interface for displaying a menu, allowing the user to
 * override the character set to be used when displaying messages.
 *
 */
public interface ViewCharsetMenuAdapter {
    public void addViewCharsetMenuListener(ViewCharsetMenuListener l);
    public void removeViewCharsetMenuListener(ViewCharsetMenuListener l);
    /**
     * Returns the popup menu that issues ViewCharsetMenuEvents to the registered listeners.
     */
    public PopupMenu getComponent();
}
