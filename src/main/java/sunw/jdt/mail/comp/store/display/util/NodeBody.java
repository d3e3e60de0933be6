package sunw.jdt.mail.comp.store.display.util;

import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.comp.store.display.StoreDisplayAdapter;

/**
 * An interface that represents an object associated with each node.
 * This object will be an Store, Folder, StoreGroup object.
 */
public interface NodeBody {
        
        /** Returns an Object that represents the type of this element. */
        public Object getObject();
        
        /** Returns the NodeGroup that contains this node */
        public NodeGroup getNodeGroup();
        
        /** 
         * Returns if this node has childen or subtrees.
         * Normally, this depends on the peformance of the application and
         * may be costly.
         * @return true if the node has children or subtrees.
         */
        public boolean hasChildNodes() throws MessagingException;
        
        /** 
         * Returns the children nodes.
         * @return child nodes of this node, or null if the node has no child.
         */
        public Node[] getChildNodes() throws MessagingException;
        
        /** Returns the adapter that introduced this object. */
        public StoreDisplayAdapter getAdapter();
}
