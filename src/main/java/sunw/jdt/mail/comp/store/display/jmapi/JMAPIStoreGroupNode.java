package sunw.jdt.mail.comp.store.display.jmapi;

import java.awt.event.MouseEvent;

import sunw.jdt.mail.comp.store.StoreGroup;
import sunw.jdt.mail.comp.store.StoreGroupEvent;
import sunw.jdt.mail.comp.store.StoreGroupListener;
import sunw.jdt.mail.comp.store.StoreGroupSelection;
import sunw.jdt.mail.comp.store.display.util.Node;
import sunw.jdt.mail.comp.store.display.util.NodeBody;
import sunw.jdt.mail.comp.store.display.util.NodeGroup;
import sunw.jdt.mail.comp.store.display.util.StoreGroupNodeBody;
import sunw.jot.Browser;
import sunw.jot.BrowserNode;
import sunw.jot.FolderNode;
import sunw.jot.Sortable;

/**
 *	The JMAPIStoreGroupNode class is a CachedBrowserFolder subclass
 *	which displays and controls the customized BrowserNode items
 *	used in this adapter implementation.  Operations available
 *	for StoreGroupNodeBody objects are performed on the underlying
 *	StoreGroupmodel object.
 *
 *	@see sunw.jot.BrowserFolder
 *	@see sunw.jdt.mail.comp.store.display.jmapi.JMAPIFolderNode
 *	@see sunw.jdt.mail.comp.store.display.jmapi.JMAPIStoreNode
 */
class JMAPIStoreGroupNode extends CachedBrowserFolder
		implements Node, Sortable, StoreGroupListener {
    StoreGroupNodeBody body;

    /**
     *	Constructs a new JMAPIStoreGroupNode using the user
     *	interface component defined by adapter.
     *	@param group The store group represented by this node.
     *	@param nodeGroup The node group associated with the node
     *	@param adapter A JMAPIStoreDisplay that defines the
     *	user interface component which displays this node.
     */
    JMAPIStoreGroupNode(StoreGroup group, NodeGroup nodeGroup,
			JMAPIStoreDisplay adapter) {
	// The label is the group name at construction. update() refreshes it from the group.
	super((Browser)adapter.getComponent(), group.getName(),
		adapter.folderOpenImage, adapter.folderImage);

	// Record the display this node belongs to.
	super.adapter = adapter;

	body = new StoreGroupNodeBody(group, nodeGroup, adapter);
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
	this.body = (StoreGroupNodeBody)body;
    }

    /**
     *	Compares this node to another.
     *	@param obj1 Item to match against a store group.
     */
    public int compareTo(Object obj1) {
	// Plain label comparison, which is case-sensitive.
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
     *	StoreGroup has been selected.
     */
    public synchronized void select() {
	// Keeps deselect() from publishing an empty store group selection while super.select() runs.
	selectInProgress = true;
	super.select();
	selectInProgress = false;

	StoreGroup[] sg = new StoreGroup[1];
	sg[0] = body.getStoreGroup();
	StoreGroupSelection selection = new StoreGroupSelection(sg, 0);
	body.getNodeGroup().setStoreGroupSelection(selection);
    }

    /**
     *	The node should update its screen representation
     *	to reflect its unselected state, and notify all
     *	selection listeners that the corresponding StoreGroup
     *	has been deselected and destroyed.
     */
    public synchronized void deselect() {
	super.deselect();
	if (!selectInProgress) {
	    // A null array means no store group is selected.
	    StoreGroupSelection selection = new StoreGroupSelection(null, 0);
	    body.getNodeGroup().setStoreGroupSelection(selection);
	}
    }

    /**
     *	Set the parent of this folder.
     *	@param parent The parent of this folder. A value of null
     *	indicates that this folder is the top node.
     */
    public void setParent(FolderNode parent) {
	super.setParent(parent);
	// The top node has no parent. Its listener is managed by JMAPIStoreDisplay.setTopNode()
	// instead.
	if (parent != null) {
	    body.getStoreGroup().addStoreGroupListener(this);
	}
	else {
	    body.getStoreGroup().removeStoreGroupListener(this);
	}
    }

    /**
     * Update any cached properties for this node, doing any
     * special operations necessary.
     */
	public void update() {
		// Cached state is refreshed first, then the label is reread in case the group was renamed.
		super.update();
		setString(body.getStoreGroup().getName());
	}

    /**
     *	A store group change has taken place!
     *	Update the display this node belongs to.
     */
    public void storeGroupChanged(StoreGroupEvent e) {
		// Any group change refreshes the whole display, not just this node.
		adapter.update();
    }

    /**
     * Deliberately empty: mouse clicks here publish nothing. Selection events come from select().
     */
    public void generateSelectionEvent(MouseEvent evt) {
		// Does nothing.
    }
}
