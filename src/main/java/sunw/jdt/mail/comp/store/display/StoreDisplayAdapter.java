package sunw.jdt.mail.comp.store.display;

import java.awt.Component;

import sunw.jdt.mail.Folder;
import sunw.jdt.mail.Store;
import sunw.jdt.mail.comp.store.StoreGroup;
import sunw.jdt.mail.comp.store.display.util.Node;
import sunw.jdt.mail.comp.store.display.util.NodeBody;
import sunw.jdt.mail.comp.store.display.util.NodeGroup;
import sunw.jdt.mail.comp.util.SelectionListener;

/**
 * <hr>
 * The general display interface for rendering the set of store groups.
 * As the root of the store hierarchy this is characterized only as a node.
 * In many implementations no root is visible and the only visible nodes
 * the are all the store groups.
 *
 * @see StoreDisplayMenuAdapter
 */
public interface StoreDisplayAdapter {
    /**
     * Returns the top node for this display.
     *
     * @return the top node
     */
    Node getTopNode();

    /**
     * Sets the top node of this display.
     *
     * @param node the top node for this display
     */
    void setTopNode(Node node);

    /**
     * Adds a selection listener to this store display.
     *
     * @param sl the listener to be added
     */
    void addSelectionListener(SelectionListener sl);

    /**
     * Removes a selection listener from this store display.
     *
     * @param sl the listener to be removed.
     */
    void removeSelectionListener(SelectionListener sl);

    /**
     * Sets the display to open a view of the specified node.
     */
    void open(Object[] nodePath);

    /**
     * Returns the component that renders the view of the
     * current top of the store display.
     *
     * @return the view window as a Component
     */
    Component getComponent();

    /**
     * Updates the view of the current set of store groups.
     */
    void update();

    /**
     * Returns a new node group for this display hierarchy.
     *
     * @return the new node group
     */
    NodeGroup getNewNodeGroup();

    /**
     * Creates a new node that is associated with the passed
     * in body and belongs to the passed in group.
     *
     * @param body node body to associate with the new node
     * @param group group to associate with the new node
     */
    public Node getNewNode(NodeBody body, NodeGroup group);

    /**
     * Returns a new node that encapsulates the passed in
     * store group and this display. The new node will be 
     * part of the passed in node group.
     *
     * @param storeGroup store group object
     * @param nodeGroup node group object
     * @return the new node object
     */
    Node getNewStoreGroupNode(StoreGroup storeGroup, 
					  NodeGroup nodeGroup);

    /**
     * Returns a new node that encapsulates the passed in
     * store and this display. The new node will be 
     * part of the passed in node group.
     *
     * @param store store object
     * @param nodeGroup node group object
     * @return the new node object
     */
    Node getNewStoreNode(Store store, NodeGroup nodeGroup);

    /**
     * Returns a new node that encapsulates the passed
     * in folder and this display. The new node will be 
     * part of the passed in node group.
     *
     * @param folder folder object
     * @param nodeGroup node group object
     * @return the new node object
     */
    Node getNewFolderNode(Folder folder, NodeGroup nodeGroup);
}
