/*
 * Wraps a store group as a tree node body whose children are the group's members. Each member that
 * is a Store becomes a node through the adapter's getNewStoreNode, and every other member is cast
 * to StoreGroup and built with getNewStoreGroupNode, so groups can nest. All children share this
 * body's node group and adapter.
 */
package sunw.jdt.mail.comp.store.display.util;

import java.util.Enumeration;

import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.Store;
import sunw.jdt.mail.comp.store.StoreGroup;
import sunw.jdt.mail.comp.store.display.StoreDisplayAdapter;

/**
 * An implementation that represents a store group node
 */
public class StoreGroupNodeBody implements NodeBody {

        private StoreGroup storeGroup;
        private NodeGroup group;
        private StoreDisplayAdapter adapter;
        
        /**
         * Initializes with the specified store group.
         */
        public StoreGroupNodeBody(StoreGroup o, 
                                  NodeGroup group,
                                  StoreDisplayAdapter adapter) {
                this.group = group;
                this.storeGroup = o;
                this.adapter = adapter;
        }
        
        /** Returns the store group object */
        public Object getObject() {
                return getStoreGroup();
        }
        
        public NodeGroup getNodeGroup() {
                return group;
        }
        
        /** Gets the StoreGroup object */
        public StoreGroup getStoreGroup() {
                return storeGroup;
        }

        public boolean hasChildNodes() throws MessagingException {
                // A zero or negative item count means no children; no store is contacted.
                if(storeGroup.getNumItems()<=0) {
                        return false;
                } else {
                        return true;
                }

        }

        /** Seeks and gets the children of this node */
        public Node[] getChildNodes() throws MessagingException {
                if(storeGroup.getNumItems()<=0) {
                        return null;
                }
                // The array is sized from getNumItems but filled from getItems, so the enumeration
                // must yield exactly that many members: more would overrun the array, fewer would
                // leave null slots at the end.
                Node[] children = new Node[storeGroup.getNumItems()];
                
                Enumeration en = storeGroup.getItems();
                Node n = null;
                Object o = null;
                int count = 0;
                while(en.hasMoreElements()) {
                        o = en.nextElement();
                        // A member that is neither a Store nor a StoreGroup fails this cast with
                        // ClassCastException.
                        if(o instanceof Store) {
                                n = adapter.getNewStoreNode((Store)o, group);
                        } else {
                                n = adapter.getNewStoreGroupNode((StoreGroup)o, group);
                        }
                        children[count] = n;
                        count++;
                }
                
                return children;

        }
        
        /** Returns the adapter that introduced this object. */
        public StoreDisplayAdapter getAdapter() {
                return adapter;
        }
}
