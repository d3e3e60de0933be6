package sunw.jdt.mail.comp.msgchsr;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import sunw.jdt.mail.Folder;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.Store;
import sunw.jdt.mail.applet.display.selector.NotifyManager;
import sunw.jdt.mail.comp.folder.FolderBookmarks;
import sunw.jdt.mail.comp.folder.FolderBookmarksEvent;
import sunw.jdt.mail.comp.folder.FolderBookmarksListener;
import sunw.jdt.mail.comp.folder.FolderViewEvent;
import sunw.jdt.mail.comp.folder.FolderViewListener;
import sunw.jdt.mail.comp.util.FolderCache;
import sunw.jdt.mail.comp.util.FolderMonitor;
import sunw.jdt.mail.comp.util.FolderMonitorEvent;
import sunw.jdt.mail.comp.util.FolderMonitorListener;
import sunw.jdt.mail.comp.util.FolderSelection;
import sunw.jdt.mail.comp.util.Selection;
import sunw.jdt.mail.comp.util.SelectionEvent;
import sunw.jdt.mail.comp.util.SelectionListener;
import sunw.jdt.mail.comp.util.StoreSelection;
import sunw.jdt.mail.event.MessageAddedEvent;
import sunw.jdt.mail.event.MessageAddedListener;
import sunw.jdt.mail.event.StoreChangedEvent;
import sunw.jdt.mail.event.StoreChangedListener;
import sunw.jdt.mail.ui.NotifyEvent;
import sunw.jdt.util.ui.Notice;

/**
 * The task controller for the MessageChooser.
 */

class MessageChooserController implements SelectionListener,
                                          StoreChangedListener,
                                          MessageAddedListener,
                                          FolderMonitorListener,
                                          FolderViewListener,
                                          FolderBookmarksListener {

    /**
     * One controller per chooser; it receives selection, store, message, monitor, folder view and
     * bookmark events.
     */
    MessageChooser mChooser;
    FolderMonitor folderMonitor;

    /**
     * Constructs a task controller for the specified component.
     */
    public MessageChooserController(MessageChooser chooser) {
        mChooser = chooser;

        // create folder monitor
        folderMonitor = new FolderMonitor();
        folderMonitor.addFolderMonitorListener(this);
    }

    public void selectionChanged(SelectionEvent e) {
        Selection selection = e.getSelection();
        if (selection instanceof FolderSelection) {
            handleFolderSelection((FolderSelection) selection, true);
        } else if (selection instanceof StoreSelection) {
            // A store selection picks that store's INBOX only when no folder is currently
            // selected. A null folder selection counts as none.
            Store s = ((StoreSelection) selection).getCurrentStore();
            if (s != null ) {
                Folder selectedFolder = null;
                try {
                    selectedFolder = mChooser.getFolderSelection().getCurrentFolder();
                }
                catch(NullPointerException ex) {}
                if (selectedFolder == null)
                    setInboxFolderSelection(s);
            }
        }
    }

    /**
     * Guts of handling a folder selection. Stops watching all folders
     * except the Inbox, applies the selection, and listens for new
     * messages in the selected folder.
     *
     * @param selection the FolderSelection to handle
     * @param folderSelectionMode set to true if a folder selection
     * should be set; this causes the folder view to show the messages.
     */
    private void handleFolderSelection(FolderSelection selection, 
                                       boolean folderSelectionMode) {
        // Runs under the monitor lock with the monitor stopped. Every watched folder except one
        // named exactly "INBOX" is dropped.
        synchronized (folderMonitor) {
            // stop watching ALL folders
            folderMonitor.stop();
            // Hold all folders except the Inbox in a Vector.
            Vector toRemove = new Vector(2);
            for (Enumeration en = folderMonitor.getWatchedFolders();
                 en.hasMoreElements(); ) {
                Folder folder = (Folder)en.nextElement();
                if (!folder.getFullName().equals("INBOX")) {
                    toRemove.addElement(folder);
                    folder.removeMessageAddedListener(this);
                }
            }
            // Removal happens after enumeration ends, so the watched set is not changed while it
            // is being enumerated.
            for (Enumeration f = toRemove.elements(); f.hasMoreElements(); ) {
                folderMonitor.removeWatchedFolder((Folder)f.nextElement());
            }

            if (folderSelectionMode) {
                // load in currently selected folder in folderView
                mChooser.setFolderSelection(selection);
            } else {
                // handle case where we select a new Store, which has a
                // different Inbox, set selection on this first, then reset
                // it when we have the Inbox.
                mChooser.setSelection(selection);
            }

            // recover the current folder from the selection
            Folder cur = selection.getCurrentFolder();

            // listen only if the folder holds messages
            if (cur != null &&
                (cur.getType() & Folder.HOLDS_MESSAGES) != 0) {
                // Watched folders already got this listener when they were added, so it is not
                // added a second time.
                if (!folderMonitor.isWatchedFolder(cur)) {
                    cur.addMessageAddedListener(this);
                }
            }
            folderMonitor.start();
        }
    }

    /** Returns the Inbox when passed a Store.  Also adds the Inbox to 
     * the list of watched folders and cleans up any reconnect dialog 
     * pertaining to the Store. 
     */
    private Folder getInbox(Store store) {
        // Read-write open falls back to read-only. If read-only also fails, the folder is returned
        // unwatched, and any reconnect dialog is left as it is. An IOException returns null.
        if (store == null)
            return null;
        Folder mbox = null;
        try {
            mbox = FolderCache.getCache().getCachedFolder(store, "INBOX", 
                                                          false);
            try {
                // open read-write if not open yet
                if (mbox != null && !mbox.isOpen())
                    mbox.open(Folder.READ_WRITE);
            } catch (MessagingException me) {
                // A READ_WRITE open failed; attempt to open READ_ONLY then.
                mbox.open(Folder.READ_ONLY);
            }
            if (mbox != null && !folderMonitor.isWatchedFolder(mbox)) {
                synchronized (folderMonitor) {
                    // stop watching ALL folders
                    folderMonitor.stop();
                    folderMonitor.addWatchedFolder(mbox);
                    folderMonitor.start();
                }
                mbox.addMessageAddedListener(this);
            }
            // see if there are any reconnect dialogs that this
            // selection resolves.
            synchronized (MessageChooser.reconnectDialogs) {
                Notice d = null;
                // Reaching the INBOX again means the store is back, so its reconnect dialog is
                // hidden and removed.
                if ((d = (Notice)MessageChooser.reconnectDialogs.get(store)) != null) {
                    // fold dialog
                    d.hide();
                    MessageChooser.reconnectDialogs.remove(store);
                }
            }
        } catch (MessagingException me) {
            // cannot get the INBOX cached folder
        } catch (IOException ioe) { 
            return null;
        }
        return mbox;
    }

    private void setInboxFolderSelection(Store store) {
        if (store == null)
            return;
        Folder inbox = getInbox(store);
        if (inbox != null) {

            Folder[] fstate = new Folder[1];
            fstate[0] = inbox;
            // False routes the selection through the chooser's setSelection instead of
            // setFolderSelection.
            handleFolderSelection(new FolderSelection(fstate, 0), false);
        }
    }

    public void storeChanged(StoreChangedEvent e) {
        if ((e.getFlags() & 1) != 0) {
            try {
                Store s = (Store) e.getSource();
            } catch (ClassCastException ex) {
                System.out.println("Store event contained invalid " +
                                   "source.");
            }
        }
    }

    /**
     * Listens for specific events triggered by service from the monitored
     * Store.
     */
    public void folderMonitorNotice(FolderMonitorEvent e) {
        // Other event types are ignored.
        switch(e.getEventType()) {
        case FolderMonitorEvent.SERVICE_LOST:
            System.out.println("     SERVICE_LOST.");
            // Capture failed folder store, pop up reconnect dialog
            mChooser.showReconnectDialog(e.getFolder());

            break;

        case FolderMonitorEvent.NEW_MESSAGES:
            // Generates a notify event to inform user of new mail
            NotifyManager.getNotifyManager().
                generateNotifyEvent(
                       new NotifyEvent(this,
                                       NotifyEvent.NEW_MESSAGES,
                                       e.getFolder(),
                                       e.getNewMessageCount()));
            break;

        default:
        }//switch (e.getEventType())
    }//folderMonitorNotice

    public void messageAdded(MessageAddedEvent e) {
        Folder f = null;
        try {
            f = (Folder)e.getSource();
            // Only the currently displayed folder has its header list refreshed, compared by
            // identity. A missing selection or a non-folder source is ignored.
            if (mChooser.folderView.getFolderSelection().getCurrentFolder() != f) {
               return;
            } else {
               mChooser.folderView.updateHeaderList(null);
               return;
            }
        } catch (ClassCastException cce) {
        } catch (NullPointerException npe) {
            // handle null folder
        }
    }

    /** 
     * Search for the reference in the full name of the folder, and trim it 
     * off.
     *
     * @param fn The full name of the folder.
     *
     * @param s the store from which the fullname is derived.
     *
     * @return The full name with reference is trimmed off.
     * If the there is no reference, then the original name is returned.
     */
    protected String trimReference(String fn, Store s) {
        // this case means there is no reference to worry about trimming atm
        if (FolderCache.getCache().getReference(s).equals(""))
           return fn;
        // With no reference, fn is returned unchanged. Otherwise everything before the second '/'
        // is cut: "ref/sub/Drafts" becomes "/Drafts", and "ref/Drafts" stays as it is.
        int firstcomponentindx, nextcomponentindx;
        // Search for the second "/".
        firstcomponentindx = fn.indexOf('/');
        nextcomponentindx = fn.indexOf('/', firstcomponentindx+1);
        // Trim on the second "/".
        if (firstcomponentindx != -1 && nextcomponentindx != -1) {
            return fn.substring(nextcomponentindx);
        }
        else
            return fn;
    }

    public void folderViewUpdated(FolderViewEvent fe) {
        // Only UPDATE_COUNTS events update the counts. The strip is then laid out again for the
        // new values.
        if ((fe.getFlags() & FolderViewEvent.UPDATE_COUNTS) != 0) {
            mChooser.countDisplay.setCounts(
                fe.getTotalMessageCount(),
                fe.getDisplayedMessageCount(),
                fe.getCurrentMessage(),
                fe.getNewMessageCount(),
                fe.getDeletedMessageCount());
            mChooser.topContainer.invalidate();
            mChooser.topContainer.validate();
        }
    }

    public void folderBookmarksAction(FolderBookmarksEvent fbe) {
        // A bookmark that resolves to no folder clears the bar's selection and offers to delete
        // it.
        Folder folder = mChooser.getFolder(fbe.getURL());
        if (folder != null) {
          Folder[] fstate = new Folder[1];
          fstate[0] = folder;
          FolderSelection fs = new FolderSelection(fstate, 0);
          mChooser.setSelection(fs);
        } else {
          ((FolderBookmarks)fbe.getSource()).setFolderSelection(null);
          (new RemoveBookmarkDialog(fbe)).show();
        }
    }
}//MessageChooserController
