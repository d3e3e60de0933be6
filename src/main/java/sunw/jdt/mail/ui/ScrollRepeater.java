/*
 * Repeats vertical scrolling while the canvas reports a held scroll. After a new scroll starts, it
 * waits beginPause ms. It then adds the canvas drag direction to the scrollbar value and redraws
 * every repeatPause ms. When the canvas flag is off, the thread blocks on the canvas SCROLL_LOCK
 * until it is notified.
 */
package sunw.jdt.mail.ui;

import java.awt.Scrollbar;

/**
 * A thread for handling continuous vertical scrolling by clicking
 * and holding on the up/down buttons or the trough.
 *
 */
class ScrollRepeater extends Thread {
    static int beginPause = 500;
    static int repeatPause = 100;
    Scrollbar sb;
    RichTextCanvas rtc;
    boolean newScroll;

    ScrollRepeater(Scrollbar sb, RichTextCanvas rtc) {
        super("HJV-MailView-ScrollRepeater");
        setScrollbar(sb);
        this.rtc = rtc;
        newScroll = true;
    }

    public synchronized void setScrollbar(Scrollbar sb) {
        this.sb = sb;
        newScroll = true;
    }

    public void run() {
        while (true) {
            // Only the first step after construction or setScrollbar takes the long pause: holding
            // gives steps at 500, 600, 700 ms and so on.
            if (newScroll) {
                try {
                    Thread.sleep(beginPause);
                } catch (InterruptedException ex) { }
                newScroll = false;
            }
            boolean scrolling;
            synchronized (rtc.SCROLL_LOCK) {
                scrolling = rtc.scrolling;
            }
            if (scrolling) {
                sb.setValue(sb.getValue() + rtc.getDragDirection());
                rtc.scrollVertical();

                try {
                    Thread.sleep(repeatPause);
                } catch (InterruptedException ex) { }
            }
            else {
                try {
                    synchronized (rtc.SCROLL_LOCK) {
                        // Rechecking the flag under the lock means a change made under that lock
                        // after the earlier read is not missed before waiting.
                        if (!rtc.scrolling) {
                            rtc.SCROLL_LOCK.wait();
                        }
                    }
                } catch (InterruptedException ex) { }
            }
        }
    }

}
