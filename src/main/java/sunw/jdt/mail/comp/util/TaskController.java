package sunw.jdt.mail.comp.util;

import java.util.Vector;

/**
 * An abstract task controller. Subclasses should implement
 * doTask(Task t).
 */

public abstract class TaskController implements Runnable {
  /**
   * A FIFO queue guarded by its own monitor rather than this, so addTask never contends with start
   * or stop.
   */
  protected Vector queue = new Vector();
  protected Thread thread;

  protected String name;

  public TaskController(String name) {
    this.name = name;
    if (this.name == null) this.name = "HJV-MailView-TaskController";
  }

  public synchronized void start() {
    if (thread == null) {
      thread = new Thread(this, name);
      thread.start();
    }
  }

  public synchronized void stop() {
    if (thread != null) {
      thread.stop();
      thread = null;
    }
  }

  protected void addTask(Task t) {
    synchronized(queue) {  //lock the queue
      queue.addElement(t);
      // A single notify is enough, since only the controller thread waits on the queue.
      queue.notify(); //wake up controller
    }
  }

  /**
   * Passed Task is executable in this method
   */
  protected abstract void doTask(Task t);

  public void run() {
    while(thread != null) {
      try {
        Task t = null;
        synchronized(queue) {
          // After a wake-up t stays null and the loop rechecks the queue, which also covers
          // spurious wake-ups.
          if (queue.size() > 0) {
            t = (Task ) queue.firstElement();
            queue.removeElement(t);
          } else {
            //block  until something is ready
            queue.wait();
          }
        }
        if (t != null) doTask(t);
      } catch (InterruptedException ie) {
      } catch (Exception e) {
        //report the failed task and keep running
        System.out.println("Controller task unsuccessfully completed.");
        e.printStackTrace();
      }
    }
  }
}
