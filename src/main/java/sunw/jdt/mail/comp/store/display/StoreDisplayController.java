package sunw.jdt.mail.comp.store.display;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Vector;

import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.Store;
import sunw.jdt.mail.URLName;
import sunw.jdt.mail.comp.store.StoreGroup;
import sunw.jdt.mail.comp.store.StoreGroupSelection;
import sunw.jdt.mail.comp.store.StoreView;
import sunw.jdt.mail.comp.store.display.util.FolderNodeBody;
import sunw.jdt.mail.comp.store.display.util.Node;
import sunw.jdt.mail.comp.store.display.util.NodeBody;
import sunw.jdt.mail.comp.store.display.util.NodeGroup;
import sunw.jdt.mail.comp.store.display.util.StoreGroupNodeBody;
import sunw.jdt.mail.comp.store.display.util.StoreNodeBody;
import sunw.jdt.mail.comp.store.display.util.URLInfoEvent;
import sunw.jdt.mail.comp.store.display.util.URLInfoListener;
import sunw.jdt.mail.comp.util.FolderSelection;
import sunw.jdt.mail.comp.util.MenuSelection;
import sunw.jdt.mail.comp.util.Selection;
import sunw.jdt.mail.comp.util.SelectionEvent;
import sunw.jdt.mail.comp.util.SelectionListener;
import sunw.jdt.mail.comp.util.StoreSelection;

/**
 * <hr>
 * The controller for rendering the set of store groups.
 * As the root of the store hierarchy this is characterized only as a node.
 * In many implementations no root is visible and the only visible nodes
 * the are all the store groups.
 *
 * @see StoreDisplayDriver
 */
public class StoreDisplayController implements StoreDisplayDriver, 
                                               SelectionListener, 
                                               URLInfoListener {
    StoreDisplayAdapter storeDisplay;
    StoreDisplayMenuAdapter menuAdapter;
    StoreView view;

    /**
     * Constructs a display controller that uses the passed
     * in view.
     *
     * @param view view to use
     */
    public StoreDisplayController(StoreView view) {
	this.view = view;
    }

    /**
     * Sets the display view for this controller.  The controller adds 
     * itself as a selection listener.
     *
     * @param display display view for this controller.
     */
    public void setStoreDisplay(StoreDisplayAdapter display) {
	storeDisplay = display;
	// Registering here is what routes menu selections from the display to selectionChanged.
	storeDisplay.addSelectionListener(this);
    }

    /**
     * Sets the display menu for this controller.
     *
     * @param displayMenu display menu for this controller
     */
    public void setDisplayMenu(StoreDisplayMenuAdapter displayMenu) {
	menuAdapter = displayMenu;

	// The menu gets a parent only if the display was set first, so call setStoreDisplay before
	// setDisplayMenu.
	if (storeDisplay != null) {
	    Component c = storeDisplay.getComponent();
	    if (c != null) {
		menuAdapter.setParent(c);
	    }
	}
    }

    /**
     * Gets the store display view for this controller.
     *
     * @return the display view
     */
    public StoreDisplayAdapter getStoreDisplay() {
	return storeDisplay;
    }

    /**
     * Returns the set of currently visible store-groups
     * managed by this controller in the view.
     *
     * @return the top store group this controller is managing
     */
    public StoreGroup getTopGroup() {
	// Assumes the top node's body is a StoreGroupNodeBody. Any other body type throws
	// ClassCastException.
	NodeBody b = storeDisplay.getTopNode().getNodeBody();

	return ((StoreGroupNodeBody)b).getStoreGroup();
    }

    /**
     * Sets the top part of the store group hierarchy.
     *
     * @param g the store group to show.
     */
    public void setTopGroup(StoreGroup g) {
	// The new top node reuses the current top's node group, so a top node must already be set.
	Node newTop = storeDisplay.getNewStoreGroupNode(
	    g,
	    storeDisplay.getTopNode().getNodeBody().getNodeGroup()
        );

	storeDisplay.setTopNode(newTop);
    }

    /**
     * Adds a new store group to the top-level store group.
     *
     * @param name name of new store group
     */
    public void addGroup(String name) {
	((StoreGroupNodeBody)storeDisplay.
	    getTopNode().getNodeBody()).getStoreGroup().
	    addStoreGroup(new StoreGroup(name));
    }

    /**
     * Removes an existing store group from the top-level
     * store group.
     * 
     * @param name name of store group to be removed
     */
    public void removeGroup(String name) {
	((StoreGroupNodeBody)storeDisplay.
	    getTopNode().getNodeBody()).getStoreGroup().
	    removeStoreGroup(new StoreGroup(name));
    }

    /**
     * Adds a new store to the top-level store group.
     *
     * @param store store to be added
     */
    public void addStore(Store store) {
	((StoreGroupNodeBody)storeDisplay.
	    getTopNode().getNodeBody()).getStoreGroup().
	    addStore(store);
    }

    /**
     * Removes the specified store from the top-level store group.
     *
     * @param store the store to be removed.
     */
    public void removeStore(Store store) {
	((StoreGroupNodeBody)storeDisplay.
	    getTopNode().getNodeBody()).getStoreGroup().
	    removeStore(store);
    }

    /**
     * Returns the currently user-selected set of folders in the store display.
     *
     * @return the selected folders
     */
    public FolderSelection getSelectedFolders() {
	return ((StoreGroupNodeBody)storeDisplay.
	    getTopNode().getNodeBody()).getNodeGroup().
	    getFolderSelection();
    }

    /**
     * Implementation of SelectionListener.
     *
     * @param se selection event
     */
    public void selectionChanged(SelectionEvent se) {
	Selection s = se.getSelection();
	// Only menu selections are handled. The popup opens at the selection's coordinates, relative
	// to the display component.
	if (s instanceof MenuSelection) {
	    MenuSelection ms= (MenuSelection) s;
	    menuAdapter.setSelection(ms);
	    menuAdapter.getComponent().show(
		storeDisplay.getComponent(), ms.getX(), ms.getY()
	    );
	}
    }

    /**
     * This enables a simple way to have a particular folder,
     * store, store-group, shown in the store display this
     * controller is managing.
     *
     * @param sel selection to set
     * @return true iff selection was able to be set
     */
    public boolean setSelection(Selection sel) {
	// A null selection opens the display with no path and always succeeds.
	if (sel == null) {
	    storeDisplay.open(null);
	    return true;
	}

	Object askedFor = null;

	if (sel instanceof StoreGroupSelection) {
	    askedFor = ((StoreGroupSelection) sel).getCurrentStoreGroup();
	} else if (sel instanceof StoreSelection) {
	    askedFor = ((StoreSelection) sel).getCurrentStore();
	} else if (sel instanceof FolderSelection) {
	    askedFor = ((FolderSelection) sel).getCurrentFolder();
	}

	// Other selection types, or a selection with no current object, return false and leave the
	// display unchanged.
	if (askedFor == null) {
	    return false;
	}

	// The path is built root-first. For a folder under a store under the top group it holds
	// [group, store, folder].
	Vector path = new Vector(10);

	if (findPath(askedFor, path, storeDisplay.getTopNode())) {
	    Object pathArray[] = new Object[path.size()];
	    path.copyInto(pathArray);
	    storeDisplay.open(pathArray);
	    return true;
	}

	return false;
    }

    /**
     * Depth-first search. Each level prepends its own object only while unwinding a match, so on
     * success v runs from n down to obj. On failure v is left untouched. A node whose children
     * cannot be listed counts as not found.
     */
    protected boolean findPath(Object obj, Vector v, Node n) {
	if (v == null) {
	    throw new NullPointerException("Null path");
	}

	if ((n == null) || (obj == null)) {
	    return false;
	}

	NodeBody b = n.getNodeBody();
	if (b == null) {
	    return false;
	}

	Object o = null;

	if (b instanceof StoreGroupNodeBody) {
	    o = ((StoreGroupNodeBody) b).getStoreGroup();
	} else if (b instanceof StoreNodeBody) {
	    o = ((StoreNodeBody) b).getStore();
	} else if (b instanceof FolderNodeBody) {
	    o = ((FolderNodeBody) b).getFolder();
	}

	// Matching uses equals, so an equal but distinct object also matches.
	if (o.equals(obj)) {
	    v.insertElementAt(o, 0);
	    return true;
	} else {
	    try {
		if (b.hasChildNodes()) {
		    Node a[] = b.getChildNodes();
		    for (int i=0; i < a.length; i++) {
			if (findPath(obj, v, a[i])) {
			    v.insertElementAt(o, 0);
			    return true;
			}
		    }
		    return false;
		} else {
		    return false;
		}
	    } catch (MessagingException e) {
		return false;
	    }
	}
    }
  
    /**
     * Returns an enumeration of the stores visible in the
     * store display.
     *
     * @return enumeration of visible stores
     */
    public Enumeration getStores() {
	Vector store = new Vector(2);
	accumulateStores(store, storeDisplay.getTopNode());

	return store.elements();
    }

    /**
     * Collects stores depth-first into v. Groups are walked but not added. Folder bodies are
     * neither added nor descended into. A group whose children cannot be listed is skipped without
     * notice.
     */
    protected void accumulateStores(Vector v, Node start) {
	if (v == null) {
	    throw new NullPointerException("Null Accumulator");
	}

	if (start == null) {
	    return;
	}

	NodeBody b = start.getNodeBody();
	if (b == null) {
	    return;
	}

	if (b instanceof StoreGroupNodeBody) {
	    // If a group recurse, but don't accumulate group.
	    try {
		if (b.hasChildNodes()) {
		    Node a[] = b.getChildNodes();

		    for (int i=0; i < a.length; i++) {
			accumulateStores(v, a[i]);
		    }
		}
	    } catch (MessagingException e) {
	    }
	} else if (b instanceof StoreNodeBody) {
	    v.addElement(((StoreNodeBody)b).getStore());
	}
    }

    /**
     * Implementation of URLInfoListener
     *
     * @param e the event 
     */
    public void updateURLInfo(URLInfoEvent e) {
	// The event source decides the action. A folder info dialog renames the currently selected
	// folder. A new store dialog adds a store to the currently selected store group.
	if (e.getSource() instanceof FolderInfoDialog) {
	    System.out.println("Folder info updated.");

	    // must be a folder, rename it
	    NodeGroup ng = ((StoreGroupNodeBody)storeDisplay.
		getTopNode().getNodeBody()).getNodeGroup();
	    FolderInfoDialog ad = (FolderInfoDialog) e.getSource();

	    boolean renamed = false;
	    
	    try {
		URLName newname = ad.getInfo().getURL();
		ng.getFolderSelection().getCurrentFolder().getURL();
		// Only the file part of the entered URL is passed to renameTo.
		renamed = ng.getFolderSelection().getCurrentFolder().
		    renameTo(newname.getFile());
	    } catch (MessagingException ex) {
	    }
    
	    if (renamed == false) {
		System.out.println("Unable to rename the folder.");
		return;
	    }
	} else if (e.getSource() instanceof NewStoreInfoDialog) {
	    // probably a new store
	    System.out.println("Store info updated.");

	    NodeGroup ng = ((StoreGroupNodeBody)storeDisplay.
		getTopNode().getNodeBody()).getNodeGroup();
	    NewStoreInfoDialog sd = (NewStoreInfoDialog) e.getSource();
	    URLName nstorename = sd.getInfo().getURL();

	    try {
		// The store is added through the view into the selected group, not through this controller
		// into the top group.
		view.addStore(Store.getStore(nstorename),
			      ng.getStoreGroupSelection().getCurrentStoreGroup());
	    } catch (MessagingException ex) {
		System.out.println("Unable to add new store");
		return;
	    }
	}
    }
}
