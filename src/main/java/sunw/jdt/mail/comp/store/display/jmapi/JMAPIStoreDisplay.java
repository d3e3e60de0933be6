package sunw.jdt.mail.comp.store.display.jmapi;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.util.Enumeration;

import sunw.jdt.mail.Folder;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.Store;
import sunw.jdt.mail.comp.store.StoreGroup;
import sunw.jdt.mail.comp.store.display.StoreDisplayAdapter;
import sunw.jdt.mail.comp.store.display.util.FolderNodeBody;
import sunw.jdt.mail.comp.store.display.util.Node;
import sunw.jdt.mail.comp.store.display.util.NodeBody;
import sunw.jdt.mail.comp.store.display.util.NodeGroup;
import sunw.jdt.mail.comp.store.display.util.StoreGroupNodeBody;
import sunw.jdt.mail.comp.store.display.util.StoreNodeBody;
import sunw.jdt.mail.comp.util.SelectionListener;
import sunw.jdt.mail.ui.MailResource;
import sunw.jot.Browser;
import sunw.jot.BrowserFolder;
import sunw.jot.BrowserItem;

/**
 *	A JMAPIStoreDisplay is an adapter class which allow the Sun implementation
 *	of JMAPI (including the optional comp package) to be used with the
 *	Browser package.
 *
 *	@see sunw.jot.Browser
 *	@see sunw.jdt.mail.comp.store.display.util.Node
 */
public class JMAPIStoreDisplay implements StoreDisplayAdapter {
    /**
     * The root node. Its store group listener is moved by setTopNode() when the root changes.
     */
    JMAPIStoreGroupNode top;

    /**
     * The component returned by getComponent(). Node constructors cast it back to Browser.
     */
    Browser storeBrowser = new Browser();

    /**
     *  Image that represents mail folder nodes.
     */
    Image mailfolderImage = MailResource.getImage(
			    "mail.comp.store.image.mailfolder");

    /**
     *  Image that represents a closed folder in the
     *  JMAPIFolder browser.
     */
    Image folderImage = MailResource.getImage(
			    "mail.comp.store.image.folder");

    /**
     *  Image that represents an open folder in the
     *  JMAPIFolder browser.
     */
    Image folderOpenImage = MailResource.getImage(
			    "mail.comp.store.image.folderOpen");

    /**
     *  Image that represents a disconnected JMAPIStore.
     */
    Image disconnectImage = MailResource.getImage(
			    "mail.comp.store.image.disconnect");

    /**
     *  Image that represents a bookmarked JMAPIStore.
     */
    Image bookmarkImage = MailResource.getImage(
			    "mail.comp.store.image.bookmark");

    /**
     *  Image that indicates a locked store.
     */
    Image lockImage = MailResource.getImage(
			    "mail.comp.store.image.lock");


    // Methods specified by the StoreDisplayAdapter interface.

    /**
     *	Returns a new Node implementation which will
     *	display and control body.  The node subclass is
     *	determined by the type of body.  Returns null for
     *	an unknown body type.
     */
    public Node getNewNode(NodeBody body, NodeGroup nodeGroup) {
	if (body instanceof StoreGroupNodeBody) {
	    return getNewStoreGroupNode(((StoreGroupNodeBody)body).getStoreGroup(), nodeGroup);
	}
	else if (body instanceof StoreNodeBody) {
	    return getNewStoreNode(((StoreNodeBody)body).getStore(), nodeGroup);
	}
	else if (body instanceof FolderNodeBody) {
	    return getNewFolderNode(((FolderNodeBody)body).getFolder(), nodeGroup);
	}
	else {
	    return null;
	}
    }

    /**
     *	Returns a new JMAPIStoreGroupNode instance, a CachedBrowserFolder subclass
     *	and Node implementation that displays and controls group.
     */
    public Node getNewStoreGroupNode(StoreGroup group, NodeGroup nodeGroup) {
	return new JMAPIStoreGroupNode(group, nodeGroup, this);
    }

    /**
     *	Returns a new JMAPIStoreNode instance, a CachedBrowserFolder subclass
     *	and Node implementation that displays and controls store.
     */
    public Node getNewStoreNode(Store store, NodeGroup nodeGroup) {
	return new JMAPIStoreNode(store, nodeGroup, this);
    }

    /**
     *	Returns a new JMAPIFolderNode instance for a directory folder,
     *	otherwise a JMAPIFolderNodeEnd, that displays and controls folder.
     */
    public Node getNewFolderNode(Folder folder, NodeGroup nodeGroup) {
	// If the directory test fails, the folder is still shown, as an end node.
	try {
	    if (folder.isDirectory()) {
		return new JMAPIFolderNode(folder, nodeGroup, this);
	    }
	    else {
		return new JMAPIFolderNodeEnd(folder, nodeGroup, this);
	    }
	}
	catch (MessagingException e) {
	    return new JMAPIFolderNodeEnd(folder, nodeGroup, this);
	}
    }

    /**
     *	Returns a new NodeGroup instance, the JMAPINodeGroup class in this
     *	package, which controls the shared state of the group of Node
     *	components which make up this JMAPI user interface.
     */
    public NodeGroup getNewNodeGroup() {
	return new JMAPINodeGroup();
    }
    // End methods specified by the StoreDisplayAdapter interface.


    /**
     *	Constructs a new JMAPIStoreDisplay Component whose content
     *	initially consists of a top node with the "My JMAPI Stores"
     *	label.  The content of the Browser representing the used-
     *	launched stores can be added to this top node.
     */
    public JMAPIStoreDisplay() {
	storeBrowser.setViewportBackground(Color.white);
	NodeGroup nodeGroup = new JMAPINodeGroup();
	// This node group is separate from those made by getNewNodeGroup(). Selection listeners
	// register on the top node's group, so they hear only nodes that share it.
	top = new JMAPIStoreGroupNode(new StoreGroup("My JMAPI Stores"), nodeGroup, this);
	setTopNode(top);
    }

    // Methods specified by the StoreDisplayAdapter interface.

    /**
     *	Returns the top node in the hierarchy.
     */
    public Node getTopNode() {
	return top;
    }

    /**
     *	Specifies the top node in the hierarchy displayed by this adapater.
     *	@param topNode JMAPIStoreGroupNode that corresponds to the topmost
     *	(i.e. only) node.
     */
    public void setTopNode(Node topNode) {
	// Nodes of any other type are ignored and the current top stays.
	if (topNode instanceof JMAPIStoreGroupNode) {

	    // Turn off StoreGroupListener on existing top node.
	    if (top != null) {
		((StoreGroupNodeBody)top.getNodeBody()).getStoreGroup().
			removeStoreGroupListener(top);
	    }

	    // The old top's listener is removed before the new top is assigned. This way only the
	    // current top reacts to store group changes.
	    top = (JMAPIStoreGroupNode)topNode;
	    storeBrowser.setTopNode(top);

	    // Turn on StoreGroupListener on new top node.
	    ((StoreGroupNodeBody)top.getNodeBody()).getStoreGroup().
			addStoreGroupListener(top);
	}
    }

    /**
     *	@param listener Should receive notification of selection of stores
     *	and folders within the content hierarchy for this component.
     */
    public void addSelectionListener(SelectionListener listener) {
	top.getNodeBody().getNodeGroup().addSelectionListener(listener);
    }

    /**
     *	@param listener No longer need to receive notification of selection.
     */
    public void removeSelectionListener(SelectionListener listener) {
	top.getNodeBody().getNodeGroup().removeSelectionListener(listener);
    }


    /**
     *	Activates the node identified by the path of content objects associated
     *	with ancestor hierarchy nodes.
     *	@param path A sequence of StoreGroups, Stores, and Folders which identify
     *	a hierarchy path which should be selected.
     */
    public void open(Object[] path) {
	// path[0] must equal the top node's store group, otherwise nothing opens.
	if ((top == null) || (path == null) || (path.length < 1)) {
	    return;
	}
	StoreGroupNodeBody sgNode = (StoreGroupNodeBody)top.getNodeBody();
	if (!path[0].equals(sgNode.getStoreGroup())) {
	    return;
	}

	// The top is expanded first so its children exist before they are searched.
	if (((BrowserFolder)top).isCollapsed())  {
	    ((CachedBrowserFolder)top).expand();
	    storeBrowser.nodeExpanded(top);
	}
	openChild(top, path, 1);
    }

    /**
     *	Selects the node at index start of path and then recurses on
     *	its corresponding children.
     *	@param node The current node affecting selection.
     *	@param path The navigation path of content objects defining the node
     *	which should be selected.
     *	@param start The index within path of the content object which maps
     *	onto a node within the children of node.
     */
    protected void openChild(Node node, Object[] path, int start) {
	// Matches children by equals() against path[start] and follows only the first match. A child
	// with an unknown body type ends the search.
	if ((node == null) || (path == null) || (path.length <= start)) {
	    return;
	}
	Enumeration e = ((BrowserFolder)node).elements();
	while(e.hasMoreElements()) {
	    Node n = (Node)e.nextElement();
	    // Obtain the content object associated with n
	    Object o = null;
	    NodeBody body = n.getNodeBody();
	    if (body instanceof StoreGroupNodeBody) {
		o = ((StoreGroupNodeBody)body).getStoreGroup();
	    }
	    else if (body instanceof StoreNodeBody) {
		o = ((StoreNodeBody)body).getStore();
	    }
	    else if (body instanceof FolderNodeBody) {
		o = ((FolderNodeBody)body).getFolder();
	    }
	    if (o == null) {
		return;
	    }
	    if (!o.equals(path[start])) {
		continue;
	    }
	    if (n instanceof BrowserFolder) {
		BrowserFolder bf = (BrowserFolder)n;
		if (bf.isCollapsed()) {
		    // Expanded before descending so the next path element can be found among its children.
		    bf.expand();
		    bf.getBrowser().nodeExpanded(bf);
		}
		// Check for end of path; if so, select.
		if (start == path.length-1) {
		    storeBrowser.getSelector().select(bf);
		    return;
		}
		else {
		    openChild(n, path, start+1);
		    return;
		}
	    }
	    // Found an object equal to path[start].  If n is a BrowserItem,
	    // but not a BrowserFolder, assume no more default children; if
	    // start = path.length, select the node; otherwise, return.
	    else if (n instanceof BrowserItem) {
		BrowserItem bi = (BrowserItem)n;
		// An end node ends the walk. It is selected only when it is the last path element.
		if (start == path.length-1) {
		    storeBrowser.getSelector().select(bi);
		    return;
		}
		else {
		    return;
		}
	    }
	    return;
	}
    }

    /**
     *	Returns the JMAPI hierarchy display component.
     */
    public Component getComponent() {
	return storeBrowser;
    }

    /**
     *	Updates the node representations.
     */
    public void update() {
	if (top != null) {
	    top.update();
	}
	// Exceptions from the redraw are discarded, so event callers that call update() never receive
	// them.
	try {
	    storeBrowser.dataChanged();

	} catch (Exception e) {
	}
    }
    // End methods specified by the StoreDisplayAdapter interface.
}
