package sunw.jdt.util.event;

import sunw.jdt.util.ui.HelpEvent;
import sunw.jdt.util.ui.HelpListener;
import sunw.jdt.util.ui.URLEvent;
import sunw.jdt.util.ui.URLListener;

/**
 * One immutable two-slot node for the util listener kinds (same pattern as
 * MailEventMulticaster): nested nodes form a tree, called in the order added. One tree holds
 * only one listener kind.
 */
public class JDTEventMulticaster implements HelpListener, URLListener {
    /** a holds the earlier additions. */
    protected Object a;
    protected Object b;

    protected JDTEventMulticaster(Object a, Object b) {
	this.a = a;
	this.b = b;
    }

    public void helpActionPerformed(HelpEvent e) {
	((HelpListener)a).helpActionPerformed(e);
	((HelpListener)b).helpActionPerformed(e);
    }

    public void urlActionPerformed(URLEvent e) {
	((URLListener)a).urlActionPerformed(e);
	((URLListener)b).urlActionPerformed(e);
    }

    public static HelpListener add(HelpListener a, HelpListener b) {
	return (HelpListener)addInternal(a, b);
    }

    public static HelpListener remove(HelpListener l, HelpListener old) {
	return (HelpListener)removeInternal(l, old);
    }

    public static URLListener add(URLListener a, URLListener b) {
	return (URLListener)addInternal(a, b);
    }

    public static URLListener remove(URLListener l, URLListener old) {
	return (URLListener)removeInternal(l, old);
    }

    protected static Object addInternal(Object a, Object b) {
	if (a == null)
	    return b;
	if (b == null)
	    return a;
	return new JDTEventMulticaster(a, b);
    }

    /**
     * Removes one occurrence of old (by identity); null when nothing is left.
     */
    protected static Object removeInternal(Object l, Object old) {
	if (l == old || l == null)
	    return null;
	if (!(l instanceof JDTEventMulticaster))
	    return l;
	JDTEventMulticaster m = (JDTEventMulticaster)l;
	if (old == m.b)
	    return m.a;
	if (old == m.a)
	    return m.b;
	Object a2 = removeInternal(m.a, old);
	Object b2 = a2 != m.a ? m.b : removeInternal(m.b, old);
	if (a2 == m.a && b2 == m.b)
	    return m;
	return addInternal(a2, b2);
    }
}
