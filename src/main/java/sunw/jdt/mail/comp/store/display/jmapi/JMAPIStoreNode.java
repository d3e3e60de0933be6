package sunw.jdt.mail.comp.store.display.jmapi;

import sunw.jdt.mail.Store;
import sunw.jdt.mail.URLName;
import sunw.jdt.mail.comp.store.display.util.Node;
import sunw.jdt.mail.comp.store.display.util.NodeBody;
import sunw.jdt.mail.comp.store.display.util.NodeGroup;
import sunw.jdt.mail.comp.store.display.util.StoreNodeBody;
import sunw.jdt.mail.comp.util.StoreSelection;
import sunw.jdt.mail.event.FolderCreatedEvent;
import sunw.jdt.mail.event.FolderCreatedListener;
import sunw.jdt.mail.event.FolderDeletedEvent;
import sunw.jdt.mail.event.FolderDeletedListener;
import sunw.jdt.mail.event.StoreChangedEvent;
import sunw.jdt.mail.event.StoreChangedListener;
import sunw.jdt.mail.ui.MailResource;
import sunw.jot.Browser;
import sunw.jot.BrowserNode;
import sunw.jot.FolderNode;
import sunw.jot.Sortable;

/**
 *	The JMAPIStoreNode class is a CachedBrowserFolder subclass
 *	which displays and controls the customized BrowserNode items
 *	used in this adapter implementation.  Operations available
 *	for StoreNodeBody objects are performed on the underlying
 *	Store model object.
 *
 *	@see sunw.jot.BrowserFolder
 *	@see sunw.jdt.mail.comp.store.display.jmapi.JMAPIFolderNode
 *	@see sunw.jdt.mail.comp.store.display.jmapi.JMAPIStoreGroupNode
 */
class JMAPIStoreNode extends CachedBrowserFolder
		implements Node, Sortable, StoreChangedListener,
		FolderCreatedListener, FolderDeletedListener {
    StoreNodeBody body;

    /**
     *	Constructs a new JMAPIStoreNode using the user
     *	interface component defined by adapter.
     *	@param store The back-end model JMAPIStore.
     *	@param nodeGroup The node group associated with the store
     *	@param adapter A JMAPIStoreDisplay that defines the
     *	user interface component which displays this node.
     */
    JMAPIStoreNode(Store store, NodeGroup nodeGroup,
			JMAPIStoreDisplay adapter) {
	// The label starts empty because building it needs the store body, which is created below.
	super((Browser)adapter.getComponent(), "",
		adapter.folderOpenImage, adapter.folderImage);

	// Record the display this node belongs to.
	super.adapter = adapter;

	// Must exist before getExternalStoreLabel(), which reads the store from it.
	body = new StoreNodeBody(store, nodeGroup, adapter);

	// Set the string for this store.  This changes
	// when the store is reconnected.
	setString(getExternalStoreLabel());
    }

    /**
     *	Returns the back-end model component for this node.
     */
    public NodeBody getNodeBody() {
	return body;
    }

    /**
     *	Sets the model component that this node displays.
     *	@param body The new node body.
     */
    public void setNodeBody(NodeBody body) {
	this.body = (StoreNodeBody)body;
    }

    /**
     *	Compares this node to another.
     *	@param obj1 Item to match against a store.
     */
    public int compareTo(Object obj1) {
	return getString().compareTo(((BrowserNode)obj1).getString());
    }


    /**
     *  Flag used to indicate that this node has been selected.
     */
    private boolean selectInProgress = false;

    /**
     *	The node should update its screen representation to
     *	indicate the selected state and notify all
     *	selection listeners that the corresponding
     *	Store has been selected.
     */
    public synchronized void select() {
	selectInProgress = true;
	super.select();
	selectInProgress = false;

	Store[] s = new Store[1];
	s[0] = body.getStore();
	StoreSelection selection = new StoreSelection(s, 0);
	body.getNodeGroup().setStoreSelection(selection);
    }

    /**
     *	The node should update its screen representation
     *	to reflect its unselected state, and notify all
     *	selection listeners that the corresponding Store
     *	has been deselected and destroyed.
     */
    public synchronized void deselect() {
	super.deselect();
	if (!selectInProgress) {
	    StoreSelection selection = new StoreSelection(null, 0);
	    body.getNodeGroup().setStoreSelection(selection);
	}
    }

     /**
     *	Set the parent of this folder.
     *	@param parent The parent of this folder. A value of null
     *	indicates that this folder is the top node.
     */
    public void setParent(FolderNode parent) {
	super.setParent(parent);
	if (parent != null) {
	    body.getStore().addStoreChangedListener(this);
	    body.getStore().addFolderCreatedListener(this);
	    body.getStore().addFolderDeletedListener(this);
	}
	else {
	    body.getStore().removeStoreChangedListener(this);
	    body.getStore().removeFolderCreatedListener(this);
	    body.getStore().removeFolderDeletedListener(this);
	}
    }

    /**
     *	A store change has taken place!
     *	@param e StoreEvent object describing the event type.
     */
   public void storeChanged(StoreChangedEvent e) {

	// Store connected.
	if ((e.getFlags() & 1) > 0) {
	    // Bits are tested in order, so an event with several bits set runs only the first matching
	    // branch.
	    setString(getExternalStoreLabel());
	    //Set the new image
	    overlayFlagImage = null;

	    //Set the children
	    collapse();
	    // Collapse, clear and expand rebuild the children from the reconnected store instead of
	    // reusing cached nodes.
	    removeAllNodes();
	    expand();
	    getBrowser().nodeExpanded(this);
	    // Reselecting publishes the selection again for the reconnected store.
	    if (isSelected()) {
		select();
	    }
	}
	// Store locked.
	else if ((e.getFlags() & 4) > 0) {
	    overlayFlagImage = adapter.lockImage;
	    repaint();
	    getBrowser().repaint();
	}
	// Clear the lock overlay.
	else if ((e.getFlags() & 2) > 0) {
	    overlayFlagImage = null;
	    repaint();
	    getBrowser().repaint();
	}
	// Any other change: refresh the label.
	else {
	    setString(getExternalStoreLabel());
	}
    }

    /*
     * Whenever a folder is created, update this hierarchy
     * to obtain the new JMAPIFolderNodes.
     */
    public void folderCreated(FolderCreatedEvent e) {
	// Any folder creation rebuilds the whole display through the adapter, not just this store's
	// subtree.
	body.getAdapter().update();
    }

    /*
     * Whenever a folder is deleted, update this hierarchy
     * to obtain the new JMAPIFolderNodes.
     */
    public void folderDeleted(FolderDeletedEvent e) {
	// The same full refresh runs on deletion.
	body.getAdapter().update();
    }

    /**
     *	Returns the text representation of the store of this node,
     *	built from its URL when user name and host are known.
     */
    protected String getExternalStoreLabel() {
	URLName urlName = body.getStore().getURL();
	String label;
	// The node shows the unconnected label unless the URL has both a user name and a host.
	if (urlName == null || urlName.getUsername() == null ||
				urlName.getHost() == null) {
	    label = MailResource.getString("mailview.store.unconnected.label", true);
	} else {
	    // Format arguments in order: 0 user name, 1 host, 2 protocol.
	    Object objs[] = new Object[3];
	    objs[0] = urlName.getUsername();
	    objs[1] = urlName.getHost();
	    objs[2] = urlName.getProtocol();
	    label = MailResource.getString("mailview.store.connected.label", objs, true);
	}

	return label;
    }
}
