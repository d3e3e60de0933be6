package sunw.jdt.mail.comp.store.display.util;

import sunw.jdt.mail.comp.store.StoreGroupSelection;
import sunw.jdt.mail.comp.util.FolderSelection;
import sunw.jdt.mail.comp.util.Selection;
import sunw.jdt.mail.comp.util.SelectionListener;
import sunw.jdt.mail.comp.util.StoreSelection;

/**
 * A NodeGroup is an interface that represents a group of nodes that
 * are clustered from a tree of nodes.
 * Normally, the NodeGroup reflect the states of a single tree 
 * (or a Store) and manage the focus changes of the states contained.
 */
public interface NodeGroup {

        /** Set a Notifier that announces the changes of the states of
         * this node tree */
        public void setFolderSelection(FolderSelection notifier);
        
        /** Get a Notifier that announces the changes of the states of
         * this node tree */
        public FolderSelection getFolderSelection();

        /** Set a Notifier that announces the changes of the active store
         * in this node tree */
        public void setStoreSelection(StoreSelection notifier);
        
        /** Get a Notifier that announces the changes of the active store
         * in this node tree */
        public StoreSelection getStoreSelection();

        /** Set a Notifier that announces the changes of the active store
         * group in this node tree */
        public void setStoreGroupSelection(StoreGroupSelection notifier);
        
        /** Get a Notifier that announces the changes of the active store
         * group in this node tree */
        public StoreGroupSelection getStoreGroupSelection();

        /** Adds a selection listener */
        public void addSelectionListener(SelectionListener l);
        
        /** Removes a selection listener */
        public void removeSelectionListener(SelectionListener l);
        
        /** Asks the group to notify the event to the listeners */
        public void sendSelectedEvent(Selection object);
        
}
