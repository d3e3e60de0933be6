/*
 * Holds an array of folders and the index of the current one. getCurrentFolder returns null only
 * for a null array; otherwise current must be a valid index into it.
 */
package sunw.jdt.mail.comp.util;

import sunw.jdt.mail.Folder;

/**
 * This is a Selection object that encapsulates a Folder selection.
 */
public class FolderSelection extends Selection {
  protected int current;
  protected Folder[] folders;

  public FolderSelection(Folder[] folders, int current) {
    this.folders = folders;
    this.current = current;
  }

  public Folder getCurrentFolder() {
    if (folders == null) {
      return null;
    } else {
      return folders[current];
    }
  }

  public Folder[] getFolders() {
    return folders;
  }
}
