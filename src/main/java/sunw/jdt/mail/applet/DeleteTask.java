/*
 * Plain holder for one queued delete or undelete: its type code, messages, origin folder and
 * deleted folder, read directly by DeleteController.doTask.
 */
package sunw.jdt.mail.applet;

import sunw.jdt.mail.Folder;
import sunw.jdt.mail.Message;
import sunw.jdt.mail.comp.util.Task;

class DeleteTask implements Task {
  public int type;
  public Message msgs[];
  public Folder origin;
  public Folder deleted;

  DeleteTask(int taskType, Message messages[], Folder originFolder, Folder deletedFolder) {
    type = taskType;
    msgs = messages;
    origin = originFolder;
    deleted = deletedFolder;
  }

  public int getTaskType() { return type; }
}
