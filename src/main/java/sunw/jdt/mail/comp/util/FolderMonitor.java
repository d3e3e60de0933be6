package sunw.jdt.mail.comp.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import sunw.jdt.mail.Folder;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.event.FolderClosedEvent;
import sunw.jdt.mail.event.FolderClosedListener;
import sunw.jdt.mail.ui.MailResource;

/**
 * Monitor a set of folders to see if there are new messages in any of them,
 * or if one should be lost.
 *
 **/

public class FolderMonitor
  implements Runnable, FolderClosedListener {

  /**
   * The watched folders. addWatchedFolder never adds the same folder twice.
   */
  protected Vector folders;
  /**
   * Maps each watched folder to its new-message count from the last scan. A folder missing from
   * the map has all of its new messages reported.
   */
  protected Hashtable foldersMessages = new Hashtable();

  private Thread thread;
  /**
   * Milliseconds to wait between scans. A value of 0 makes wait() block until folderClosed
   * notifies.
   */
  private int pause;

  protected Vector listeners = new Vector();

  public static final int DEFAULT_FREQUENCY = 30;

  public FolderMonitor() {
    thread = null;
    // The property is in seconds. The default of 30 gives 30000 ms, and anything above 1800
    // seconds is capped at 1,800,000 ms.
    pause = MailResource.getIntProp("mailview.checknewmail.interval",
                               DEFAULT_FREQUENCY) * 1000; //corresponding to wait value
    if (pause > 30 * 60 * 1000) { //unreasonable? set up to 30 mins wait
      pause = 30 * 60 * 1000;
    }
    folders = new Vector();
  }

  public synchronized void start() {
    // Only one monitor thread is ever running, so repeated calls do nothing while it is alive.
    if (thread == null) {
      thread = new Thread(this, "HJV-MailView-FolderMonitor"); //show name
      thread.start();
    }
  }

  public synchronized void stop() {
    if (thread != null) {
      thread.interrupt(); //take-down
      thread = null;
    }
  }
    
  /**
   * Takes milliseconds, not seconds like the property, and applies no cap.
   */
  public synchronized void setPause(int pause) {
    //this is a soft set
    //it takes effect once the current wait is over
    this.pause = pause;
  }

  /**
   * Loops until stop() clears the thread or the wait is interrupted.
   */
  public void run() {
    try {

      while(thread == Thread.currentThread()) { //main loop
        //separate scan & report to avoid synch issues
        checkFolders();

        synchronized(this) {
          // wait() releases the monitor, so folders can be added or removed meanwhile. A
          // folderClosed notify ends the wait early and forces an immediate rescan.
          wait(pause);
        }
      }
    } catch (InterruptedException ie) {
      //on interruption, terminate thread
    }
  }

  /**
   * Events are collected while holding the lock and delivered after it is released, so listeners
   * never run inside the monitor.
   */
  public void checkFolders() {
    int newMessages;
    Folder folder;
    Vector events = new Vector();

    synchronized(this) {

      Enumeration enumeration = ((Vector) folders.clone()).elements();
      while(enumeration.hasMoreElements()) {
        folder = (Folder) enumeration.nextElement();
        try {
          folder.countMessages();
          newMessages = folder.countNewMessages();

          // put() returns the previous count. If it was 3 and is now 5, the event carries 2. If it
          // is now 2, no event is sent and 2 becomes the new baseline.
          Integer nmIntObj = (Integer) foldersMessages.put(folder, 
                                         new Integer(newMessages));
          int messages = 0;
          if (nmIntObj == null) {
            //the folder was not in our map yet,
            //so all of its new messages count as new
            messages = newMessages;
          } else {
            //value is there
            if (newMessages > nmIntObj.intValue()) {
              //news compared to last looping
              messages = newMessages - nmIntObj.intValue();
            }
          }
          if (messages > 0) { //add event
            FolderMonitorEvent event = new FolderMonitorEvent(this,FolderMonitorEvent.NEW_MESSAGES);
            event.setFolder(folder);
            event.setNewMessageCount(messages);
            events.addElement(event);
          }
        } catch (MessagingException me) {
          //this removes the problem folder from the watched list it would
          //cause issues when repeatedly trying to connect to associated store
          //and yet retaining its inclusion as being watched would render the
          //whole monitoring scenario useless

          System.out.println("Store monitor detected loss of service from:" +
                                                     folder.getFullName());

          // This also drops the folder's baseline, so re-adding it reports all of its new messages
          // again.
          removeWatchedFolder(folder);

          //report the loss of service
          FolderMonitorEvent event = new FolderMonitorEvent(this,FolderMonitorEvent.SERVICE_LOST);
          event.setFolder(folder);
          events.addElement(event);

        }
      }
    } //synch block

    // Listeners run on the caller's thread, which is normally the monitor thread.
    Enumeration enumeration = events.elements(); //Report
    while(enumeration.hasMoreElements()) {
      generateFolderMonitorEvent((FolderMonitorEvent) enumeration.nextElement());
    }
  }

////////////////////
// Folder methods

  public synchronized boolean isWatchedFolder(Folder folder) {
    return folders.contains(folder);
  }

  public Enumeration getWatchedFolders() {
    return folders.elements();
  }

  public synchronized void addWatchedFolder(Folder folder) {
    //avoid duplicates
    if (folders.contains(folder)) return;

    // Registering as a closed listener lets a closing folder wake the scan loop.
    folder.addFolderClosedListener(this);
    folders.addElement(folder);
  }

  public synchronized void removeWatchedFolder(Folder folder) {
    // Failures while unregistering are ignored so the folder is still dropped.
    try {
      //the removal from listeners prevents multiple listeners per folder
      folder.removeFolderClosedListener(this);
    } catch (Exception ex) {
    }
    // Both the list and the baseline map are cleared together, keeping them in step.
    folders.removeElement(folder);
    foldersMessages.remove(folder);
  }

  public synchronized void removeAllWatchedFolders() {
    for (int i = 0; i < folders.size(); i++) {
      Folder f = (Folder) folders.elementAt(i);
      try {
        //the removal from listeners prevents multiple listeners per
        //folder
        f.removeFolderClosedListener(this);
      } catch (Exception ex) {
      }
    }
    folders.removeAllElements();
    foldersMessages.clear();
  }

  /**
   * Wakes the monitor thread out of wait(pause) so the closed folder is rescanned at once.
   */
  public synchronized void folderClosed(FolderClosedEvent event) {
    //we need to wake up in order to re-evaluate
    notify();
  }

  /////////////  FolderMonitorListener methods  /////////////
  public void addFolderMonitorListener(FolderMonitorListener l) {
    listeners.addElement(l);
  }

  public void removeFolderMonitorListener(FolderMonitorListener l) {
    listeners.removeElement(l);
  }

  /**
   * Listeners are called synchronously, in registration order.
   */
  public void generateFolderMonitorEvent(FolderMonitorEvent fme) {
    Enumeration enumeration = listeners.elements();
    FolderMonitorListener l;
    while(enumeration.hasMoreElements()) {
      l = (FolderMonitorListener) enumeration.nextElement();
      l.folderMonitorNotice(fme);
    }
  }

}
