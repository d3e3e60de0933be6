package sunw.jdt.mail.comp.store.display.jmapi;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;

import sunw.jdt.mail.Folder;
import sunw.jdt.mail.comp.store.display.util.FolderNodeBody;
import sunw.jdt.mail.comp.store.display.util.Node;
import sunw.jdt.mail.comp.store.display.util.NodeBody;
import sunw.jdt.mail.comp.store.display.util.NodeGroup;
import sunw.jdt.mail.comp.util.FolderCache;
import sunw.jdt.mail.comp.util.FolderSelection;
import sunw.jdt.mail.comp.util.FolderVisuals;
import sunw.jdt.mail.comp.util.MenuSelection;
import sunw.jdt.mail.event.FolderDeletedEvent;
import sunw.jdt.mail.event.FolderDeletedListener;
import sunw.jdt.mail.event.FolderRenamedEvent;
import sunw.jdt.mail.event.FolderRenamedListener;
import sunw.jot.Browser;
import sunw.jot.BrowserItem;
import sunw.jot.BrowserNode;
import sunw.jot.FolderNode;
import sunw.jot.Sortable;

/**
 *	The JMAPIFolderNodeEnd class is a BrowserItem used to display
 *	an end node on a hierarchy tree.
 *	This type is used for folders which are not directories.
 *
 *	@see sunw.jot.BrowserItem
 *	@see sunw.jdt.mail.comp.store.display.jmapi.JMAPIFolderNode
 *	@see sunw.jdt.mail.comp.store.display.jmapi.JMAPIStoreGroupNode
 *	@see sunw.jdt.mail.comp.store.display.jmapi.JMAPIStoreNode
 */
class JMAPIFolderNodeEnd extends BrowserItem implements Node, Sortable, FolderRenamedListener, FolderDeletedListener {

    /**
     * Drawn centred over the node icon. paint() does no extra work while both this and flagImages
     * are null.
     */
    protected Image overlayFlagImage;
    /**
     * Drawn in a row to the right of the label. getSize() widens the node by each image so the
     * layout leaves room for them.
     */
    protected Image[] flagImages;

    // Sort order taken from the user's folder visuals; -1 when none is set.
    protected int sorting = -1;


    /**
     * Lower-cased label, computed on the first getSortString() call and then reused. Only a rename
     * clears it; other setString() calls do not.
     */
    protected String sortString;

    // The JMAPIStoreDisplay that this folder is displayed in.
    JMAPIStoreDisplay adapter;

    FolderNodeBody body;

    /**
     *	Constructs a end JMAPIFolderNode using the specified Folder.
     *	@param folder If user has visuals for this folder setup,
     *	fetches label, iamge and sorting order
     *	@param group The grouping associated with this folder
     */
    JMAPIFolderNodeEnd(Folder folder, NodeGroup group, JMAPIStoreDisplay adapter) {
	// Starts with the folder's short name and the mail folder image. User visuals below may
	// replace either.
	super((Browser)adapter.getComponent(), folder.getName(), adapter.mailfolderImage);


	// Check if Folder has associated user visuals
	FolderVisuals visuals = 
	    FolderCache.getCache().getFolderVisuals(folder.getFullName());

	if (visuals != null) {
	    String label = visuals.getLabel();
	    if (label != null) {
		this.setString(label);
	    }
	    Image image = visuals.getImage();
	    if (image != null) {
		this.setImage(image);
	    }
	    // A value of -1 from the visuals leaves the node unranked, the same as having no visuals.
	    sorting = visuals.getSorting();
	}
 

	this.adapter = adapter;
	body = new FolderNodeBody(folder, group, adapter);
    }

    /**
     *	Returns the back-end model component for this node.
     *	@return The component that this node displays.
     */
    public NodeBody getNodeBody() {
	return body;
    }

    /**
     *	Sets the model component that this node displays.
     *	@param body The component that this node displays.
     */
    public void setNodeBody(NodeBody body) {
	this.body = (FolderNodeBody) body;
    }

    /**
     *	Compares this node to/with another.
     *	If we are folder and user has listed visual preferences
     *	for this then we evaluate the comparision for sorting
     *	else we do the normal string comparision.
     *	@param obj1 Item to match against
     */
    public int compareTo(Object obj1) {
	// Order between folder nodes: ranked before unranked, two ranked nodes by rank difference
	// (rank 3 against 5 gives -2), two unranked nodes by lower-cased label. Any other node is
	// compared by raw label, which is case-sensitive.
	boolean isFolder = false;
	int sortOther = -1;
	String ssOther = null;

	if (obj1 instanceof JMAPIFolderNodeEnd) {
	    isFolder = true;
	    JMAPIFolderNodeEnd other = (JMAPIFolderNodeEnd) obj1;
	    sortOther = other.sorting;
	    ssOther = other.getSortString();
	}
	else if (obj1 instanceof JMAPIFolderNode) {
	    isFolder = true;
	    JMAPIFolderNode other = (JMAPIFolderNode) obj1;
	    sortOther = other.sorting;
	    ssOther = other.getSortString();
	} 

	if (isFolder) {
	    if (sorting != -1 && sortOther != -1) {
		return sorting - sortOther;
	    } else if (sortOther != -1) {
		return 1;
	    } else if (sorting != -1) {
		return -1;
	    } // Now we do the normal comparision
            else if (ssOther != null) {
		return getSortString().compareTo(ssOther);
	    }
	}
	// Reached for non-folder nodes or a null sort string. obj1 must be a BrowserNode or the cast
	// throws.
	return getString().compareTo(((BrowserNode)obj1).getString());
    }

    /**
     *  Flag used to indicate that this node has been selected.
     */
    private boolean selectInProgress = false;

    /**
     *	Paints the selected representation for this node and
     *	generates a selection event.
     */
    public synchronized void select() {
	// While super.select() runs, deselect() must not publish an empty folder selection. The real
	// selection is published right after.
	selectInProgress = true;
	super.select();
	selectInProgress = false;

	Folder f[] = new Folder[1];
	f[0] = body.getFolder();
	// A one-element array whose current index is 0 names this folder as the selection.
	FolderSelection selection = new FolderSelection(f, 0);
	body.getNodeGroup().setFolderSelection(selection);
    }

    /**
     *	Paints the deselected representation for this node.
     */
    public synchronized void deselect() {
	super.deselect();
	if (!selectInProgress) {
	    // A null array means no folder is selected.
	    FolderSelection selection = new FolderSelection(null, 0);
	    body.getNodeGroup().setFolderSelection(selection);
	}
    }

    /**
     *	Set the parent of this folder.
     *	@param parent The parent of this folder. A value of null indicates
     *	that this folder is the top node.
     */
    public void setParent(FolderNode parent) {
	// Listeners are attached only while the node has a parent. A null parent detaches them, so a
	// removed node stops receiving rename and delete events.
	super.setParent(parent);
	if (parent != null) {
	    body.getFolder().addFolderRenamedListener(this);
	    body.getFolder().addFolderDeletedListener(this);
	}
	else {
	    body.getFolder().removeFolderRenamedListener(this);
	    body.getFolder().removeFolderDeletedListener(this);
	}
    }
    
    /**
     *	Paints the unhighlighted representation of this node.
     */
    public void paint() {
	super.paint();

	if ((overlayFlagImage == null) && (flagImages == null)) {
	    return;
	}

	// Compute position to draw on
	Browser b = getBrowser();
	Graphics g = b.getImageGraphics();
	Image image = getImage();
	String label = getString();
	// Work on a copy so the offsets below leave the node's location as it was.
	Point p = new Point(getLocation());

	// Paint overlay flag first
	if (overlayFlagImage != null) {
	    // Centres the overlay on the icon. For example, a 16-pixel icon and an 8-pixel overlay
	    // give an offset of 4 on each axis.
	    g.drawImage(overlayFlagImage, 
				     p.x + (image.getWidth(b) - overlayFlagImage.getWidth(b))/2,
				     p.y + (image.getHeight(b) - overlayFlagImage.getHeight(b))/2,
				     b);
	}

	if (flagImages == null) {
	    return;
	}

	// The first flag starts after the icon, two gaps and the label width. Each later flag follows
	// one gap after the previous one.
	p.x = p.x + image.getWidth(b) + 2*getGap() +
	b.getFontMetrics().stringWidth(label);
	p.y = lineY();
	for (int i = 0; i < flagImages.length; i++) {
	    // Each flag is centred vertically on the text line.
	    g.drawImage(flagImages[i], p.x, p.y - flagImages[i].getHeight(b)/2, b);
	    p.x = p.x + flagImages[i].getWidth(b) + getGap();
	}
    }

    /**
     * Adds one gap plus the image width per flag. Without this the flags would paint outside the
     * bounds the browser lays out.
     */
    public Dimension getSize() {
	Dimension d = super.getSize();
	if (flagImages == null) {
	    return d;
	}

	Browser b = getBrowser();
	for (int i = 0; i < flagImages.length; i++) {
	    d.width += getGap() + flagImages[i].getWidth(b);
	}

	return d;
    }

    /*
     * A folder in the store group has been renamed.
     * Update the name in the display.
     */
    public void folderRenamed(FolderRenamedEvent e) {
	// Resets to the folder's new name, so a label taken from user visuals is replaced.
	setString(body.getFolder().getName());
	sortString = null;
	getBrowser().dataChanged();
    }

    /*
     * Indicate that this folder has been deleted from
     * the store group. Update the parent node and the display
     * to reflect this change.
     */
    public void folderDeleted(FolderDeletedEvent e) {
	// Only a CachedBrowserFolder parent reloads its children. Other parents are left as they are
	// before the redraw.
	FolderNode n = (FolderNode)getParent();
	
	// Update folder if folder is deleted.
	if (n instanceof CachedBrowserFolder) {
	    ((CachedBrowserFolder)n).update(true);
	}
	getBrowser().dataChanged();
    }

    /**
     * View the mouse event for brining up the contextual menu.
     */
    public void mousePressed(MouseEvent evt) {
	// AWT reports the popup trigger on press on some platforms and on release on others, so both
	// handlers check it.
	if (evt.isPopupTrigger()) {
	    body.getNodeGroup().sendSelectedEvent(new MenuSelection(body.getFolder(), evt.getX(), evt.getY()));
	}
	else {
	    super.mousePressed(evt);
	}
    }

    /**
     * Respond to the mouse event for bringing up the contextual menu.
     */
    public void mouseReleased(MouseEvent evt) {
	if (evt.isPopupTrigger()) {
	    // Removes the highlight before the menu opens, because the normal press/release handling
	    // is skipped.
	    paintUnhighlighted();
	    body.getNodeGroup().sendSelectedEvent(
        		new MenuSelection(body.getFolder(), evt.getX(), evt.getY()));
	}
	else {
	    super.mouseReleased(evt);
	}
    }

    /**
     * Get the string used for sorting (if any)
     */
    public String getSortString() {
	if (sortString == null) {
	    sortString = getString().toLowerCase();
	}
	return sortString;
    }
}
