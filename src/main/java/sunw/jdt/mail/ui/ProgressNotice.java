package sunw.jdt.mail.ui;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Stack;

import sunw.jdt.util.ui.Notice;

public class ProgressNotice extends Notice implements	KeyListener {
   
    /*******************************************************************
     * If you create Default notices via the global default notice
     * mechanism these use these routines and fields.
     ********************************************************************/
    private static ProgressNotice defaultNotice = null;
    /**
     * One entry per unreleased delayedShowDefault call; the top entry is what the notice displays.
     */
    private static Stack	msgStack;

    /** 
     * Pushes a new message onto the stack and shows it in the default
     * notice, creating the notice if there is none yet.
     * Returns true if the notice was newly created.
     */
    private static synchronized boolean 
    initDefaultNotice(String title, String msg) {
	// The first call builds the notice already showing this text. Later calls reuse the notice and
	// only swap its text.
	if (defaultNotice == null) {

	    msgStack = new Stack();
	    msgStack.push(new ProgressMessage(title, msg));

	    defaultNotice = new ProgressNotice(title, msg);
	    return true;
	} else {
	    msgStack.push(new ProgressMessage(title, msg));
	    ((Dialog)defaultNotice).setTitle(MailResource.getString("mail.notice.title", title, true));
	    ((Notice)defaultNotice).setMessageTitle(title);
	    defaultNotice.setMessage(msg);
	}

	return false;
    }

    /** 
     * Pops the current message off the stack and returns to the previous
     * message if there is one.
     * We return true if we want the ProgressNotice to be hidden
     */
    private static synchronized boolean 
    destroyDefaultNotice() {

	// Nothing to pop, so tell the caller to hide the notice.
	if (defaultNotice == null) {
	    return true;
	}
	if (msgStack.empty()) {
	    return (true);
	}

	msgStack.pop();

	/**
	 * If there are no more messages then the notice is hidden.
	 */
	if (msgStack.empty()) {
	    // We don't destroy the notice, since we might re-use it.
	    return true;
	} else {
	    // Fall back to the previous caller's title and message.
	    ProgressMessage msgInfo = (ProgressMessage)msgStack.peek();

	    ((Dialog)defaultNotice).setTitle(MailResource.getString("mail.notice.title", msgInfo.title, true));
	    ((Notice)defaultNotice).setMessageTitle(msgInfo.title);
	    defaultNotice.setMessage(msgInfo.msg);
	}

	return false;
    }

    /** 
     * We only want one notice created in MailView
     */
    public synchronized static ProgressNotice getDefaultNotice() {
	if (defaultNotice == null) {
	    msgStack = new Stack();
	    // Starts with an empty stack, so a later initDefaultNotice takes its else branch and
	    // pushes its message.
	    defaultNotice = new ProgressNotice("","");
	}
	return(defaultNotice);
    }

    /**
     * Each call pushes one message and must be matched by one releaseDefault(). The priority is
     * restored only if nothing here throws.
     */
    public static ProgressNotice delayedShowDefault(String title, String msg) {

	/**
	 * Boost up the current thread to highest prio.
	 */
	Thread thread = Thread.currentThread();
	int thread_prio = thread.getPriority();
	thread.setPriority(Thread.MAX_PRIORITY);


	initDefaultNotice(title, msg);
	ProgressNotice notice = getDefaultNotice();
	notice.delayedShow();
	thread.setPriority(thread_prio);
	return(notice);
    }
    
    /**
     * If the cancel method is called before the timer is up
     * then the notice never gets shown.
     */
    public static void releaseDefault() {
	// Cancel only when the last message is popped. With nested callers the notice stays up showing
	// the outer message.
	if (destroyDefaultNotice()) {
	    // cancel method kills the timer thread.
	    getDefaultNotice().cancel();
	}
    }

    /**
     * Milliseconds to wait before showing. Zero or less shows at once.
     */
    public int showDelay = 2000;
    private ProgressDisplayTimer progressTimer;

    /**
      *	Create a new progress notice with an animation.
      */
    public ProgressNotice(String title, String msg) {
	super(MailResource.props, MailResource.frame, MailResource.getString("mail.notice.title", title, true), title, msg);

	// Start loading the first frame now so it can be drawn when the notice first appears.
	prepareImage(progressSeq[0], null);
	setImage(progressSeq);
	setHelp(null, null, null);

	// Six frames at 3000/6 = 500 ms each, so one loop of the animation takes 3 seconds.
	setFrameDelay(3000/progressSeq.length);
	setLoopDelay(0);

	pack();
	addKeyListener(this); // so user can hit enter to dismiss
    }

    public void addNotify() {
	super.addNotify();
	/**
	  * Center it on screen if unmoved by user.
	  */
	Point loc = getLocation();
	// Location (0,0) counts as never placed. Centering uses a fixed 175x100 size: on a 1024x768
	// screen the corner lands at (424,334).
	if ((loc.x == 0) && (loc.y == 0)) {
	    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
	    Dimension sz = new Dimension(175, 100);
	    setLocation((dim.width - sz.width)/2, 
		    (dim.height - sz.height)/2);
	}
	invalidate();
	validate();
   }


    public void keyReleased(KeyEvent e) {
	if (e.getKeyCode() == KeyEvent.VK_ENTER) {
	    cancel();
	}
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    public void setMessage(String text) {
	super.setMessage(text);
    }

    public synchronized void delayedShow() {

	if (showDelay <= 0) {
	    show();
	    return;
	}

	/**
	 * Start the display timer unless the notice is already
	 * visible or a timer is already pending.
	 */
	if (!isVisible() && (progressTimer == null)) {
	    progressTimer = new ProgressDisplayTimer(this, showDelay);
	    progressTimer.start();
	}
    }

    public synchronized void cancel() {
	if (progressTimer != null) {
	    // Stopping the timer before it fires means the notice is never shown.
	    progressTimer.stop();
	    progressTimer = null;
	}
	super.cancel();
    }

    public void show() {
	/**
	 * Raise the priority of this thread while showing.
	 */
	Thread thread = Thread.currentThread();
	int thread_prio = thread.getPriority();
	thread.setPriority(Thread.MAX_PRIORITY);

	if (!isVisible()) {
	    Dimension sz = getPreferredSize();
	    // extra room for the animation.
	    sz.setSize(sz.width + 75, sz.height);

	    setSize(sz);
	    invalidate();
	    validate();
	}

	// Flushes pending drawing before and after, so the notice appears promptly.
	Toolkit.getDefaultToolkit().sync();
	super.show();
	Toolkit.getDefaultToolkit().sync();

	/**
	 * Restore the priority of this thread.
	 */
	thread.setPriority(thread_prio);
    }

    public void hide() {
	Toolkit.getDefaultToolkit().sync();
	super.hide();
	Toolkit.getDefaultToolkit().sync();
    }


    /**
     * Static initializers run in textual order, so these images load after defaultNotice is set to
     * null and before any notice is built.
     */
    private static Image[] progressSeq = {
	MailResource.getImage("mailview.animation.progress1.image"),
	MailResource.getImage("mailview.animation.progress2.image"),
	MailResource.getImage("mailview.animation.progress3.image"),
	MailResource.getImage("mailview.animation.progress4.image"),
	MailResource.getImage("mailview.animation.progress5.image"),
	MailResource.getImage("mailview.animation.progress6.image")
    };
}
