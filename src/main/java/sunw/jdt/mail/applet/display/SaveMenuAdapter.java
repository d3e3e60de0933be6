package sunw.jdt.mail.applet.display;

import java.awt.PopupMenu;

import sunw.jdt.mail.Folder;

/**
 * Interface providing menu like behavior to save a opened Folder.
 * Provide interface for managing a list of recent folders and
 * folder management panel.
 */
public interface SaveMenuAdapter {
    /**
     * addRecent receives folders for the recent list that the adapter manages.
     */
    public void addRecent(Folder f);
    public void addSaveMenuListener(SaveMenuListener l);
    public void removeSaveMenuListener(SaveMenuListener l);
    /**
     * Returns the popup menu that listeners receive SaveMenuEvents from.
     */
    public PopupMenu getComponent();
    public void fillMenu();
}
