package sunw.jdt.mail.comp.store.display.jmapi;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;

import sunw.jdt.mail.ConnectionInProgressException;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.comp.store.display.util.Node;
import sunw.jdt.mail.comp.store.display.util.NodeBody;
import sunw.jdt.mail.comp.util.MenuSelection;
import sunw.jot.Browser;
import sunw.jot.BrowserFolder;
import sunw.jot.Sort;

/**
 *
 * Caching superclass for browser folder objects.  This implements the append,
 * insertAt and remove methods so that the collection of node objects in the
 * browser folder holds no duplicates.
 * <p>
 * This class also implements the expand method to add store nodes
 * when the folder is expanded.
 *
 */
abstract class CachedBrowserFolder extends BrowserFolder {

    /**
     * Supplies the disconnect image. Subclasses must set it, because a failed fetch reads
     * adapter.disconnectImage.
     */
    protected JMAPIStoreDisplay adapter;


    /**
     * Construct a cached browser folder.
     */
    CachedBrowserFolder(Browser browser, String source) {
	super(browser, source);
    }

    /**
     * Construct a cached browser folder with an image that changes
     * depending on the expanded state of the folder
     */
    CachedBrowserFolder(Browser browser, String string,
			Image expanded, Image collapsed) {
	super(browser, string, expanded, collapsed);
    }


    /**
     * Get the node body.
     */
    abstract public NodeBody getNodeBody();

    /**
     * Set the node body.
     */
    abstract public void setNodeBody(NodeBody body);

    /**
     * Expand the folder node.  This overrides the same method in
     * BrowserFolder.  It adds nodes to the children if they need to be added.
     * If fetching the children fails, the folder is not expanded.
     */
    public void expand() {
	// A failed fetch, including a connection still in progress, leaves the folder collapsed.
	if (updateChildNodes(false))
	    super.expand();	// Only expand the folder if update worked
    }

    //*$
    // Refresh the child nodes from the node body.  This will only work
    // properly if the nodes are cached in the table.
    //*
    protected boolean updateChildNodes(boolean refresh) {
	// A successful fetch clears the overlay. A connection in progress fails without changing it.
	// Any other messaging failure shows the disconnect image.
	boolean success = true;
	Node[] nodes = null;

	// Get the child nodes; flag a disconnect on failure
	try {
	    nodes = getNodeBody().getChildNodes();
	    overlayFlagImage = null;
	} catch (ConnectionInProgressException ex) {
	    success = false;
	} catch (MessagingException ex) {
	    overlayFlagImage = adapter.disconnectImage;
	    success = false;
	}


	// Failed to get nodes
	if (nodes == null) {
	    // On failure all children are removed and the cache is cleared. A null result without an
	    // exception still returns true, so the folder expands with no children.
	    removeAllNodes();
	    return success;
	}

	// If a refresh entails removing all the nodes
	if (refresh)
	    removeAllNodes();

	// Sort the nodes and append them
	Sort.quickSort(nodes);
	// Without refresh, existing children stay. Each node already in the cache is moved to the end
	// in sorted order. Children not returned this time stay ahead of them; only a refresh drops
	// them.
	for (int i = 0; i < nodes.length; i++)
	    append((sunw.jot.Node)nodes[i]);

	return success;
    }


    /**
     * Table cache used to manage nodes separately
     */
    protected Hashtable nodeCache = new Hashtable(10);


    /**
     * Overlay flag image applied on top of the folder icon
     */
    protected Image overlayFlagImage;

    /**
     * Flag images placed near the folder name
     */
    protected Image[] flagImages;


    /**
     * Append a node.  This checks the node cache to make sure that no
     * duplicate nodes are added.  If the node's object is already cached,
     * the cached node is removed and appended again instead.
     */
    public void append(sunw.jot.Node node) {
	// Check the cache table.  Reuse the cached node if there is one
	if (node instanceof Node) {
	    NodeBody body = ((Node)node).getNodeBody();

	    // Keyed by the body's object, so two nodes that wrap the same object count as duplicates.
	    // The cached node is kept and the new one is discarded. Non-Node children bypass the
	    // cache.
	    sunw.jot.Node cachedNode =
		(sunw.jot.Node)nodeCache.get(body.getObject());
	    if (cachedNode == null)
		nodeCache.put(body.getObject(), node);
	    else {
		node = cachedNode;
		// super.remove keeps the cache entry, unlike this class's remove, so re-appending just
		// moves the node to the end.
		super.remove(node);
	    }
	}

	super.append(node);
    }

    /**
     * Insert a node.  This checks the node cache to make sure that no
     * duplicate nodes are added.  If the node's object is already cached,
     * the cached node is removed and inserted again instead.
     */
    public void insertAt(sunw.jot.Node node, int index)
			throws ArrayIndexOutOfBoundsException {
	// Check the cache table.  Reuse the cached node if there is one
	if (node instanceof Node) {
	    NodeBody body = ((Node)node).getNodeBody();

	    sunw.jot.Node cachedNode =
		(sunw.jot.Node)nodeCache.get(body.getObject());
	    if (cachedNode == null)
		nodeCache.put(body.getObject(), node);
	    else {
		node = cachedNode;
		// The index applies after the cached node is removed, so the child count is one lower
		// here.
		super.remove(node);
	    }
	}

	super.insertAt(node, index);
    }

    public boolean remove(sunw.jot.Node node) {
	// Remove from cache table
	if (node instanceof Node) {
	    NodeBody body = ((Node)node).getNodeBody();
	    // Keeps the cache in step, so a node removed here can be added again later.
	    nodeCache.remove(body.getObject());
	}

	// Remove the node
	return super.remove(node);
    }

    public void removeAllNodes() {
	// Children are copied first because each remove shifts the indices nodeAt uses.
	int nodeCount = numChildren();
	sunw.jot.Node[] rmNodes = new sunw.jot.Node[nodeCount];
	for (int i = 0; i < nodeCount; i++)
	    rmNodes[i] = nodeAt(i);

	for (int i = 0; i < nodeCount; i++)
	    remove(rmNodes[i]);

	nodeCache.clear();
    }


    public void update() {
	update(false);
    }

    /**
     * Update the tree via reconciliation, possibly forced
     */
    void update(boolean force) {
	try {
	    // Collapsed folders are skipped unless forced. A forced update therefore walks the whole
	    // subtree, expanded or not.
	    if (!isExpanded() && !force)
		return;

	    if (getNodeBody().hasChildNodes()) {
		updateChildNodes(force);
		Enumeration e = elements();
		while (e.hasMoreElements()) {
		    sunw.jot.Node node = (sunw.jot.Node)e.nextElement();
		    if ((Object)node instanceof CachedBrowserFolder)
			((CachedBrowserFolder)(Object)node).update(force);
		}
	    }
	} catch (MessagingException ex) {
	    // An existing overlay is kept; the disconnect image is set only if there is none.
	    if (overlayFlagImage == null)
		overlayFlagImage = adapter.disconnectImage;
	}
    }


    //*$
    // paint an overlay image and an flag image to the right of the
    // string
    //*
    public void paint() {
	// First do the default stuff
	super.paint();

	// If no flags then don't paint anything
	if (overlayFlagImage == null && flagImages == null)
	    return;

	// Get graphics
	Browser b = getBrowser();
	Graphics g = b.getImageGraphics();

	// Get point for character
	Image image = getImage();
	String string = getString();
	Point p = new Point(getLocation());
	// The icon's x position: past the expand control and one gap.
	p.x += expandControlSize().width + getGap();

	// Paint the overlay
	if (overlayFlagImage != null)
	    g.drawImage(overlayFlagImage,
			p.x + (image.getWidth(b) -
				overlayFlagImage.getWidth(b)) / 2,
			p.y + (image.getHeight(b) -
				overlayFlagImage.getHeight(b)) / 2,
			b);

	// Return if there are no flag images
	if (flagImages == null)
	    return;


	// Now paint flags
	// Gap over
	p.x += image.getWidth(b) + 2 * getGap() +
		b.getFontMetrics().stringWidth(string);
	// Flags start after the icon, two gaps and the label text. They are centered vertically on the
	// text line.
	p.y = lineY();

	// Paint
	for (int i = 0; i < flagImages.length; i++) {
	    g.drawImage(flagImages[i], p.x,
			p.y - flagImages[i].getHeight(b) / 2, b);

	    // Gap over
	    p.x += flagImages[i].getWidth(b) + getGap();
	}
    }


    //*$
    // Get the size of this source
    //*
    public Dimension getSize() {
	Dimension size = super.getSize();

	// If there are no flag images, then leave size alone
	if (flagImages == null)
	    return size;

	// Add the flag images
	Browser b = getBrowser();
	// Adds one gap plus the width for each flag, matching the advance in paint. For example, two
	// 10-pixel flags with a gap of 3 add 26.
	for (int i = 0; i < flagImages.length; i++)
	    size.width += getGap() + flagImages[i].getWidth(b);

	return size;
    }


    //*$
    // Overide  the mouse pressed method for pop-up menus
    //*
    public void mousePressed(MouseEvent e) {
	// The popup trigger fires on press on some platforms and on release on others, so both
	// handlers check for it.
	if (e.isPopupTrigger()) {
	    // Generate a selection event for this folder node
	    generateSelectionEvent(e);
	} else {
	    // Do the standard stuff
	    super.mousePressed(e);
	}
    }

    //*$
    // Overide  the mouse released method for pop-up menus
    //*
    public void mouseReleased(MouseEvent e) {
	if (e.isPopupTrigger()) {
	    // Generate a selection event for this folder node
	    mouseReset();
	    generateSelectionEvent(e);
	} else {
	    // Do the standard stuff
	    super.mouseReleased(e);
	}
    }


    //*$
    // Generate a selection event
    //*
    protected void generateSelectionEvent(MouseEvent e) {
	// The event's x and y go into the selection, so the menu can be shown where the click
	// happened.
	NodeBody body = getNodeBody();

	// Make the menu selection object
	MenuSelection selection = new MenuSelection(body.getObject(),
						    e.getX(), e.getY());

	// Send the selection
	body.getNodeGroup().sendSelectedEvent(selection);
    }
}
