package sunw.jdt.mail.applet.display.awt;

import java.awt.Component;
import java.awt.Font;
import java.awt.Menu;
import java.awt.MenuComponent;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import sunw.jdt.mail.Folder;
import sunw.jdt.mail.URLName;
import sunw.jdt.mail.applet.MailView;
import sunw.jdt.mail.applet.display.SaveMenuAdapter;
import sunw.jdt.mail.applet.display.SaveMenuEvent;
import sunw.jdt.mail.applet.display.SaveMenuListener;
import sunw.jdt.mail.comp.folder.FolderBookmarks;
import sunw.jdt.mail.comp.msgchsr.MessageChooser;
import sunw.jdt.mail.comp.util.BasicMailViewContext;
import sunw.jdt.mail.comp.util.Command;
import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.util.props.JDTPropertyChangeEvent;
import sunw.jdt.util.props.JDTPropertyChangeListener;
import sunw.jot.Sort;

/**
 * The save menu consists of 3 parts:
 * <ol>
 * <LI>the list of bookmarked folders on top,
 * <li>the sorted list of recently selected folders in the middle, and
 * <li>the new folder and other folders dialog items on bottom.
 * </ol>
 *
 *   <=FolderName
 *   <=... n times...
 * --------------
 *   <=RecentFolder
 * --------------
 * New folder
 * Other folders
 */
public class AWTSaveMenu extends PopupMenu
  implements SaveMenuAdapter, ActionListener, JDTPropertyChangeListener {

  private Command saveCommand;
  private BasicMailViewContext context;

  private MenuItem otherFolders;
  private MenuItem newFolder;
  private FolderBookmarks bookmarks;
  
  /**
   * Bookmark items are built once in the constructor and are never dropped by the recent-folder
   * limit.
   */
  private Vector bookmarkedFolders = new Vector();
  private Vector listeners = new Vector();
  private int max;
  /**
   * Recent items in selection order: index 0 is the oldest and the end is the newest.
   * sortedFolders holds the same FolderItem objects ordered by lower-cased full name, and that
   * order is what the menu shows.
   */
  private Vector recentFolders;
  private Vector sortedFolders;

  /**
   * Constructor
   */
  public AWTSaveMenu()
  {
    super(MailResource.getString("mailview.save.menu.title", true));
    // Caps the size of recentFolders. It can be lowered later through jdtPropertyChange.
    max = MailResource.getIntProp("mailview.folder.history", 10);
    recentFolders = new Vector(10);
    sortedFolders = new Vector(10);

    otherFolders = new MenuItem(
      MailResource.getString("mailview.save.menu.other.label", true));
    otherFolders.addActionListener(this);

    newFolder = new MenuItem(
      MailResource.getString("mailview.save.menu.newFolder.label", true));
    newFolder.addActionListener(this);

    MessageChooser msgchsr = ((MailView)MailResource.applet)
      .getMessageChooser();
    bookmarks = msgchsr.getFolderBookmarks();

    // build list of bookmarked folders
    Folder folder;
    Enumeration enumv = bookmarks.elements();
    while (enumv.hasMoreElements()) {
      // Bookmarks whose URL does not resolve to a folder get no menu item.
      folder = msgchsr.getFolder((URLName)enumv.nextElement());
      if (folder != null) {
	MenuItem folderItem = new FolderItem(folder);
	folderItem.addActionListener(this);
	bookmarkedFolders.addElement(folderItem);
      }
    }
    fillMenu();

    saveCommand = Command.getCommand("SaveMessage");
    context = new BasicMailViewContext(null, null);
    saveCommand.setContext(context);

    MailResource.props.addJDTPropertyChangeListener(this);
  }

  public void fillMenu() {
    // Clearing first keeps repeated rebuilds from stacking duplicate items. Both separators are
    // added even when a group is empty.
    removeAll();
    int i;

    // bookmarks
    for (i = 0; i < bookmarkedFolders.size(); i++) {
      add((FolderItem)bookmarkedFolders.elementAt(i));
    }
    addSeparator();

    // recent folders
    for (i = 0; i < sortedFolders.size(); i++) {
      add((FolderItem)sortedFolders.elementAt(i));
    }
    addSeparator();

    // interactive dialogs
    add(newFolder);
    add(otherFolders);
    
  }
  /**
   * Turn on items that are savable, and visa versa.
   */
  public void show(Component comp, int x, int y)
  {
    FolderItem item;
    int i;
    for (i=0; i<bookmarkedFolders.size(); i++) {
      item = (FolderItem)bookmarkedFolders.elementAt(i);
      // The single shared context is pointed at each folder in turn, only to ask whether saving
      // there is allowed. actionPerformed sets it again before executing.
      context.set(item.getFolder(), null);
      if (saveCommand.executable()) {
	item.enable();
      } else {
	item.disable();
      }
    }
    // recentFolders and sortedFolders hold the same items, so this covers every recent entry
    // shown.
    for (i=0; i<recentFolders.size(); i++) {
      item = (FolderItem)recentFolders.elementAt(i);
      context.set(item.getFolder(), null);
      if (saveCommand.executable()) {
	item.enable();
      } else {
	item.disable();
      }
    }

    super.show(comp, x, y);
  }

  /**
   * MRU list.
   * If not in this list, add item and dispose of oldest.
   * If already in this list, bubble to highest priority.
   */
  public synchronized void addRecent(Folder folder)
  {
    FolderItem item = null;

    int i;

    // Check bookmarks. Don't add/bubble up if already in bookmarks.
    for (i = 0; i < bookmarkedFolders.size(); i++) {
      item = (FolderItem)bookmarkedFolders.elementAt(i);
      // Folders are matched by identity, not by name.
      if (item.getFolder() == folder) {
	  return;
      }
    }

    // See if it's in MRU List.
    for (i=0; i<recentFolders.size(); i++) {
      item = (FolderItem)recentFolders.elementAt(i);
      if (item.getFolder() == folder) {
	break;
      }
    }
    // Not found?
    if (i >= recentFolders.size()) {
      // When the search finds nothing, the loop leaves item on the last element. Without this
      // reset, that last element would be bubbled instead of a new item being added.
      item = null;
    }

    // If the MenuItem is in our list, bubble to top.
    if (item != null) {
      // Moving to the end makes the item the newest. sortedFolders is left alone, so the displayed
      // order does not change.
      recentFolders.removeElement(item);
      recentFolders.addElement(item);
      return;
    }

    // Otherwise, make new one.
    MenuItem folderItem = new FolderItem(folder);
    folderItem.addActionListener(this);

    // If too many stored, blow away oldest.
    if (recentFolders.size() >= max) {
      sortedFolders.removeElement(recentFolders.elementAt(0));
      recentFolders.removeElementAt(0);
    }
    recentFolders.addElement(folderItem);

    // Insert into the sorted list.
    for (i=0; i<sortedFolders.size(); i++) {
      Folder test = ((FolderItem)sortedFolders.elementAt(i)).getFolder();
      // Compare full names, ignoring case
      if (Sort.compare(
	folder.getFullName().toLowerCase(), test.getFullName().toLowerCase())
	< 0) {
	break;
      }
    }
    sortedFolders.insertElementAt(folderItem, i);
  }

  /**
   * Component
   */
  public PopupMenu getComponent()
  {
    return this;
  }
  
  /**
   * Register listeners.
   */
  public void addSaveMenuListener(SaveMenuListener listener)
  {
    listeners.addElement(listener);
  }

  /**
   * Unregister listeners.
   */
  public void removeSaveMenuListener(SaveMenuListener listener)
  {
    listeners.removeElement(listener);
  }

  /**
   * Dispatch menu selections.
   */
  public void actionPerformed(ActionEvent event)
  {
    Object target = event.getSource();

    if (target == otherFolders) {
      sendEvent(new SaveMenuEvent(this, SaveMenuEvent.MORE_FOLDERS, null));

    } else if (target == newFolder) {
      sendEvent(new SaveMenuEvent(this, SaveMenuEvent.NEW_FOLDER, null));

    } else if (target instanceof FolderItem) {

      Folder folder = ((FolderItem)target).getFolder();
      // The context must name the chosen folder before execute, since show() may have left it on
      // another folder.
      context.set(folder, null);

      // directly save
      saveCommand.execute();

      // add the new folder to the recents
      addRecent(folder);
    }
  }        

  /**
   * Pass a save menu event to every registered listener.
   */
  private void sendEvent(SaveMenuEvent event)
  {
    SaveMenuListener listener;
    Enumeration enumv = listeners.elements();

    while (enumv.hasMoreElements()) {
      listener = (SaveMenuListener)enumv.nextElement();
      listener.saveMenuSelection(event);
    }
  }

  /***************** PROPERTY CHANGE *********************/
  public void jdtPropertyChange(JDTPropertyChangeEvent e) {

    if (! e.propertyHasChanged("mailview.folder.history")) {
      return;
    }

    int newmax = MailResource.getIntProp("mailview.folder.history", 10);
    // Shrinks one step at a time, dropping the oldest while the list is over the new limit. For
    // example, max 10 to 7 with 10 recents removes three, and with 5 recents removes none. The
    // final assignment also covers a raised limit.
    while (max > newmax) {
      // Blow away the first (oldest), if there are more than allowed
      if (recentFolders.size() > newmax && !recentFolders.isEmpty()) {
        sortedFolders.removeElement(recentFolders.elementAt(0));
        recentFolders.removeElementAt(0);
        fillMenu();
      }
      max--;
    }
    max = newmax;
  }
  
  /**
   * Add Notify
   */
  public void addNotify() {
    super.addNotify();
    // The dialog items take the parent's font only once the peer exists.
    Font def = getParent().getFont();
    if (def != null) {
      otherFolders.setFont(def);
      newFolder.setFont(def);
    }
  }
}
