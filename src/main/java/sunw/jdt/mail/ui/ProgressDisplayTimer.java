/*
 * Shows a progress notice after a delay on a background daemon thread, unless stop is called
 * first. Because start and stop are synchronized, at most one timer thread is pending at a time.
 */
package sunw.jdt.mail.ui;

class ProgressDisplayTimer implements Runnable {
    private Thread thread;
    private int delay;
    private ProgressNotice notice;

    ProgressDisplayTimer(ProgressNotice notice, int delay) {
	this.notice = notice;
	this.delay = delay;
    }

    public synchronized void start() {
	if (thread == null) {
	    thread = new Thread(this, "HJV-MailView-ProgressNotice");
	    thread.setDaemon(true);
	    thread.start();
	}
    }

    public synchronized void stop( ) {
	if (thread == null) {
            return;
        }
	thread.stop();
	thread = null;
    }

    private void showit() {
	notice.show();
    }

    public void run() {
	try {
	    // The thread waits delay milliseconds before showing the notice. Clearing thread
	    // afterwards lets start launch a new timer.
	    Thread.sleep(delay);
	    showit();
	} catch (InterruptedException e) {
	}
	thread = null;
    }
}
