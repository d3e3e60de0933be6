package sunw.jdt.mail.comp.folder.display;

import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionListener;

import sunw.jdt.mail.URLName;

/**
 * Encapsulation of an entity which wishes to display a collection of
 * folders. (Similar to a bookmarks toolbar). Folders should be listed
 * using their full URL names.
 *
 * This provides a mapping between URLs and folder labels which may not
 * reflect the actual folder name. For example, a folder whose URL name
 * is webmail:/folder12 could be displayed in a button as "Junk Mail".
 *
 */
public interface FolderBookmarksDisplayAdapter {

    /** For ease in putting the bar into a hierachy */
    Component getComponent();

    /**
     * Add a folder.
     * @param name The full name of the folder.
     */
    void addFolderURL(URLName name);

    /**
     * Remove a folder.
     * @param name The full name of the folder.
     */
    void removeFolderURL(URLName name);

    /** Remove all folders (for a clean start) */
    void removeAllFolderURLs();

    /** Set a folder visually as "current" */
    void setSelectedFolderURL(URLName name);

    /** Get the URL of the folder marked as "current" */
    URLName getSelectedFolderURL();

    /** Set a custom "flag" image for a folder */
    void setFolderURLFlag(Image flag, URLName name);

    /** Set the mail folder used to shorten folder labels */
    void setMailFolder(String mailfolder);

    /** Set a listener for this to detect action events from it's buttons. */
    void addActionListener(ActionListener l);

    /** Remove a listener for this to detect action events from it's buttons. */
    void removeActionListener(ActionListener l);
}
