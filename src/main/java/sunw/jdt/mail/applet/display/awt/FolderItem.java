/*
 * Menu item that holds a mail folder and labels it with the folder's cached display label, or else
 * its full name with the store reference and separator stripped; once added, it takes its parent
 * menu's font.
 */
package sunw.jdt.mail.applet.display.awt;

import java.awt.Font;
import java.awt.MenuItem;

import sunw.jdt.mail.Folder;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.Store;
import sunw.jdt.mail.comp.util.FolderCache;
import sunw.jdt.mail.comp.util.FolderVisuals;

/**
 * A MenuItem optimized for folder label handling.
 */
class FolderItem extends MenuItem
{
  Folder folder;

  FolderItem(Folder folder)
  {
    String label = null;
    FolderCache cache = FolderCache.getCache();

    FolderVisuals fv = cache.getFolderVisuals(folder.getFullName());
    if (fv != null) {
      label = fv.getLabel();
    }

    if (label == null) {
      // Trim out the store's reference prefix from the full name
      label = folder.getFullName();
      try {
	Store store = folder.getStore();
	char sep = store.getSeparator();
	// With reference "Mail" and separator '/', "Mail/Inbox" becomes "Inbox"; if the store lookup
	// throws, the full name stays as the label.
	String home = cache.getReference(store) + sep;
	if (label.startsWith(home)) {
	  label = label.substring(home.length());
	}
      } catch (MessagingException e) {
      }
    }

    this.folder = folder;
    setLabel(label);
  }

  public Folder getFolder()
  {
    return folder;
  }

  /**
   * Add Notify
   */
  public void addNotify() {
    super.addNotify();
    Font def = getParent().getFont();
    if (def != null) {
      setFont(def);
    }
  }

}
