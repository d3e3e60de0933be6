/*
 * Chains listeners of several mail event types into a binary tree of pairs. Each node holds two
 * listeners, and either one may itself be a node. Delivery casts both children to the event's
 * interface and calls listener1, then listener2, so listeners run in the order they were added.
 * The static typed add and remove methods wrap addInternal and removeInternal, and the callers
 * store the returned root in place of their old one.
 */
package sunw.jdt.mail.ui;

import java.util.EventListener;

import sunw.jdt.mail.MessageViewEvent;
import sunw.jdt.mail.MessageViewListener;

public class MailEventMulticaster 
	implements LoginListener, KeyStrokeTimeoutListener,
				TabbedFolderListener, NotifyListener, MessageViewListener,
				MailTextAreaListener, MailToolbarListener, AliasListener
{
    /**
     * The two children. They are never null, since addInternal only builds a node from two
     * non-null listeners.
     */
    protected EventListener listener1;
    protected EventListener listener2;

    protected MailEventMulticaster(EventListener l1, EventListener l2) {
	listener1 = l1;
	listener2 = l2;
    }

	/* *** AliasListener *** */

	public void aliasActionPerformed(AliasEvent ae)
	{
		((AliasListener)listener1).aliasActionPerformed(ae);
		((AliasListener)listener2).aliasActionPerformed(ae);
	}

	/**
	 * The result is cast back to the interface; this works because both children were added
	 * through the same typed method.
	 */
	public static AliasListener add(AliasListener a, AliasListener b) {
		return (AliasListener)addInternal(a, b);
	}

	public static AliasListener remove(AliasListener a, AliasListener b) {
		return (AliasListener)removeInternal(a, b);
	}

	/* *** MailToolbarListener *** */

	public void mailToolbarActionPerformed(MailToolbarEvent mte)
	{
		((MailToolbarListener)listener1).mailToolbarActionPerformed(mte);
		((MailToolbarListener)listener2).mailToolbarActionPerformed(mte);
	}

	public static MailToolbarListener add(MailToolbarListener a, MailToolbarListener b) {
		return (MailToolbarListener)addInternal(a, b);
	}

	public static MailToolbarListener remove(MailToolbarListener a, MailToolbarListener b) {
		return (MailToolbarListener)removeInternal(a, b);
	}

	/* *** MailTextAreaListener *** */

	public void mailTextAreaChanged(MailTextAreaEvent mtae)
	{
		((MailTextAreaListener)listener1).mailTextAreaChanged(mtae);
		((MailTextAreaListener)listener2).mailTextAreaChanged(mtae);
	}

	public static MailTextAreaListener add(MailTextAreaListener a, MailTextAreaListener b) {
		return (MailTextAreaListener)addInternal(a, b);
	}

	public static MailTextAreaListener remove(MailTextAreaListener a, MailTextAreaListener b) {
		return (MailTextAreaListener)removeInternal(a, b);
	}

	/* *** KeyStrokeTimeoutListener *** */

	public void timeoutActionPerformed(KeyStrokeTimeoutEvent mte)
	{
		((KeyStrokeTimeoutListener)listener1).timeoutActionPerformed(mte);
		((KeyStrokeTimeoutListener)listener2).timeoutActionPerformed(mte);
	}

	public static KeyStrokeTimeoutListener add(KeyStrokeTimeoutListener a, KeyStrokeTimeoutListener b) {
		return (KeyStrokeTimeoutListener)addInternal(a, b);
	}

	public static KeyStrokeTimeoutListener remove(KeyStrokeTimeoutListener a, KeyStrokeTimeoutListener b) {
		return (KeyStrokeTimeoutListener)removeInternal(a, b);
	}

	/* *** LoginListener *** */

	public void loginActionPerformed(LoginEvent le)
	{
		((LoginListener)listener1).loginActionPerformed(le);
		((LoginListener)listener2).loginActionPerformed(le);
	}

    public static LoginListener add(LoginListener a, LoginListener b) {
		return (LoginListener)addInternal(a, b);
    }

    public static LoginListener remove(LoginListener a, LoginListener b) {
		return (LoginListener)removeInternal(a, b);
    }

	/* *** MessageViewListener *** */

	public void messageViewActionPerformed(MessageViewEvent mve)
	{
		((MessageViewListener)listener1).messageViewActionPerformed(mve);
		((MessageViewListener)listener2).messageViewActionPerformed(mve);
	}

    public static MessageViewListener add(MessageViewListener a, MessageViewListener b) {
		return (MessageViewListener)addInternal(a, b);
    }

    public static MessageViewListener remove(MessageViewListener a, MessageViewListener b) {
		return (MessageViewListener)removeInternal(a, b);
    }

	/* *** NotifyListener *** */

	public void notifyActionPerformed(NotifyEvent ne)
	{
		((NotifyListener)listener1).notifyActionPerformed(ne);
		((NotifyListener)listener2).notifyActionPerformed(ne);
	}

    public static NotifyListener add(NotifyListener a, NotifyListener b) {
		return (NotifyListener)addInternal(a, b);
	}

    public static NotifyListener remove(NotifyListener a, NotifyListener b) {
		return (NotifyListener)removeInternal(a, b);
	}

	/* *** TabbedFolderListener *** */

	public void folderActionPerformed(TabbedFolderEvent te)
	{
		((TabbedFolderListener)listener1).folderActionPerformed(te);
		((TabbedFolderListener)listener2).folderActionPerformed(te);
	}

    public static TabbedFolderListener add(TabbedFolderListener a, TabbedFolderListener b) {
		return (TabbedFolderListener)addInternal(a, b);
    }

    public static TabbedFolderListener remove(TabbedFolderListener a, TabbedFolderListener b) {
		return (TabbedFolderListener)removeInternal(a, b);
    }


	/* *** Internal *** */

    protected static EventListener addInternal(EventListener a, EventListener b) {
		// Adding to null returns the new listener itself, and only two non-null listeners get a
		// node. So adding A, then B, then C gives the tree ((A, B), C).
		if (a == null)  return b;
		if (b == null)  return a;
		return new MailEventMulticaster(a, b);
    }

    /**
     * Removing a listener from itself gives null; a plain listener that doesn't match comes back
     * unchanged, and a node delegates to its own remove.
     */
    static EventListener removeInternal(EventListener l, EventListener oldl) {
		if ((l == null) || (l == oldl)) {
			return null;
		} else if (l instanceof MailEventMulticaster) {
			return ((MailEventMulticaster)l).remove(oldl);
		} else {
			return l;
		}
	}

    /**
     * If oldl is a direct child, the sibling replaces this node; otherwise both subtrees are
     * searched. Removing B from ((A, B), C) makes the left side A, and addInternal rebuilds (A,
     * C). Only the first match at each node is removed, so a listener added twice needs two
     * removals.
     */
    protected EventListener remove(EventListener oldl) {
		if (oldl == listener1)  return listener2;
		if (oldl == listener2)  return listener1;
		EventListener a = removeInternal(listener1, oldl);
		EventListener b = removeInternal(listener2, oldl);
		if (a == listener1 && b == listener2) {
			// Neither side changed, so the same node is returned and no new node is built.
			return this;	// it's not here
		}
		return addInternal(a, b);
    }
}
