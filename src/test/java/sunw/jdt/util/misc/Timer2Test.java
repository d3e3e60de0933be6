/*
 * Checks that a zero-delay timer fires once, on a thread other than the caller's, and that a timer
 * removed before it is due never fires.
 */
package sunw.jdt.util.misc;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;
import org.junit.jupiter.api.Test;

class Timer2Test {
    @Test
    void firesOnceOnItsOwnThreadAndRemovedOneNever() throws Exception {
	final Vector fired = new Vector();
	Timer2.addTimer(e -> fired.addElement(Thread.currentThread()), 0);
	TimerID gone = Timer2.addTimer(e -> fired.addElement("removed"), 200);
	Timer2.removeTimer(gone);
	// The sleep outlasts the removed timer's 200 ms delay, so it would have fired by now.
	Thread.sleep(500);
	Timer2.removeTimer(gone);	// harmless after the fact
	assertEquals(1, fired.size());
	assertNotSame(Thread.currentThread(), fired.elementAt(0));
    }
}
