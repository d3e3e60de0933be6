package sunw.jdt.mail.comp.store.display.util;

/**
 * An interface that represents any nodes in a StoreDisplay
 */
public interface Node {
        
        /** Returns the NodeBody object associated with this node */
        public NodeBody getNodeBody();
        
        /** Sets the NodeBody object to this node */
        public void setNodeBody(NodeBody nb);
}
