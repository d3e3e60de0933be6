/*
 * Keeps an ordered list of bookmarked folder URLNames, shows them through a display adapter taken
 * from the default display factory, and stores them as one '|'-separated string in the user mail
 * properties. Clicks in the display reach FolderBookmarksController, which calls dispatchEvent to
 * notify every registered listener. Each add or remove that changes the list rewrites the stored
 * string and then rebuilds the display, which reapplies the last folder selection. Bookmarks are
 * read from properties only when a Properties object is given to the constructor.
 */
package sunw.jdt.mail.comp.folder;

import java.awt.BorderLayout;
import java.awt.Panel;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import sunw.jdt.mail.Folder;
import sunw.jdt.mail.URLName;
import sunw.jdt.mail.comp.folder.display.FolderBookmarksDisplayAdapter;
import sunw.jdt.mail.comp.folder.display.FolderDisplayFactory;
import sunw.jdt.mail.comp.util.FolderCache;
import sunw.jdt.mail.comp.util.FolderSelection;
import sunw.jdt.mail.ui.MailResource;

public class FolderBookmarks extends Panel {
    /**
     * Holds URLName elements; addBookmark skips a URL that is already equal to one in the list.
     */
    Vector bookmarks = new Vector();
    FolderBookmarksDisplayAdapter display;
    FolderBookmarksController controller;
    Vector listeners = new Vector();
    Properties props;
    private FolderSelection selection;

    public FolderBookmarks() {
        this(null);
    }

    /**
     * The controller must exist before it is registered on the display, and loading fills the
     * display before its component is added to this panel; with null props nothing is loaded.
     */
    public FolderBookmarks(Properties props) {
        controller = new FolderBookmarksController(this);
        display = FolderDisplayFactory.getDefault().getNewFolderBookmarksDisplay();
        display.addActionListener(controller);

        this.props = props;
        loadProperties();

        setLayout(new BorderLayout());
        add(display.getComponent());
    }

    public Enumeration elements() {
        return bookmarks.elements();
    }

    /**
     * A null selection or a null current folder throws NullPointerException, which clears the
     * highlighted bookmark. The selection is stored first, even when null, so updateDisplay can
     * reapply it later.
     */
    public void setFolderSelection(FolderSelection selection) {
        try {
            this.selection = selection;
            display.setSelectedFolderURL(selection.getCurrentFolder().getURL());
        } catch (NullPointerException e) {
            display.setSelectedFolderURL(null);
        }
    }

    public void addFolderBookmarksListener(FolderBookmarksListener listener) {
        listeners.addElement(listener);
    }

    public void removeFolderBookmarksListener(FolderBookmarksListener listener) {
        listeners.removeElement(listener);
    }

    /**
     * Listeners are called synchronously on the caller's thread, in the order they registered.
     */
    public void dispatchEvent(FolderBookmarksEvent evt) {
        Enumeration en = listeners.elements();

        while (en.hasMoreElements()) {
            FolderBookmarksListener l = (FolderBookmarksListener) en.nextElement();
            l.folderBookmarksAction(evt);
        }
    }

    /**
     * Matches by URLName equality and removes only the first match; when there is no match nothing
     * is saved or redrawn.
     */
    public synchronized void removeBookmark(URLName url) {
        int i;

        if ((i = bookmarks.indexOf(url)) != -1) {
            bookmarks.removeElementAt(i);
            writeOutBookmarks();
            updateDisplay();
        }
    }

    public synchronized void removeBookmark(Folder fold) {
        int i;

        if ((i = locateBookmark(fold)) != -1) {
            bookmarks.removeElementAt(i);
            writeOutBookmarks();
            updateDisplay();
        }
    }

    /**
     * A bookmark with protocol "unknown" came from a stored name that had no scheme, so it is
     * compared by file part only and matches a folder URL of any protocol or host with that file.
     * Other bookmarks need full equality.
     */
    protected int locateBookmark(Folder fold) {
        int len = bookmarks.size();
        URLName u =  fold.getURL();
        for (int i = 0 ; i < len ; i++) {
            URLName u1 = (URLName) bookmarks.elementAt(i);
        if (u1.getProtocol().equals("unknown")) {
                if (u1.getFile().equals(u.getFile()))
                    return i;
        } else if (u1.equals(u))
            return i;
      }

	return -1;
    }

    public synchronized boolean contains(Folder fold) {
        if (locateBookmark(fold) == -1)
            return false;
        return true;
    }

    /**
     * Uses exact equality, so unlike contains(Folder) it does not match an "unknown" bookmark by
     * file part.
     */
    public synchronized boolean contains(URLName url) {
        return bookmarks.contains(url);
    }

    public synchronized void addBookmark(URLName folderURL) {
        if (!contains(folderURL)) {
            bookmarks.addElement(folderURL);
            writeOutBookmarks();
            updateDisplay();
        }
    }

    /**
     * The panel must already be inside a container, since getParent() is dereferenced here.
     */
    protected void updateDisplay() {
        display.removeAllFolderURLs();

        Enumeration en = bookmarks.elements();
        URLName u;

        while (en.hasMoreElements()) {
            u = (URLName) en.nextElement();
            display.addFolderURL(u);
        }
        getParent().validate();
        setFolderSelection(selection);
    }

    /**
     * For bookmarks a and b the stored value is "a|b"; an empty list stores "". A failed save is
     * only printed, and the in-memory list stays changed.
     */
    protected void writeOutBookmarks() {
        StringBuffer bm = null;

        Enumeration en = bookmarks.elements();
        while (en.hasMoreElements()) {
            URLName u = (URLName) en.nextElement();
            if (bm == null) {
                bm = new StringBuffer();
                bm.append(u.toString());
            } else {
                bm.append('|');
                bm.append(u.toString());
            }
        }

        String s;
        if (bm != null)
            s = bm.toString();
        else
            s = "";

        MailResource.props.userPut("mail.comp.folder.bookmarks", s);

        try {
            MailResource.props.userSave();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void loadProperties() {
        if (props == null)
            return;

        // Folder visuals are set up from the same props before the bookmarks are read.
        FolderCache.getCache().setupFolderVisuals(null, props);
        loadBookmarks();
    }
    // ---------- PRIVATE Methods -----------

    private void loadBookmarks() {
        if (props == null)
            return ;

        String folderName;

        // A non-null mail.folder is passed to the display and becomes the prefix for relative
        // bookmark names.
        String mailFolder = (String) props.get("mail.folder");
        if (mailFolder == null) {
            mailFolder = "";
        } else {
            display.setMailFolder(mailFolder);
            mailFolder = mailFolder + "/";
        }

        String bm = (String) props.get("mail.comp.folder.bookmarks");
        String inboxname = (String)props.get("mail.inbox.name");
        if (inboxname == null)
            inboxname = "INBOX";

        if (bm != null) {
            // StringTokenizer skips empty tokens, so "a||b" yields just the two names a and b.
            StringTokenizer st = new StringTokenizer(bm, "|", false);
            while (st.hasMoreTokens()) {
                folderName = st.nextToken();
                URLName u;
                if (folderName.charAt(0) == '/') {
                    u = new URLName("unknown://" + folderName);
                    display.addFolderURL(u);
                    bookmarks.addElement(u);
                } else if (folderName.indexOf(':') == -1) {
                    if (folderName.equals(inboxname)) {
                      u = new URLName("unknown:///" + folderName);
                          display.addFolderURL(u);
                          bookmarks.addElement(u);
                        } else {
                      u = new URLName("unknown:///" + mailFolder + folderName);
                          display.addFolderURL(u);
                          bookmarks.addElement(u);
                    }
                } else {
                    u = new URLName(folderName);
                    display.addFolderURL(u);
                    bookmarks.addElement(u);
                }
            }
        }
    }
}
