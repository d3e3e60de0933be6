/*
 * Event carrying a bit mask of which URL parts changed; PROTOCOL, HOST and FOLDER are separate
 * bits that may be combined.
 */
package sunw.jdt.mail.comp.store.display.util;

import java.util.EventObject;

public class URLInfoEvent extends EventObject {
        
        /**
         * Example: modFlags PROTOCOL|FOLDER is 5, so getProtocolModified and getFolderModified
         * return true and getHostModified false.
         */
        public static final int PROTOCOL = (1 << 0);
        public static final int HOST = (1 << 1);
        public static final int FOLDER = (1 << 2);
        
        protected int modFlags;
        
        public URLInfoEvent(Object source,int modFlags) {
                super(source);
                this.modFlags = modFlags;
        }
        
        public boolean getProtocolModified() {
                return (modFlags & PROTOCOL)>0;
        }
        
        public boolean getHostModified() {
                return (modFlags & HOST)>0;
        }
        
        public boolean getFolderModified() {
                return (modFlags & FOLDER)>0;
        }
}
