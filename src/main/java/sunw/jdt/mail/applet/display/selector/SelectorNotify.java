package sunw.jdt.mail.applet.display.selector;

import java.awt.Image;
import java.net.URL;

import sunw.jdt.mail.Folder;
import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.mail.ui.NotifyEvent;
import sunw.jdt.mail.ui.NotifyListener;
import sunw.jdt.selector.SwAppletEvent;
import sunw.jdt.selector.SwNotRunningException;
import sunw.jdt.selector.SwNotifier;

/**
 * A SelectorNotify is a proxy for a Selector when running MailView.
 *
 * It receives notify events and turns them into glyph and sound events
 * queued on the selector's notifier thread.  If no selector is running,
 * the events are ignored.
 */
public class SelectorNotify implements NotifyListener {

  /**
   * Count of outstanding attention requests. The glyph is shown when the count goes from 0 to 1
   * and hidden when it returns to 0.
   */
  protected int numNeedingAttention;

  protected SwNotifier switcher;
  protected Image attentionGlyph;
  protected URL attentionSound;
  protected Image newMailGlyph;
  protected URL newMailSound;
  protected int newMailTime = 1;

  /**
   * Constructor - allocate the selector peer.
   */
  public SelectorNotify() {
    // If no selector is running, switcher stays null and every notification is ignored.
    try {
      switcher =
	SwNotifier.getNotifierThread(MailResource.applet);
    } catch (SwNotRunningException e) {
      System.out.println("SelectorNotify - selector was not running");
    }

    attentionGlyph = MailResource.getImage(
      "mailview.sw.attentionImage", true);
    attentionSound = MailResource.getURL("mailview.sw.attention.sound");

    newMailGlyph = MailResource.getImage(
      "mailview.sw.newmailImage", true);
    newMailSound = MailResource.getURL("mailview.sw.newmail.sound");

    String newMailTimeString = 
      MailResource.getString("mailview.sw.newmail.time", true);
    // The string is passed on unparsed. SwMailView ignores empty or non-positive values and logs
    // non-numeric ones.
    if (switcher != null && newMailTimeString != null) {
      switcher.queueEvent(new SwAppletEvent(this, 
        SwMailView.SET_TIME, newMailTimeString));
    }
  }

  /**
   * NEWMAIL - set the glyph, and exercise the desired behaviors.
   * Events are queued on the notifier thread.
   */
  public void notifyNewMail(Folder f, int count) {
    if (switcher == null) {
      return;
    }

    // Set the icon; timed while the applet is active, automatic otherwise.
    if (newMailGlyph != null) {
      // While the applet is active the glyph is timed and cleared later. Otherwise it is set in
      // auto mode.
      if (MailResource.applet.isActive()) {
        switcher.queueEvent(new SwAppletEvent(this, 
          SwMailView.TIMED_GLYPH, newMailGlyph));
      } else {
        switcher.queueEvent(new SwAppletEvent(this, 
          SwMailView.AUTO_GLYPH, newMailGlyph));
      }
    }

    // Announce if policy indicates.
    if (newMailSound != null && 
      Boolean.valueOf(MailResource.getStringProp(
        "mailview.sw.newmail.announce")).booleanValue()) {
      switcher.queueEvent(new SwAppletEvent(this, 
        SwMailView.PLAY_SOUND, newMailSound));
    }
  }

  /**
   * NOTE: Synch needed because numNeedingAttention is shared between
   * increments and decrements.
   */
  public synchronized void incAttentionNeeded() {
    numNeedingAttention++;

    // If we're going for it, attract attention.
    if (numNeedingAttention == 1 && switcher != null && 
	attentionGlyph != null) {
      switcher.queueEvent(new SwAppletEvent(this, 
	SwMailView.SHOW_GLYPH, attentionGlyph));

      if (attentionSound != null) {
	switcher.queueEvent(new SwAppletEvent(this, 
	  SwMailView.PLAY_SOUND, attentionSound));
      }
    }
  }

  public synchronized void decAttentionNeeded() {
    numNeedingAttention--;
    // An underflow is reported with a stack trace, and the count is left as it is.
    if (numNeedingAttention < 0) {
      System.err.println("SelectorNotify - number needing attention went negative");
      Thread.currentThread().dumpStack();
    }

    if (numNeedingAttention == 0 && switcher != null) {
      switcher.queueEvent(new SwAppletEvent(this, 
	SwMailView.HIDE_GLYPH, attentionGlyph));
    }
  }

  /**
   * Receive notify event.
   */
  public void notifyActionPerformed(NotifyEvent e) {
    // IDs other than these three are ignored.
    switch (e.getID()) {
      case NotifyEvent.INCREMENT_ATTENTION:
	incAttentionNeeded();
	break;

      case NotifyEvent.DECREMENT_ATTENTION:
	decAttentionNeeded();
	break;

      case NotifyEvent.NEW_MESSAGES:
	notifyNewMail((Folder) e.getArg(), e.getCount());
	break;
    }
  }

}
