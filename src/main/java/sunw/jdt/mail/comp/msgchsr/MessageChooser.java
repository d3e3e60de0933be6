package sunw.jdt.mail.comp.msgchsr;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

import sunw.jdt.mail.ConnectionInProgressException;
import sunw.jdt.mail.Folder;
import sunw.jdt.mail.Message;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.Store;
import sunw.jdt.mail.URLName;
import sunw.jdt.mail.comp.folder.FolderBookmarks;
import sunw.jdt.mail.comp.folder.FolderView;
import sunw.jdt.mail.comp.msgchsr.display.MessageChooserDisplayAdapter;
import sunw.jdt.mail.comp.msgchsr.display.MessageChooserDisplayFactory;
import sunw.jdt.mail.comp.msgchsr.display.MessageCountDisplayAdapter;
import sunw.jdt.mail.comp.store.StoreEnumeration;
import sunw.jdt.mail.comp.store.StoreView;
import sunw.jdt.mail.comp.store.StoreViewModel;
import sunw.jdt.mail.comp.util.FolderCache;
import sunw.jdt.mail.comp.util.FolderMonitor;
import sunw.jdt.mail.comp.util.FolderSelection;
import sunw.jdt.mail.comp.util.MessageSelection;
import sunw.jdt.mail.comp.util.Selection;
import sunw.jdt.mail.comp.util.SelectionListener;
import sunw.jdt.mail.comp.util.StoreSelection;
import sunw.jdt.mail.event.StoreChangedEvent;
import sunw.jdt.mail.event.StoreChangedListener;
import sunw.jdt.mail.ui.ExceptionNotice;
import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.util.ui.ManagedDialog;
import sunw.jdt.util.ui.Notice;

/**
 * The MessageChooser class is the "main control" component of
 * the Mail Reader.
 */
public class MessageChooser extends Container {

    /** area displaying the collection of available stores */
    StoreView storeView;

    /** area displaying a variety of representations of the selected
     * store's collection of folders 
     */
    FolderView folderView;

    /**
     * Bookmark bar shown at the west end of the top strip; its actions go to the controller, which
     * selects the bookmarked folder or offers to remove it.
     */
    FolderBookmarks folderBookmarks;

    /** area displaying a representation of the collection of mesages
     * within the selected folder 
     */
    MessageChooserDisplayAdapter display;
    /**
     * Counts strip at the east end of the top strip; the controller fills it from folder view
     * updates.
     */
    MessageCountDisplayAdapter countDisplay;

    /**
     * Holds the bookmark bar and counts strip above the main display; the controller revalidates
     * it after the counts change.
     */
    Container topContainer;

    /** task controller that ties everything together and watches entire component */
    MessageChooserController controller;

    /** task controller that manipulates folders and keeps store status up to date */
    FolderTaskController folderTaskController;

    /**
     * Construct a MessageChooser pane. Details of display, that is,
     * specifics of the embedded views for store and folder display can
     * be controlled by properties.
     */
    public MessageChooser() {
        // With null properties, loadProperties does nothing and every embedded view gets null
        // properties.
        this(null);
    }

    /**
     * Construct a MessageChooser pane. Details of display, that is,
     * specifics of the embedded views for store and folder display can
     * be controlled by properties.
     *
     * @param props properties determining the specific behavior
     */
    public MessageChooser(Properties props) {
        // parse properties first
        loadProperties(props);

        // create master task controller
        controller = new MessageChooserController(this);
        // Started before any view exists, because setFolderSelection hands every folder selection
        // to this controller.
        folderTaskController = new FolderTaskController(this);
        folderTaskController.start();

        // create store view and child store view
        storeView = new StoreView(props);
        storeView.addSelectionListener(controller);
        // Only stores present at construction get the controller as a store-changed listener here.
        for (StoreEnumeration se = storeView.getStores(); se.hasMoreStores(); ) {
            Store store = se.nextStore();
            store.addStoreChangedListener(controller);
        }

        // create folder view, and display with appropriate name and label
        folderView = new FolderView(this, props);
	folderView.setLabel("Inbox");
	folderView.setName("INBOX");
        folderView.addFolderViewListener(controller);

        folderBookmarks = new FolderBookmarks(props);
        folderBookmarks.addFolderBookmarksListener(controller);

        // create display to display the storeView and folderView
        display = MessageChooserDisplayFactory.getDefault().getNewMessageChooserDisplay();
        display.setStoreView(storeView);
        display.setFolderView(folderView);

        // create the ever-present count display
        countDisplay = MessageChooserDisplayFactory.getDefault().getNewMessageCountDisplay();

        topContainer = new Container() {};
        // BorderLayout with no horizontal gap and a 3-pixel vertical gap.
        topContainer.setLayout(new BorderLayout(0, 3));
        topContainer.add("West", folderBookmarks);
        topContainer.add("East", countDisplay.getComponent());

        // lay out the components of this view
        setLayout(new BorderLayout(0, 3));
        // Added without a constraint, so BorderLayout places it in the center below the top strip.
        add(display.getComponent());
        add("North", topContainer);
    }

    public FolderSelection getFolderSelection() {
        return folderView.getFolderSelection();
    }

    /**
     * The task controller and the bookmark bar both get the same selection, including null.
     */
    public void setFolderSelection(FolderSelection selection) {
        folderTaskController.viewFolderSelection(selection);
        folderBookmarks.setFolderSelection(selection);
    }

    /**
     * Goes through the store view, whose selection listeners include the controller.
     */
    public void setSelection(Selection selection) {
        storeView.setSelection(selection);
    }

    public MessageSelection getMessageSelection() {
        return folderView.getMessageSelection();
    }

    /* this method is for internal use only---do not change state */
    private boolean showReconDialog = true;
    /**
     * One-shot switch: false suppresses only the next showReconnectDialog call, which then sets it
     * back to true.
     */
    public void setShowReconDialog(boolean showDialog) {
        this.showReconDialog = showDialog;
    }

    public void setMessageSelection(MessageSelection selection) {
         folderView.setMessageSelection(selection);
    }

    /**
     * Registers on both the store view and the folder view; removeSelectionListener undoes both.
     */
    public void addSelectionListener(SelectionListener l) {
        storeView.addSelectionListener(l);
        folderView.addSelectionListener(l);
    }

    public void removeSelectionListener(SelectionListener l) {
        storeView.removeSelectionListener(l);
        folderView.removeSelectionListener(l);
    }

    public StoreViewModel getStoreViewModel() {
        return storeView.getStoreViewModel();
    }

    public Message getNextMessage() {
        return folderView.getNextMessage();
    }

    public Message getPrevMessage() {
        return folderView.getPrevMessage();
    }

    public FolderView getCurrentFolderView() {
        return folderView;
    }

    /**
     * retrieves a reference to the deleted folder for the current
     * folder selection
     */

    public Folder getCurrentDeletedFolder() throws MessagingException {
	// Returns null when there is no folder selection or no current folder.
	FolderSelection sel = folderView.getFolderSelection();
	if (sel == null) return null;
	Folder f = sel.getCurrentFolder();
	if (f == null) return null;
	return storeView.getDeletedFolder(f.getStore());
    }

    /**
     * Selects the first store each time a peer is created; with no stores nothing is selected.
     */
    public void addNotify() {
        super.addNotify();

        // choose default store to select
        StoreEnumeration se = storeView.getStores();
        if (se.hasMoreStores()) {
            Store defaultStore = se.nextStore();
            Store selectedStores[] = {defaultStore};

            storeView.setSelection(new StoreSelection(selectedStores, 0));
        }
    }

    /**
     * Retrieves the FolderMonitor object from the controller.
     */
    public FolderMonitor getFolderMonitor() {
        return controller.folderMonitor;
    }

    /**
     * Retrieves the folder bookmarks component.
     */
    public FolderBookmarks getFolderBookmarks() {
        return folderBookmarks;
    }


    /**
     * A convenience method to find a folder given its URLName.
     */
    public Folder getFolder(URLName url) {
        // For each store, the file part of the given URL is appended to the store's URL. The
        // folder is taken from the first store that matches and yields a cached folder. A protocol
        // of "unknown" matches by folder name on any store that has a URL.
        Folder folder = null;
	String fname = url.getFile();
	
	for (StoreEnumeration se = storeView.getStores(); se.hasMoreStores(); ) {
	    Store s = se.nextStore();

            URLName u;
            try {
                // Stores without a URL, or whose combined string does not parse, are skipped.
                u = new URLName(s.getURL().toString() + fname);
            } catch (Exception e) {
                // Doesn't have a URL.
                u = null;
            }

	    // either match the entire URL or the folder name portion,
	    // depending on the scheme
            if (u != null) {
	        if (url.getProtocol().equals("unknown") || u.equals(url)) {
		    try {	
		        // The cache is asked for the name without its leading slash, so "/Drafts" is
		        // looked up as "Drafts".
		        if (fname.charAt(0) == '/') {
		            // fname has a leading '/'
		            fname = fname.substring(1);
		        }
                        folder = FolderCache.getCache().getCachedFolder(s, fname, false);
                    } catch (MessagingException ex) {} // ignore; bad fname name presumably caused
                }
                if (folder != null) {
		    return folder;
                }
	    }
	}
	// Null when no store yields the folder; cache lookup errors are swallowed above.
	return null;
    }

    /**
     * The chooser-specific key takes precedence over the generic display key. When either key is
     * set, a new default display factory is installed before any display is created.
     */
    protected void loadProperties(Properties props) {

        if (props != null) {
            String type = (String) props.get("mail.component.msgchsr.display.type");
            if (type == null)
                type = (String) props.get("mail.component.display.type");
            if (type != null) {
                MessageChooserDisplayFactory.setDefault(
                    new MessageChooserDisplayFactory(type));
            }
        }

    }

    /**
     * Show a generic "problem during folder close" notice.
     * NOTE: this uses the ExceptionNotice widget. Possibly
     *       this should be replaced by code that generically
     *       builds notices.
     */
    protected void showFolderCloseExceptionNotice(Folder folder) {
        // A null folder shows nothing.
        if (folder == null) return;

        // While a reconnect dialog is up for the folder's store, the close notice is suppressed.
        // If the store cannot be obtained, the notice is shown anyway.
        synchronized (reconnectDialogs) {
            try {
                Store s = folder.getStore();
                if (reconnectDialogs.get(s) != null) {
                    // return w/o showing a close notice.
                    return;
                }
            } catch (MessagingException me) {
                // go ahead and do as we normally would
            }
        }

        String title = MailResource.getString("mailview.folder.close.exception.title", true);
        Object args[] = new Object[1];
        // The folder name is the only format argument of the message.
        args[0] = folder.getName();
        String msg = MailResource.getString("mailview.folder.close.exception.msg", args, true);
        ManagedDialog d = new ExceptionNotice(title, msg);
        d.addDialogListener(MailResource.getDialogListener());
        d.show();
    }

    /**
     * Show a generic "problem during expunge" notice.
     * NOTE: this uses the ExceptionNotice widget. Possibly
     *       this should be replaced by code that generically
     *       builds notices.
     */
    protected void showFolderExpungeExceptionNotice(Folder folder) {
        // Same suppression rule as the close notice: none while a reconnect dialog exists for the
        // store.
        if (folder == null) return;

        synchronized (reconnectDialogs) {
            try {
                Store s = folder.getStore();
                if (reconnectDialogs.get(s) != null) {
                    // return w/o showing a expunge notice.
                    return;
                }
            } catch (MessagingException me) {
                // go ahead and do as we normally would
            }
        }

        String title = MailResource.getString("mailview.folder.expunge.exception.title", true);
        Object args[] = new Object[1];
        args[0] = folder.getName();
        String msg = MailResource.getString("mailview.folder.expunge.exception.msg", args, true);
        ManagedDialog d = new ExceptionNotice(title, msg);
        d.addDialogListener(MailResource.getDialogListener());
        d.show();
    }

    /** Map connection dialogs to stores */
    protected static Hashtable reconnectDialogs = new Hashtable(1);

    /**
     * Pops up a reconnect dialog on behalf of the store connected to
     * the folderView from which a connection event was trapped.
     * The contract is to display at most one reconnect dialog per
     * store. If the showReconDialog flag is off, no dialog is shown
     * and the flag is reset to true.
     */
    protected void showReconnectDialog(Folder folder) {
        // Consumes the suppression flag; the dialog is skipped this once.
        if (!showReconDialog) {
            showReconDialog = true;
            return;
        }

        Store store;
        try {
            store = folder.getStore();
        } catch (MessagingException me) {
            // give up, this should never happen.
            return;
        }

        ManagedDialog nd;
        synchronized (reconnectDialogs) {
            // Always just re-display the first dialog if any.
            Notice d = null;
            // An existing dialog for the store is raised again instead of creating a second one.
            if ((d = (Notice)reconnectDialogs.get(store)) != null) {
                d.show();
                return;
            }

            // No dialog for this store yet: notify the user.
            nd = new ReconnectDialog(store);
            // The new dialog is registered before it is shown. confirm() and the controller's
            // getInbox remove the entry again.
            reconnectDialogs.put(store, nd);
        }
        nd.show();
    }

    /**
     * The class ReconnectDialog displays a dialog, instructing the user
     * to reconnect to a particular store. Note that no promises can
     * be made that it will succeed.
     */
    private class ReconnectDialog extends Notice {
        Store store;
        MessageChooser mc;
        ExceptionNotice exn;

        ReconnectDialog(Store store) {
          super(MailResource.props,
                MailResource.frame,
                MailResource.getString("mailview.reconnect.title", true),
                MailResource.getString("mailview.reconnect.title", true),
                MailResource.getString("mailview.reconnect.msg", true));
          setConfirm(MailResource.getString("mailview.reconnect.label", true), null);
          setCancel(null, null);
          setHelp(null, null, null);
          addDialogListener(MailResource.getDialogListener());
          this.store = store;
          // The enclosing chooser performs the reconnect on confirm.
          this.mc = MessageChooser.this;
        }

        /**
         * Makes this dialog show up at the center of the screen
         * by default. Finds screen size and places dialog there.
         */
        public void addNotify() {
            super.addNotify();
            Point where = getLocation();
            // Only a dialog still at the origin is moved, so an explicit position is kept. The
            // offset assumes a 300x300 box whatever the real size is; on a 1024x768 screen the
            // top-left lands at (362, 234).
            if ( where.x == 0 && where.y == 0 ) {
            Dimension screenSize = 
                Toolkit.getDefaultToolkit().getScreenSize();
            Dimension dialogSize = new Dimension(300, 300);
            setLocation(screenSize.width/2 - dialogSize.width/2,
                        screenSize.height/2 - dialogSize.height/2);
            }
        }//addNotify

        /**
         * Forces a reconnect operation and removes this dialog.
         * NOTE: this must be left synchronized on reconnectDialogs.
         */
        public void confirm() {
            // Holding the lock through the reconnect makes showReconnectDialog and getInbox on
            // other threads wait. Reentry on this thread is allowed because Java monitors are
            // reentrant.
            synchronized (reconnectDialogs) {
                hide();

                // reconnectStore also returns true while a connection is still in progress, so the
                // entry is removed before the store is actually connected.
                if (mc.reconnectStore(store)) {
                    // assume success after returning: sanity test deferred
                    reconnectDialogs.remove(store);
                    if (exn != null) exn.hide();
                } else {
                    // show failure
                    if (exn == null) {
                        // The failure notice is created once and reused on later failed attempts.
                        exn = new ExceptionNotice("mailview.error.reconnect.failed");
                        exn.addDialogListener(MailResource.getDialogListener());
                    }
                    exn.show();
                    // The entry stays in the table, so this dialog remains the store's one
                    // reconnect dialog and the user can retry.
                    show(); // put this back on top.
                }
            }
        }

    }

    /**
     * Reconnects the selected store to a server, and refreshes the display
     * data for the current folder. The default behavior is to select the
     * INBOX of the store, redisplaying it if any folder was displayed for
     * it. If the store is not connected, the INBOX is selected
     * asynchronously once the connection is established.
     *
     * @param store the store to be reconnected
     * @return false if the connection attempt failed
     */
    protected boolean reconnectStore(Store store) {
        // Disconnected stores reconnect, and the INBOX is selected later from a listener.
        // Connected stores only have their INBOX watched and the current folder reloaded.
        if (!store.isConnected()) {
            /*
             * Prepare to load listener for connect watching on this store
             */
            StoreChangedListener scl = new StoreChangedListener() {
                public void storeChanged(StoreChangedEvent ev) {
                    // Events without bit 1 set are ignored, and the listener stays registered for
                    // the next one.
                    if ((ev.getFlags() & 1) == 0) {
                        return;
                    }

                    // Choose a new folder to display from store, INBOX
                    // seems a fairly reasonable default.
                    Folder inbox = monitorInbox(store);
                    // Runs once: after the first qualifying event the listener removes itself.
                    Folder[] newfstate = new Folder[1];
                    newfstate[0] = inbox;
                    MessageChooser.this.setSelection(
                        new FolderSelection(newfstate, 0));
                    
                    /*
                     * Dispose of connection listener for this store.
                     */
                    store.removeStoreChangedListener(this);
                }
            };
            store.addStoreChangedListener(scl);

            /*
             * Clear the current selection and cached folders, then
             * connect again. The listener above selects the INBOX
             * once the store reports that it is connected.
             */
            try {
                // The selection and the store's cached folders are cleared before connecting, so
                // stale folders are not shown or reused.
                setFolderSelection(new FolderSelection(null, 0));
                FolderCache.getCache().clearCachedFolders(store);
                store.connect(24, this);
            } catch (ConnectionInProgressException ecip) {
                // An in-progress connection only reports status; the listener stays registered and
                // true is returned.
                showStatus(MailResource.getString("mailview.reconnect.auth.msg", true));
            } catch (Exception nsse) {
                showStatus(MailResource.getString("mailview.reconnect.failed.msg", true));
                // On any other failure the listener is dropped, so a later connect cannot trigger
                // an unexpected INBOX selection.
                store.removeStoreChangedListener(scl);
                return false;
            }
        } else {
            // The store is already connected, so only the INBOX watch is ensured.
            monitorInbox(store);

            showStatus(MailResource.getString("mailview.reconnect.reloadview.msg", true));

            FolderSelection fs = getFolderSelection();
            Folder currentfolder = fs.getCurrentFolder();

            try {
                // Only a folder belonging to the reconnected store is reloaded. With no current
                // folder, the NullPointerException below skips this step.
                if (currentfolder.getStore() == store) {
                    // These calls force a total recomputation of all message data.
                    setFolderSelection(null);
                    folderTaskController.removePreviousMessageSelection(currentfolder);
                    setFolderSelection(fs);
                }
            } catch (MessagingException me) {
                // provisional error recovery---recover here in the case we
                // cannot get the store for the folder because it's totally broken.
                setFolderSelection(null);
                folderTaskController.removePreviousMessageSelection(currentfolder);
                setFolderSelection(fs);
            } catch (NullPointerException npe) {
                // ignore: no current folder
            }

            // done restoring folder view    
            showStatus(MailResource.getString("mailview.reconnect.success.msg", true));

        }
        return true;
    }//reconnectStore

    /** Put the INBOX folder of the specified store in the FolderMonitor's
     * list of watched folders. To make the counts reliable, open it too.
     */
    Folder monitorInbox(Store store) {
        // Returns null if the cache lookup fails. An open failure is ignored, and the folder is
        // still watched.
        Folder inbox = null;
        try {
            inbox = FolderCache.getCache().getCachedFolder(store, "INBOX", false);
            synchronized (controller.folderMonitor) {
                // The monitor is stopped while its watched set changes and restarted after, all
                // under its lock.
                controller.folderMonitor.stop();
                if (!controller.folderMonitor.isWatchedFolder(inbox)) {
                    showStatus(MailResource.getString("mailview.reconnect.openstore.msg", true));
                    try {
                        inbox.open(Folder.READ_WRITE);
                    } catch (MessagingException me) {
                    } catch (IOException ioe) {
                    }
                    controller.folderMonitor.addWatchedFolder(inbox);
                    
                }
                controller.folderMonitor.start();
            }
            // Added on every call, whether or not the INBOX was already watched.
            inbox.addMessageAddedListener(controller);
        } catch (MessagingException me) {
            return inbox;
        }
        return inbox;
    } // monitorInbox

    /**
     * Status failures are ignored, for example when no applet is available.
     */
    protected void showStatus(String s) {
        try {
            MailResource.applet.showStatus(s);
        } catch (Exception e) {
            // ignore
        }
    }
}
