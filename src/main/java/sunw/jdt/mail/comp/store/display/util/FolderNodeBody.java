/*
 * Wraps a mail folder as a tree node body, keeping the node group and adapter it was built with.
 * Subfolders come from the shared FolderCache, so they are the cached Folder instances. Each one
 * becomes a node through the adapter's getNewFolderNode with this body's group, so a whole folder
 * subtree shares one group and one adapter.
 */
package sunw.jdt.mail.comp.store.display.util;

import sunw.jdt.mail.Folder;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.comp.store.display.StoreDisplayAdapter;
import sunw.jdt.mail.comp.util.FolderCache;

/**
 * An implementation that represents a folder node
 */
public class FolderNodeBody implements NodeBody {

        private Folder folder;
        private NodeGroup group;
        private StoreDisplayAdapter adapter;
        
        /**
         * Initializes with the specified folder.
         */
        public FolderNodeBody(Folder f, NodeGroup group, 
                              StoreDisplayAdapter adapter) {
                this.folder = f;
                this.group = group;
                this.adapter = adapter;
        }
        
        /** Returns the folder object */
        public Object getObject() {
                return getFolder();
        }
        
        public NodeGroup getNodeGroup() {
                return group;
        }
        
        /** Gets the Folder object */
        public Folder getFolder() {
                return folder;
        }

        public boolean hasChildNodes() throws MessagingException {
                // A folder that is not a directory is reported as childless without asking the
                // cache.
                if(!folder.isDirectory()) {
                        return false;
                } else {
                        // Any non-null listing counts as having children, an empty array included;
                        // exceptions from the listing reach the caller.
                        Folder [] fs = FolderCache.getCache().list(folder, null);
                        if (fs == null) {
                                return false;
                        } else {
                                // The cache keeps the first listing made after its entry flag is
                                // set; when that kept listing is non-empty the flag is set again,
                                // so the next list call records a new one.
                                if (FolderCache.getCache().getSubfoldersBufferLength() > 0)
                                    FolderCache.getCache().setEntryFlag(true);
                                return true;
                        }
                }

        }

        /** Seeks and gets the children of this node */
        public Node[] getChildNodes() throws MessagingException {
                Folder [] fs = FolderCache.getCache().list(folder, null);
                if (fs == null)
                        return null;
                
                // One node per listed subfolder, in listing order; a null listing gives null
                // rather than an empty array.
                Node[] children = new Node[fs.length];
                Node n = null;
                Folder f = null;
                
                for(int i=0;i<children.length;i++) {
                        f = fs[i];
                        n = adapter.getNewFolderNode(f, group);
                        
                        children[i] = n;
                }
                return children;
                
        }
        
        /** Returns the adapter that introduced this object. */
        public StoreDisplayAdapter getAdapter() {
                return adapter;
        }
}
