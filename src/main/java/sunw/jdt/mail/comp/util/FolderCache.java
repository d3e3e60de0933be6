/*
 * Process-wide singleton that keeps, per Store, one Folder object per full name, so repeated
 * listings and lookups give back the instances the display already holds. The listing methods
 * resolve reference and pattern from Properties registered per Store or Folder, call the store or
 * folder, then swap each result for its cached twin or cache it. A nested controller updates the
 * maps on rename and delete events delivered to it. The cache also holds per-name FolderVisuals
 * built from properties, and a buffer that records the first subfolder listing made after its
 * entry flag is set.
 */
package sunw.jdt.mail.comp.util;

import java.awt.Image;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import sunw.jdt.mail.Folder;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.Store;
import sunw.jdt.mail.event.FolderDeletedEvent;
import sunw.jdt.mail.event.FolderDeletedListener;
import sunw.jdt.mail.event.FolderRenamedEvent;
import sunw.jdt.mail.event.FolderRenamedListener;
import sunw.jdt.mail.ui.MailResource;

/** 
 * Caches names of all folders in the store 
 */

public class FolderCache {

    class FolderCacheController implements FolderDeletedListener, FolderRenamedListener {
            public void folderDeleted (FolderDeletedEvent ev) {
                    Object v = ev.getSource();
                  if (v instanceof Folder) {
                    try {
            // Only events whose source is a Folder are handled; failures while removing are
            // ignored.
            removeFolder((Folder)v);
                    } catch (MessagingException e) {}
                }
            }
      /** Notification of folder renames */
      public void folderRenamed(FolderRenamedEvent ev) {
                    Object v = ev.getSource();
              try {
                  // The source is cast to Folder unchecked; the entry under the old name is
                  // dropped and the folder is stored under its new full name.
                  renameFolder((Folder)v, ev.getOldName());
              } catch (MessagingException e) {}
      }
    }
    
    /**
     * Created eagerly; getCache returns this one instance, so all callers share its maps.
     */
    protected static FolderCache folderCache = new FolderCache();
    
    /** The property name for the filter pattern in the mail properties */
    public static final String pattern_prop = "mail.folder.filter";
    
    /** The property name for the folder reference in the mail properties */
    public static final String reference_prop = "mail.folder";
    
    public static FolderCache getCache() {
        return folderCache;
    }

    /**
     * Maps each Store to a Hashtable from folder full name to the Folder instance handed out for
     * that name.
     */
    Hashtable storeCache = new Hashtable(2);
    /**
     * Keys are Folder or Store objects and values their Properties, which are read for the
     * reference and filter pattern.
     */
    Hashtable propTable = new Hashtable(2);
    /**
     * Maps a folder full name to its FolderVisuals; filled by setupFolderVisuals.
     */
    Hashtable visuals = new Hashtable();
    FolderCacheController controller = new FolderCacheController();

    protected FolderCache() {
    }

    /**
     * List will always have Folders which are found with
     * Store.list() and will be cached. Folders already in the cache
     * are returned in place of the newly listed ones.
     */

    public Folder[] list(Store store, String reference, String pattern)
        throws MessagingException {
        Hashtable items = null;
        try {
            items = (Hashtable) storeCache.get(store);
        }
        catch (NullPointerException e) {
        }
        if (items == null) {
            items = new Hashtable(30);
            storeCache.put(store, items);
            // The rename listener is registered when a store's map is first created; list, list
            // and getCachedFolder each do this.
            store.addFolderRenamedListener(controller);
        }

        // The reference falls back to the store's mail.folder property, then to an empty string;
        // the pattern falls back through getPattern, which ends at %.
        if (reference == null) reference = getReference(store);
        if (reference == null) reference = "";
        if (pattern == null) pattern = getPattern(store);

        Folder flist[] = null;
        flist = store.list(reference, pattern);

        if (flist == null) return null;
        /** If a reference is set then add INBOX to the top */
        if (!reference.equals("")) {
             Folder f = store.getFolder("INBOX", false);
             if(f!=null) {
                Folder [] nflist = new Folder[flist.length+1];
                nflist[0] = f;
                for(int i = 1;i<nflist.length;i++) {
                    nflist[i]=flist[i-1];
                }
                flist = nflist;
             }
        }

        // Names already cached have their freshly listed Folder replaced by the cached one, and
        // new names are cached, so the returned array holds only cached instances, the prepended
        // INBOX included.
        for (int i=0; i < flist.length; i++) {
            String name = flist[i].getFullName();
            if (items.containsKey(name)) {
                /* If an item is already here, update the entry */
                /* Preserve Folder objects that have already been 
                 * returned as users have already displayed them */
                flist[i] = (Folder) items.get(name);
            } else {
                items.put(name, flist[i]);
            }
        }
        return flist;
    }

    /**
     * Overloaded to take a Folder from which pattern will be read.
     * If pattern is null, the properties of this folder are read
     * for the pattern, then the Store properties.  Finally, all
     * subfolders of this folder are returned.
     */
    public Folder[] list(Folder folder, String pattern)
        throws MessagingException {
        Hashtable items = null;
    Store store = folder.getStore();
        try {
            items = (Hashtable) storeCache.get(store);
        }
        catch (NullPointerException e) {
        }
        if (items == null) {
            items = new Hashtable(30);
            storeCache.put(store, items);
            store.addFolderRenamedListener(controller);
        }
        // Pattern order: the folder's own properties, then its store's, then %.
        if (pattern == null) pattern = getPattern(folder);

        Folder flist[] = folder.list(pattern);
        if (flist == null) return null;

        // entryFlag starts true, so the first non-null listing is recorded; the flag then stays
        // false until setEntryFlag(true) sets it again, which lets a caller read the size of the
        // recorded listing.
        if (entryFlag==true) {
            subfoldersBuffer = flist;
            entryFlag = false;
        }

        for (int i=0; i < flist.length; i++) {

            String name = flist[i].getFullName();
            if (items.containsKey(name)) {
                /* If an item is already here, update the entry */
                /* Preserve Folder objects that have already been 
                 * returned as users have already displayed them */
                flist[i] = (Folder) items.get(name);
            } else {
                items.put(name, flist[i]);
            }
        }
        return flist;
    }

    private boolean entryFlag = true;
    private Folder[] subfoldersBuffer;

    /**
     * Callers must wait until a listing has been recorded; before that the buffer field is null.
     */
    public int getSubfoldersBufferLength() {
        return subfoldersBuffer.length;
    }

    public void setEntryFlag(boolean f) {
        entryFlag = f;
    }

    void removeFolder(Folder f) throws MessagingException {
        Store store = f.getStore();
        Hashtable items = (Hashtable) storeCache.get(store);
        if (items != null) items.remove(f.getFullName());
    }
    
    void renameFolder(Folder f, String oldName) throws MessagingException {
        Store store = f.getStore();
        Hashtable items = (Hashtable) storeCache.get(store);
        if (items != null) {
            items.remove(oldName);
            items.put(f.getFullName(), f);
        }
    }
    
    public Folder getRelativeCachedFolder(Store store, String fullName, boolean create) throws MessagingException {
        // Names other than INBOX that do not start with a slash are taken as relative to the
        // store's reference. Example: reference Mail, separator '/', name drafts gives
        // Mail/drafts; /INBOX becomes INBOX, and other slash names pass unchanged. fullName must
        // be non-empty for charAt(0).
        if (!fullName.equals("INBOX") && fullName.charAt(0) != '/') {
            /* This is a path that should be relative to the reference */
            String ref = getReference(store);
            if (ref != null && !ref.equals("")) {
                fullName = ref + store.getSeparator() + fullName;
            }
        }
        else if (fullName.equals("/INBOX")) fullName = "INBOX";
        return getCachedFolder(store, fullName, create);
    }
    
    public Folder getCachedFolder(Store store, String fullName, boolean create)
        throws MessagingException {
        Hashtable items = null;
        try {
            items = (Hashtable) storeCache.get(store);
        }
        catch (NullPointerException e) {
        }
        if (items == null) {
            items = new Hashtable(30);
            storeCache.put(store, items);
            store.addFolderRenamedListener(controller);
        }
        Folder f = null;
        // On a cache miss the store is asked. A null result is not cached, so the next call asks
        // the store again. A listing run meanwhile by the creation's event cached the folder that
        // the tree shows; that one stays.
        if (items.containsKey(fullName))
            f = (Folder) items.get(fullName);
        else {
            f = store.getFolder(fullName, create);
            if (items.containsKey(fullName))
                f = (Folder) items.get(fullName);
            else if (f != null) items.put(fullName, f);
        }
        return f;
    }
    
    /**
     * Walks the key and element enumerations of each Hashtable in step, relying on both visiting
     * entries in the same order; the folders of all stores are flattened in no defined order.
     */
    public FolderEnumeration getAllCachedFolders() {
        Vector allFolders = new Vector(5);
        Enumeration e = storeCache.keys();
        Enumeration v = storeCache.elements();
        Store store = null;
        Hashtable values = null;
        while (e.hasMoreElements()) {
            store = (Store) e.nextElement();
            values = (Hashtable) v.nextElement();
            Folder fv = null;
            Enumeration ev = values.keys();
            Enumeration vv = values.elements();
            while (ev.hasMoreElements()) {
                String folderName = (String) ev.nextElement();
                fv = (Folder) vv.nextElement();
                allFolders.addElement(fv);
            }
        }
        return new FolderEnumeration(allFolders.elements());
    }
    
    public void clearCachedFolders(Store store) {
        try {
            // Drops the store's whole folder map; the next list or lookup rebuilds it and
            // registers the rename listener again.
            storeCache.remove(store);
        }
        catch (NullPointerException npe) {}
        Folder thisFolder = null;
        Vector folders = new Vector(5);
        // Every Folder key is collected first, whatever its store, so propTable is not changed
        // while its keys are being enumerated; Store keys and their properties are kept.
        Enumeration e = propTable.keys();
        while (e.hasMoreElements()) {
            Object o = e.nextElement();
            if (o instanceof Folder)
                folders.addElement((Folder) o);
        }
        e = folders.elements();
        while (e.hasMoreElements()) {
            Object o = e.nextElement();
            thisFolder = (Folder) o;
            System.out.println("Remove folder: "+thisFolder.toString());
            propTable.remove(thisFolder);
        }
    }

    public void setProperties(Folder f, Properties p) {
        // A null folder or null properties is ignored; otherwise any earlier entry is replaced.
        if (f == null || p == null) return;
        if (propTable.containsKey(f))
            propTable.remove(f);
        propTable.put(f, p);
    }

    public Properties getProperties(Folder f) {
        return (Properties) propTable.get(f);
    }

    public void setProperties(Store s, Properties p) {
        if (s == null || p == null) return;
        if (propTable.containsKey(s))
            propTable.remove(s);
        propTable.put(s, p);
    }

    public Properties getProperties(Store s) {
        return (Properties) propTable.get(s);
    }

    public String getReference(Store s) {
        String ref = null;
        // A store with no registered properties makes p.get throw, which gives an empty string;
        // properties without mail.folder give null, which list turns into an empty string.
        try {
            Properties p = (Properties) propTable.get(s);
            ref = (String) p.get(reference_prop);
        } catch (Exception e) {
            return "";
        }
        return ref;
    }

    public String getPattern(Object f) {
        String pattern = null;
        // Example: a folder with no properties entry throws inside the try and gets % without its
        // store being consulted; a folder whose properties lack the filter falls back to its
        // store's filter, then to %.
        try {
            Properties p = (Properties) propTable.get(f);
            pattern = (String) p.get(pattern_prop);
            if (pattern == null && f instanceof Folder) 
                pattern = getPattern(((Folder) f).getStore());
            if (pattern == null) pattern = "%";
        } catch (Exception e) {
            pattern = "%";
        }
        return pattern;
    }

    public FolderVisuals getFolderVisuals(String fullName) {
        return (FolderVisuals) visuals.get(fullName);
    }

    public void setupFolderVisuals (Store s, Properties p) {
        if (p == null) return;

        // The INBOX name is resolved with the store, the deleted and sent names with a null store.
        // Entries are keyed by folder name only, so a later call for another store replaces
        // entries with the same name.
        String inboxName = PropertyDef.getInboxName(s, p);
        if (inboxName != null) {
            String inboxLabel = PropertyDef.getInboxLabel(s, p);
            Image img = MailResource.getImage("mail.comp.store.image.inbox");
            FolderVisuals inbox = 
                new FolderVisuals(inboxName, inboxLabel, img, 1);
            visuals.put(inboxName, inbox);
        }

        String deletedName = PropertyDef.getDeletedName(null, p);
        if (deletedName != null) {
            String deletedLabel = PropertyDef.getDeletedLabel(null, p);
            Image img = MailResource.getImage("mail.comp.store.image.deleted");
            FolderVisuals deleted = 
                new FolderVisuals(deletedName, deletedLabel, img, 2);
            visuals.put(deletedName, deleted);
        }

        String sentName = PropertyDef.getSentName(null, p);
        if (sentName != null) {
            String sentLabel = PropertyDef.getSentLabel(null, p);
            FolderVisuals sent = 
                new FolderVisuals(sentName, sentLabel, null, 2);
            visuals.put(sentName, sent);
        }

    }

    public void dumpCache() {
        // Prints each cached store's URL and its name and folder URL pairs to standard output.
        Enumeration e = storeCache.keys();
        Enumeration v = storeCache.elements();
        Store store = null;
        Hashtable values = null;
        while (e.hasMoreElements()) {
            store = (Store) e.nextElement();
            values = (Hashtable) v.nextElement();
            System.out.println("Cached Store: " + store.getURL().toString());
            Folder fv = null;
            Enumeration ev = values.keys();
            Enumeration vv = values.elements();
            while (ev.hasMoreElements()) {
                String folderName = (String) ev.nextElement();
                fv = (Folder) vv.nextElement();
                System.out.println("    ["+folderName+", " + fv.getURL().toString()+"]");
            }
        }
    }
}
