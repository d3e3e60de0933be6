/*
 * Wraps a mail store as a tree node body whose children are its top-level folders. Folders come
 * from FolderCache.list, using the reference and pattern registered in the cache for this store.
 * If that listing fails, the store is connected through the adapter's component and listed once
 * more. INBOX is added as a last child when the cache holds it but the listing did not return it.
 * A null store has no children.
 */
package sunw.jdt.mail.comp.store.display.util;

import java.io.IOException;

import sunw.jdt.mail.Folder;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.Store;
import sunw.jdt.mail.comp.store.display.StoreDisplayAdapter;
import sunw.jdt.mail.comp.util.FolderCache;

/**
 * An implementation that represents a store node
 */
public class StoreNodeBody implements NodeBody {

        private NodeGroup group;
        private Store store;
        private StoreDisplayAdapter adapter;
        
        /**
         * Initializes with the specified store.
         */
        public StoreNodeBody(Store o, NodeGroup group, StoreDisplayAdapter adapter) {
                this.store = o;
                this.group = group;
                this.adapter = adapter;
        }
        
        /** Returns the store object */
        public Object getObject() {
                return getStore();
        }
        
        public NodeGroup getNodeGroup() {
                return group;
        }
        
        /** Gets the Store object */
        public Store getStore() {
                return store;
        }

        public boolean hasChildNodes() throws MessagingException {
                if(store==null) {
                        return false;
                } else {
                        // Only lists the folders: unlike getChildNodes it does not connect on
                        // failure, so a MessagingException from an unconnected store reaches the
                        // caller.
                        if(FolderCache.getCache().list(store, null, null).length<=0) {
                                return false;
                        } else {
                                return true;
                        }
                }

        }

        /** Seeks and gets the children of this node */
        public Node[] getChildNodes() throws MessagingException {
                if(store==null) {
                        return null;
                }

                Folder[] fs = null;
                try {
                        fs = FolderCache.getCache().list(store, null, null);
                } catch (MessagingException me) {
                    // Not listable yet: connect the store and retry
                    try {
                        // The second listing has no handler, so a second failure propagates as its
                        // MessagingException. An IOException from connecting is rethrown as a
                        // MessagingException whose text starts with IO ERROR.
                        store.connect(24, 
                                      getAdapter().getComponent());
                        fs = FolderCache.getCache().list(store, null, null);

                    } catch (IOException accessResources) {
                      throw new MessagingException("IO ERROR: " +
                                                accessResources.getMessage());
                    }
                        
                }

                if (fs == null)
                        return null;

                // INBOX is appended unless it is already among the listed folders
                Folder inbox = null;
                try {
                    // Passing false means INBOX is not created. The loop compares references,
                    // which holds because FolderCache.list returns the same cached instances that
                    // getCachedFolder hands out. An INBOX found in the listing is cleared so it is
                    // not added twice. Any lookup failure just leaves INBOX out.
                    inbox = FolderCache.getCache().getCachedFolder(store, "INBOX", 
                                                            false);
                    if(inbox != null)
                    for(int i=0;i<fs.length;i++) {
                        if(fs[i]==inbox) {
                            inbox = null;
                            break;
                        }
                    }
                } catch (MessagingException me) {
                    inbox = null;
                }

                // Example: three listed folders without INBOX give an array of four, with INBOX at
                // index 3 after the listed folders.
                Node[] children = new Node[fs.length+(inbox==null?0:1)];
                
                Node n = null;
                Folder f = null;

                for(int i=0;i<fs.length;i++) {
                        f = fs[i];
                        n = adapter.getNewFolderNode(f, group);
                        
                        children[i] = n;
                }
                
                if(inbox !=null) {
                    n = adapter.getNewFolderNode(inbox, group);
                    children[fs.length] = n;
                }
                return children;

        }
        
        /** Returns the adapter that introduced this object. */
        public StoreDisplayAdapter getAdapter() {
                return adapter;
        }
}
