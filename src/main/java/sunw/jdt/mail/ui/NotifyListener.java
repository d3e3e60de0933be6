package sunw.jdt.mail.ui;

import java.util.EventListener;

/**
  * Notify Event/Source/Listener framework is part of the HJV Mail
  * Viewer Code.     Emits Different kinds of events for different reasons:
  * Attentionevent is emitted to get the user's attention (to a window)
  *
  */
public interface NotifyListener extends EventListener
{
	/**
	 * Compare nent.getID() with the NotifyEvent constants to tell which kind arrived.
	 */
	public abstract void notifyActionPerformed(NotifyEvent nent);
}
