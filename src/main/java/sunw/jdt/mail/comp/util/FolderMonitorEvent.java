/*
 * Carries one FolderMonitor report: the event type, the folder concerned and, for NEW_MESSAGES,
 * how many messages arrived since the last check; SERVICE_LOST events set only the folder, so
 * their count stays 0.
 */
package sunw.jdt.mail.comp.util;

import java.util.EventObject;

import sunw.jdt.mail.Folder;

public class FolderMonitorEvent extends EventObject {
  protected int type;
  protected Folder folder;
  protected int newMessageCount;
  public static final int NEW_MESSAGES = 1;
  public static final int SERVICE_LOST = 2;

  public FolderMonitorEvent(Object source, int type) {
    super(source);
    this.type = type;
  }  
  
  public int getEventType() {
    return type;
  }

  public Folder getFolder() {
    return folder;
  }

  public void setFolder(Folder folder) {
    this.folder = folder;
  }

  public int getNewMessageCount() {
    return newMessageCount;
  }

  public void setNewMessageCount(int newMessageCount) {
    this.newMessageCount = newMessageCount;
  }
}
