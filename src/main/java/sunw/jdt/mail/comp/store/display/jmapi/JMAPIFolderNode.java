package sunw.jdt.mail.comp.store.display.jmapi;

import java.awt.Image;

import sunw.jdt.mail.Folder;
import sunw.jdt.mail.comp.store.display.util.FolderNodeBody;
import sunw.jdt.mail.comp.store.display.util.Node;
import sunw.jdt.mail.comp.store.display.util.NodeBody;
import sunw.jdt.mail.comp.store.display.util.NodeGroup;
import sunw.jdt.mail.comp.util.FolderCache;
import sunw.jdt.mail.comp.util.FolderSelection;
import sunw.jdt.mail.comp.util.FolderVisuals;
import sunw.jdt.mail.event.FolderDeletedEvent;
import sunw.jdt.mail.event.FolderDeletedListener;
import sunw.jdt.mail.event.FolderRenamedEvent;
import sunw.jdt.mail.event.FolderRenamedListener;
import sunw.jot.Browser;
import sunw.jot.BrowserNode;
import sunw.jot.FolderNode;
import sunw.jot.Sortable;

/**
 *
 * Node class that wraps a folder object in the JMAPI look
 *
 */


class JMAPIFolderNode extends CachedBrowserFolder
		       implements Node, Sortable,
				  FolderRenamedListener, FolderDeletedListener {

    /**
     * Created in the constructor and replaced only by setNodeBody, which needs a FolderNodeBody.
     */
    FolderNodeBody body;

    // -1 means no explicit sort position
    protected int sorting = -1;
    protected String sortString;

    /**
     * Construct a folder node. Construct and set the expand and
     * collapsed images that will be shown based on the expanded state of
     * this folder
     */
    JMAPIFolderNode(Folder folder, NodeGroup grp, JMAPIStoreDisplay as) {
	// The label starts as the folder name. Cached visuals may override the label, the image and
	// the sort position.
	super((Browser)as.getComponent(), folder.getName(),
	       as.folderOpenImage, as.folderImage);

	String fullName = folder.getFullName();
	FolderVisuals visuals = FolderCache.getCache().
					getFolderVisuals(fullName);
	if (visuals != null) {
	    String s = visuals.getLabel();
	    if (s != null)
		setString(s);

	    Image img = visuals.getImage();
	    if (img != null)
		setImage(img);

	    // May still be -1, which means no explicit position.
	    sorting = visuals.getSorting();
	}

	adapter = as;
	body = new FolderNodeBody(folder, grp, as);
    }

    /**
     * Get the node body.
     */
    public NodeBody getNodeBody() {
	return body;
    }

    /**
     * Set the node body.
     */
    public void setNodeBody(NodeBody body) {
	this.body = (FolderNodeBody)body;
    }


    //****
    // Sortable methods
    //****

    public int compareTo(Object o) {
	// Two explicit positions compare numerically: 2 against 5 gives -3. A node with a position
	// sorts before one without. Otherwise the lowercased sort strings are compared. Other node
	// types fall back to the display string.
	boolean hasType = false;
	int otherSorting = -1;
	String otherString = null;

	if (o instanceof JMAPIFolderNodeEnd) {
	    hasType = true;
	    JMAPIFolderNodeEnd fne = (JMAPIFolderNodeEnd)o;
	    otherSorting = fne.sorting;
	    otherString = fne.getSortString();
	} else if (o instanceof JMAPIFolderNode) {
	    hasType = true;
	    JMAPIFolderNode fn = (JMAPIFolderNode)o;
	    otherSorting = fn.sorting;
	    otherString = fn.getSortString();
	}

	if (hasType) {
	    if ((sorting != -1)
		 && (otherSorting != -1))
		return sorting - otherSorting;
	    if (otherSorting != -1)
		return 1;
	    if (sorting != -1)
		return -1;
	    if (otherString != null)
		return getSortString().compareTo(otherString);
	}

	return getString().compareTo(((BrowserNode)o).getString());
    }


/**
 * Set while select() runs, so that a deselect caused by the select
 * itself does not send an empty folder selection.
 */
private boolean selectInProgress = false;

    /**
     * Override the select method to send a folder selection for
     * this folder.
     */
    public synchronized void select() {
	selectInProgress = true;
	super.select();
	selectInProgress = false;

	// Make the folder selection object
	Folder[] folders = new Folder[1];
	// A one-folder selection with index 0 points at this node's folder.
	folders[0] = body.getFolder();
	FolderSelection selection = new FolderSelection(folders, 0);

	// Send the folder selection
	body.getNodeGroup().setFolderSelection(selection);
    }

    /**
     * Override the deselect method to send an empty folder selection,
     * unless the deselect happens during a select.
     */
    public synchronized void deselect() {
	super.deselect();

	// Make the folder selection object
	if (!selectInProgress) {
	    // A null folder array stands for an empty selection.
	    FolderSelection selection = new FolderSelection(null, 0);
	    body.getNodeGroup().setFolderSelection(selection);
	}
    }


    /**
     * Set the parent of this node.  This also adds or removes the
     * folder rename and delete listeners.
     */
    public void setParent(FolderNode parent) {
	// Listeners follow the parent: they are added when the node is attached and removed when it is
	// detached, so detached nodes get no folder events.
	super.setParent(parent);

	// Add/remove yourself as a listener
	if (parent != null) {
	    body.getFolder().addFolderRenamedListener(this);
	    body.getFolder().addFolderDeletedListener(this);
	} else {
	    body.getFolder().removeFolderRenamedListener(this);
	    body.getFolder().removeFolderDeletedListener(this);
	}
    }


    /**
     * Update the children of this node from the mail folder.
     */
    public void update() {
	super.update();
    }


    // Refresh the node and its label when the folder is renamed
    public void folderRenamed(FolderRenamedEvent e) {
	// Forced, so the children are rebuilt even while collapsed. The label is reset to the folder
	// name, and the sort string is cleared so it is recomputed from that name.
	update(true);

	// Fix the label
	setString(body.getFolder().getName());
	sortString = null;

	// Redraw
	getBrowser().dataChanged();
    }

    // Refresh the parent when the folder is deleted
    public void folderDeleted(FolderDeletedEvent e) {
	// Fix the parent node
	FolderNode parent = getParent();
	// A forced update of the parent rebuilds its children, which drops this node.
	if ((Object)parent instanceof CachedBrowserFolder)
	    ((CachedBrowserFolder)(Object)parent).update(true);

	// Redraw
	getBrowser().dataChanged();
    }


    /**
     * Lowercased once and cached. For example, "Inbox" gives "inbox". Only a rename clears the
     * cache; other setString calls do not.
     */
    public String getSortString() {
	if (sortString == null)
	    sortString = getString().toLowerCase();

	return sortString;
    }
}
