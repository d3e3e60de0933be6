/*
 * Typed wrapper over an Enumeration whose elements must all be Folder objects; only code in this
 * package can build one, as getAllCachedFolders does.
 */
package sunw.jdt.mail.comp.util;

import java.util.Enumeration;

import sunw.jdt.mail.Folder;

public class FolderEnumeration {
        Enumeration folderEnum;
        
        FolderEnumeration(Enumeration e) {
                folderEnum = e;
        }
        
        public boolean hasMoreFolders() {
                return folderEnum.hasMoreElements();
        }
        
        public Folder nextFolder() {
                return (Folder) folderEnum.nextElement();
        }
}
