package sunw.jdt.mail.ui;

import java.util.Properties;

/**
 * Polls the keystroke count on its own thread and fires a SAVE_PROPERTIES timeout event once typing has
 * stopped for one full pause.
 */
public class KeyStrokeTimer implements Runnable  {

	private Thread	thread = null;
	private int		pause;

	private static int keystroke = 0;
	private static int lastcount = 0;

	protected Properties save;

	protected KeyStrokeTimeoutListener timeoutListener;

	public static final int DEFAULT_FREQUENCY = 5000;

	public KeyStrokeTimer(Properties save) {
		this(save, DEFAULT_FREQUENCY);
	}

	public KeyStrokeTimer(Properties save, int pause) {
		this.save = save;
		this.pause = pause;
		// The counter is static, so this reset affects every timer instance.
		this.keystroke = 0;
	}

	public synchronized void start() {
		// Calling start() again while the thread is running does nothing.
		if (thread == null) {
			thread = new Thread(this, "HJV-MailView-KeyStrokeTimer");
			thread.start();
		}
	}

	public synchronized void stop() {
		if (thread != null) {
			thread.stop();
			thread = null;
		}
	}

	public void run() {
		try {
			while (thread != null)  {
				// Fires only when two checks in a row read the same nonzero count, e.g. 4 then 4.
				// A run of 4 then 6 just records 6 and waits another pause.
				int count = getKeyStrokeCounter();
				if (count > 0) {
					/* no new keystrokes since the last check: fire and reset */
					if (lastcount == count) {
						printText();
						synchronized (this) {
							keystroke -= count;
						}
						count = 0;
					}
					lastcount = count;
				}
				Thread.sleep(pause);
			}
		} catch (InterruptedException e) {
			// An interrupt ends polling, and clearing thread lets start() launch a new one.
			thread = null;
		}
	}

	public void printText()
	{
		// Listeners tell the events apart by id: SAVE_PROPERTIES here and LOAD_PROPERTIES in loadText. This runs on the
		// timer thread, not the AWT thread.
		KeyStrokeTimeoutEvent mte = new KeyStrokeTimeoutEvent(this, KeyStrokeTimeoutEvent.SAVE_PROPERTIES);
		generateKeyStrokeTimeoutEvent(mte);
	}

	public synchronized void loadText()
	{
		KeyStrokeTimeoutEvent mte = new KeyStrokeTimeoutEvent(this, KeyStrokeTimeoutEvent.LOAD_PROPERTIES);
		generateKeyStrokeTimeoutEvent(mte);
	}

	public synchronized void setKeyStrokeCounter() {
		// Each call counts one more keystroke.
		keystroke++;
	}

	public synchronized int getKeyStrokeCounter() {
		return keystroke;
	}

	public synchronized void clearKeyStrokeCounter() {
		keystroke = 0;
	}

	public synchronized void addKeyStrokeTimeoutListener(KeyStrokeTimeoutListener l) {
		timeoutListener = MailEventMulticaster.add(timeoutListener, l);
		// Every registration sends a LOAD_PROPERTIES event to all registered listeners, not just the new one.
		loadText();
	}

	public synchronized void removeKeyStrokeTimeoutListener(KeyStrokeTimeoutListener l) {
		timeoutListener = MailEventMulticaster.remove(timeoutListener, l);
	}


	public void generateKeyStrokeTimeoutEvent(KeyStrokeTimeoutEvent mte) {
		if (timeoutListener != null) {
			timeoutListener.timeoutActionPerformed(mte);
		}
	}

}
