/*
 * Records what a menu was opened on, either a folder or a store, together with the x and y
 * position passed in.
 */
package sunw.jdt.mail.comp.util;

import sunw.jdt.mail.Folder;
import sunw.jdt.mail.Store;

/**
 * Selection for a Menu.
 */

public class MenuSelection extends Selection {
  protected Store store;
  protected Folder folder;
  protected int x;
  protected int y;
  
  public MenuSelection(Object target,
                       int x,
                       int y) {

    // At most one of folder and store is set; a target of any other type leaves both null.
    if (target instanceof Folder) {
      this.folder = (Folder) target;
    } else if (target instanceof Store) {
      this.store = (Store) target;
    }
    this.x = x;
    this.y = y;
  }

  public int getX() {
    return x;
  }

  public int getY() {
    return y;
  }

  public Store getStore() {
    return store;
  }

  public Folder getFolder() {
    return folder;
  }
}
