package sunw.jdt.mail.applet.display.selector;

import java.applet.Applet;
import java.awt.Event;
import java.awt.Image;
import java.net.URL;

import sunw.jdt.selector.SwAppletEvent;
import sunw.jdt.selector.SwNotRunningException;
import sunw.jdt.selector.SwNotifier;

/**
 * SwMailView manages the MailView selector glyph swapping.
 */
public class SwMailView extends SwNotifier {

  /**
   * Event ids handled by this notifier.
   */
  static public final int SHOW_GLYPH /* arg=Image */ = 7000;
  static public final int HIDE_GLYPH /* arg=Image, optional*/ = 7001;
  static public final int AUTO_GLYPH /* arg=Image */ = 7002;
  static public final int TIMED_GLYPH /* arg=Image */ = 7003;
  static public final int SET_TIME /* arg=String(milliseconds) */ = 7004;
  static public final int PLAY_SOUND /* arg=URL */ = 7005;

  /**
   * For auto mode, keep track of last one sent.
   * Only set an auto/last if different.
   */
  protected Image lastGlyph;
  /**
   * Absolute deadline in milliseconds, set when a timed glyph starts.
   */
  protected long clearTimedGlyph;
  protected long lengthTimedGlyph = 10000; // ten seconds

  public SwMailView() {
  }

  public SwMailView(String appletName) {
    super(appletName);
  }

  public SwMailView(java.applet.Applet applet) {
    super(applet);
  }

  /**
   * All the glyph caching handled here.
   */
  public void handleEvent(SwAppletEvent event) {
    switch (event.id) {

      // Clock tick: clear the timed glyph once it has expired.
      case 3004:
	// After the deadline the idle time is reset to 0 and the glyph cleared, so the clock ticks
	// stop.
	if (System.currentTimeMillis() > clearTimedGlyph) {
	  setIdleTime(0);
	  setCurrentGlyph(null, false);
	}
	break;

      case SHOW_GLYPH /* arg=Image */:
	setCurrentGlyph((Image) event.arg, false);
	break;

      case HIDE_GLYPH /* no arg */:
	setCurrentGlyph(null, false);
	break;

      case AUTO_GLYPH /* arg=Image */:
	setCurrentGlyph((Image) event.arg, true);
	break;

      case TIMED_GLYPH /* arg=Image */:
	// Start the clock so the glyph can be cleared after lengthTimedGlyph.
	setIdleTime(5 * 60);
	
	// With the default 10000 ms, the glyph is cleared at the first tick more than ten seconds
	// later.
	clearTimedGlyph = System.currentTimeMillis() + lengthTimedGlyph;
	setCurrentGlyph((Image) event.arg, false);
	break;

      case SET_TIME /* arg=String(milliseconds) */:
	try {
	  String arg = (String) event.arg;
	  // A null, empty or non-positive value keeps the previous length. A non-numeric one is logged
	  // and also keeps it.
	  if (arg != null && arg.length() > 0) {
	    long time = Long.parseLong((String) event.arg);
	    if (time > 0) {
	      lengthTimedGlyph = time;
	    }
	  }
	} catch (NumberFormatException e) {
	  System.out.println("SwMailView - SET_TIME invalid, " + (String)event.arg);
	}
	break;

      case PLAY_SOUND /* arg=URL */:
	try {
	  playAudioClip((URL) event.arg);
	} catch (SwNotRunningException e) {
	  System.out.println("Selector is not running, but we are");
	  e.printStackTrace();
	}
	break;
    }
  }

  /**
   * Don't rock the boat if given the same icon again.
   */
  protected void setCurrentGlyph(Image glyph, boolean asClock) {

    // Set it if different.
    if (lastGlyph != glyph) {

      if (asClock) {
	lastGlyph = null;
      } else {
	lastGlyph = glyph;
      }

      try {
        setFixedGlyph(glyph, asClock);
      } catch (SwNotRunningException e) {
	System.out.println("Selector is not running, but we are");
	e.printStackTrace();
      }
    }
  }
}
