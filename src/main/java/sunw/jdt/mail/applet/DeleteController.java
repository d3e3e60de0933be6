/*
 * Handles deleting and undeleting messages in the current folder. delete and undelete change the
 * DELETED flag at once, keep a bounded per-folder undo stack in deletedMessageStack, and queue a
 * DeleteTask. doTask later dispatches each task: addDeletedMessages copies the messages into the
 * deleted folder, and removeDeletedMessages sets DELETED again on those copies. The undo stacks
 * are keyed by Folder and filled lazily by getDeletedMessageStack, so the same folder object must
 * be passed each time to reach the same stack.
 */
package sunw.jdt.mail.applet;

import java.awt.Toolkit;
import java.io.IOException;
import java.util.EmptyStackException;
import java.util.Hashtable;

import sunw.jdt.mail.Folder;
import sunw.jdt.mail.Message;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.comp.util.MessageSelection;
import sunw.jdt.mail.comp.util.Task;
import sunw.jdt.mail.comp.util.TaskController;
import sunw.jdt.mail.search.AndTerm;
import sunw.jdt.mail.search.FlagTerm;
import sunw.jdt.mail.search.HeaderTerm;
import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.mail.ui.MessageStack;

class DeleteController extends TaskController {

  /**
   * Task type codes stored in DeleteTask.type and switched on in doTask.
   */
  public static final int TASK_ADD_DELETED = 1;
  public static final int TASK_REMOVE_DELETED = 2;

  /**
   * Undo depth per folder, read once from the mailview.undelete.stacksize property with a default
   * of 15.
   */
  public static final int MAX_UNDELETE =
	MailResource.getIntProp("mailview.undelete.stacksize", 15);

  /**
   * Source of the message chooser, the folder selection and the message view used by every UI-side
   * method.
   */
  MailView view;

  /*
   * One undelete stack per folder.
   */

  Hashtable deletedMessageStack = new Hashtable(5);

  public DeleteController(MailView view) {
    super("HJV-MailView-DeleteController");
    this.view = view;
  }

  /**
   * Flags are set first, so the messages count as deleted even if the copy into the deleted folder
   * later fails or never runs.
   */
  public void delete() {
    view.getMessageView().setMessage(null); // avoid NPE
    MessageSelection sel = view.getMessageChooser().getMessageSelection();

    if (sel == null)
      return;

    Message m[] = sel.getMessages();

    if (m == null)
      return;

    // A null current folder still lets the flags be set, but it skips both the undo stack and the
    // queued copy.
    Folder f = view.getMessageChooser().getFolderSelection()
	                                   .getCurrentFolder();

    // mark the messages as deleted
    for (int i = 0; i < m.length; i++) {
      try {
	m[i].setFlags(Message.DELETED, true);
      }  
      catch (MessagingException e) {
        // lose the message.
      }
    }
    
    if (f != null) {
      MessageStack stack = getDeletedMessageStack(f, true);
     
      if (stack != null)
	for (int i = 0; i < m.length; i++) {
	  // Removing before pushing moves a message that is deleted again to the top rather than
	  // stacking it twice.
	  stack.remove(m[i]);  // cut down on duplicates
	  stack.push(m[i]);
	}
    }

    try {
      // With no deleted folder, no copy task is queued and the trash notice is not shown.
      Folder deletedFolder = view.getMessageChooser().getCurrentDeletedFolder();

      if (deletedFolder == null || f == null) 
	return; // nothing to do

      showTrashNotice();
      addTask(new DeleteTask(TASK_ADD_DELETED, m, f, deletedFolder));
    }
    catch (MessagingException e) {
      System.out.println("Couldn't get current delete folder.");
    }
  }

  /**
   * Undoes one deletion at a time, always the most recently pushed message of the current folder's
   * stack.
   */
  public void undelete() {
    Folder f = view.getMessageChooser().getFolderSelection().getCurrentFolder();

    if (f == null)
      return;

    Message oldMessages[] = null;
    // Passing false means no stack is built here; if none exists yet, oldMessages stays null and
    // the queued task builds and pops the stack itself.
    MessageStack stack = getDeletedMessageStack(f, false);  

    if (stack != null) {
      try {
        Message m = stack.pop();
	oldMessages = new Message[1];
	oldMessages[0] = m;
      }
      catch (EmptyStackException e) {
	return; // nothing to do
      }
    }

    // try to avoid NPE:
    if (oldMessages != null)
    view.getMessageView().setMessage(null);

    // The flag is cleared before any task is queued, so a failed task still leaves the message
    // visible again.
    if (oldMessages != null)
    try {
      oldMessages[0].setFlags(Message.DELETED, false);
    }
    catch (MessagingException e) {
      // The message goes back on its stack and the undelete-failed status is shown here; no task
      // is queued.
      stack.push(oldMessages[0]);
      try {
	Toolkit.getDefaultToolkit().beep();
	MailResource.applet.showStatus(MailResource.getString("mailview.undelete.failed.status", true));
      }
      catch (Exception ex) {
	// applet timing related hazards.
      }
      return;
    }

    Folder deletedFolder = null;
    try {
      deletedFolder = view.getMessageChooser().getCurrentDeletedFolder();
    }
    catch (MessagingException e) {}

    // deletedFolder stays null if its lookup threw; removeDeletedMessages then stops right after
    // any undo step it does itself.
    addTask(new DeleteTask(TASK_REMOVE_DELETED, oldMessages, f, deletedFolder));
  }

  /**
   * Runs from doTask for TASK_ADD_DELETED, so that the deleted folder holds each message as a copy
   * whose DELETED flag is clear.
   */
  protected void addDeletedMessages(Message m[], Folder origin, 
				    Folder deleted) {
    if (deleted.equals(origin)) 
	return;

    try {
      if (deleted != null) {
	synchronized (deleted) {
	  // Records whether the folder was open on entry, so the finally block closes only a folder
	  // this method opened.
	  boolean wasOpen = true;

	  if (!deleted.isOpen()) {
	    deleted.open(Folder.READ_WRITE);
	    wasOpen = false;
	  }

	  try {
	  for (int i = 0; i < m.length; i++) {
	    int findMsgs[] = null;
	    String hdr = "Message-ID";
	    // Only the first Message-ID value is used; a message without that header skips the search
	    // and is always copied.
	    String ids[] = m[i].getEnvelope().getHeaders(hdr);
    
	    if (ids != null)
	      findMsgs = deleted.search(new HeaderTerm(hdr, ids[0]));

	    // already in the deleted folder: just clear its deleted flag
	    if (findMsgs != null) {
	      deleted.setFlags(findMsgs, Message.DELETED, false);
	      continue;
	    }

	    // For example, if the deleted folder held 7 messages, the copy becomes number 8, and only
	    // that number gets its flag cleared.
	    int msgNum[] = new int[1];
	    msgNum[0] = m[i].getMessageNumber();
	    origin.copyMessages(msgNum, deleted);
     
	    // the copy is the last message of the deleted folder
	    msgNum[0] = deleted.countMessages();

	    deleted.setFlags(msgNum, Message.DELETED, false);
	  }
	  } finally {
	  if (!wasOpen) 
	    deleted.close(false);
	  }
	}
      }
    }
    catch (MessagingException e) {
      System.out.println("Couldn't append deleted messages to folder.");
      e.printStackTrace();
    }
    catch (IOException e) {
      System.out.println("Couldn't open the deleted folder: " + e.getMessage());
      e.printStackTrace();
    }
  }

  /**
   * Runs from doTask for TASK_REMOVE_DELETED; a null m means undelete found no stack, so the
   * message is popped and restored here first.
   */
  protected void removeDeletedMessages(Message m[], Folder origin,
				       Folder deleted) {
    // Passing true builds the stack from the folder's flagged messages, which makes a pop possible
    // even on the first undo.
    if (m == null) {
      MessageStack s = getDeletedMessageStack(origin, true);
    
      try {
        Message tmp = s.pop();
	if (tmp != null)
	  view.getMessageView().setMessage(null);
	m = new Message[1];
	m[0] = tmp;
        m[0].setFlags(Message.DELETED, false);
      }
      catch (MessagingException e) {
        s.push(m[0]);
        m = null;
      }
      catch (EmptyStackException e) {
      }
    }

    if (m == null) {
      try {
	Toolkit.getDefaultToolkit().beep();
	MailResource.applet.showStatus(MailResource.getString("mailview.undelete.failed.status", true));
      }
      catch (Exception e) {
	// applet timing related hazards.
      }
      return;  // nothing more to do.
    }

    // The beep and status above still run when there is no deleted folder; only the trash-side
    // update is skipped.
    if (deleted == null || deleted.equals(origin)) 
	return;

    String hdr = "Message-ID";
    // Taken before the loop, because the loop may open the folder on the first message.
    boolean wasOpen = deleted.isOpen();

    // Errors for one message are swallowed, and the loop goes on with the next message.
    for (int i = 0; i < m.length; i++) {
      try {
	if (!deleted.isOpen())
	  deleted.open(Folder.READ_WRITE);
	String ids[] = m[i].getEnvelope().getHeaders(hdr);

	if (ids != null) {
	  HeaderTerm ht = new HeaderTerm(hdr, ids[0]);
          // Copies are matched by Message-ID together with this flag term, then the deleted flag is
          // set on them again, reversing what addDeletedMessages cleared.
          FlagTerm ft = new FlagTerm(1, Message.DELETED);

	  int msgs[] = deleted.search(new AndTerm(ft, ht));

	  if (msgs != null)
	    deleted.setFlags(msgs, Message.DELETED, true);
        }
      }
      catch (MessagingException e) {
      }
      catch (IOException e) {
      }
    }
    try {
      if (!wasOpen)
        deleted.close(false);
    }
    catch (Exception e) {
    }
  }

  /**
   * Looks up the stack for f and, when create is true and none exists, builds it, registers it
   * before searching, and seeds it with the messages the DELETED flag search returns.
   */
  private MessageStack getDeletedMessageStack(Folder f, boolean create) {
    MessageStack s = (MessageStack)deletedMessageStack.get(f);

    if ((s == null) && create) {
      s = new MessageStack(MAX_UNDELETE);
      deletedMessageStack.put(f, s);

      try {
        int deletedMsgs[] = f.search(new FlagTerm(0, Message.DELETED));

        if (deletedMsgs != null) {
          // The limit is widened so that all existing matches fit with room to spare; for example,
          // 3 matches with the default 15 give 17.
          s.setMaxSize(deletedMsgs.length + MAX_UNDELETE - 1);

          for (int i = 0; i < deletedMsgs.length; i++)
            try {
              s.push(f.getMessage(deletedMsgs[i]));
            }
            catch (MessagingException e) { }
        }
      }
      catch (MessagingException e) {
      }
    }
    
    return s;
  }

  /**
   * Set once the notice has been shown, so one controller shows it at most once.
   */
  private boolean noticeShown = false;  

  /**
   * Skipped also when TrashNotice.getSeen() reports the notice was already seen; the retention
   * days come from mailview.trash.retain with a default of 10.
   */
  private void showTrashNotice() {
    if (noticeShown || TrashNotice.getSeen())
      return;

    int daysToCollect = 
	  MailResource.getIntProp("mailview.trash.retain", 10);

    new TrashNotice(daysToCollect).show();
    noticeShown = true;
  }

  /**
   * Tasks that are not DeleteTasks, and unknown type codes, are ignored.
   */
  protected void doTask(Task task) {
    if (! (task instanceof DeleteTask) )
      return;

    DeleteTask dt = (DeleteTask)task;
  
    switch (dt.getTaskType()) {
      case TASK_ADD_DELETED:
	addDeletedMessages(dt.msgs, dt.origin, dt.deleted);
	break;

      case TASK_REMOVE_DELETED:
	removeDeletedMessages(dt.msgs, dt.origin, dt.deleted);
	break;

      default:
	break;
    }
  }
}
