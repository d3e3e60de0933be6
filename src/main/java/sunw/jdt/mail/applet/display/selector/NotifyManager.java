package sunw.jdt.mail.applet.display.selector;

import sunw.jdt.mail.ui.MailEventMulticaster;
import sunw.jdt.mail.ui.NotifyEvent;
import sunw.jdt.mail.ui.NotifyListener;

/**
 * A NotifyManager funnels notifications through a single manager to its
 * registered listeners.
 *
 * This class acts as a multicaster.  Clients expose NotifyEvents by
 * calling generateNotifyEvent, which passes them on to every listener.
 *
 * The NotifyManager registers a SelectorNotify on construction, which
 * sets the appropriate glyph in Selector and, if requested, plays sounds.
 */
public class NotifyManager {

  /**
   * The shared global NotifyManager.
   */
  protected static NotifyManager globalNotifyManager = null;

  /**
   * The multicast chain of registered listeners.
   */
  protected NotifyListener notifyListener;

  /**
   * Constructor - bind the selector notifications to this notify set.
   */
  public NotifyManager() {
    // Every manager, the global one included, starts with a SelectorNotify in its chain.
    addNotifyListener(new SelectorNotify());
  }

  /**
   * There is a global notify manager, created on first use.
   */  
  static public NotifyManager getNotifyManager() {
    // Built on the first call, and the same instance is returned afterwards.
    if (globalNotifyManager == null) {
      globalNotifyManager = new NotifyManager();
    }
    return globalNotifyManager;
  }

  /**
   * NotifyListener services
   */
  public void addNotifyListener(NotifyListener l) {
    // The chain is null while empty, which generateNotifyEvent checks before dispatching.
    notifyListener = MailEventMulticaster.add(notifyListener, l);
  }
  
  /**
   * NotifyListener services
   */
  public void removeNotifyListener(NotifyListener l) {
    notifyListener = MailEventMulticaster.remove(notifyListener, l);
  }
  
  /**
   * Pass the event to the registered listeners.
   */
  public void generateNotifyEvent(NotifyEvent e) {
    if (notifyListener != null) {
      notifyListener.notifyActionPerformed(e);
    }
  }
}
