/*
 * Drives two dialogs through the AWT event queue: a BasicDialog whose OK button is clicked with
 * synthetic press and release events, and a ManagedDialog whose showing is governed by a
 * DialogMonitor.
 */
package sunw.jdt.util.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.event.MouseEvent;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class DialogTest {

    /**
     * Depth-first search of the component tree for the first ImageTextButton with this label;
     * returns null if there is none.
     */
    static ImageTextButton button(Container c, String label) {
	for (Component x : c.getComponents()) {
	    if (x instanceof ImageTextButton && label.equals(((ImageTextButton) x).label))
		return (ImageTextButton) x;
	    if (x instanceof Container) {
		ImageTextButton b = button((Container) x, label);
		if (b != null) return b;
	    }
	}
	return null;
    }

    /**
     * Posting an empty task and waiting for it lets every earlier queued event run first, so the
     * checks that follow see its effects.
     */
    static void sync() throws Exception {
	EventQueue.invokeAndWait(() -> {});
    }

    @Test
    void confirmButtonClosesTheDialogAndReportsItToTheListener() throws Exception {
	final boolean[] confirmed = { false };
	BasicDialog d = new BasicDialog(null, "t", false, null, new Label("x"), "OK", "Cancel") {
	    public void confirm() {
		confirmed[0] = true;
		super.confirm();
	    }
	};
	Vector ids = new Vector();
	d.addDialogListener(e -> ids.addElement(e.getID()));
	d.show();
	assertTrue(d.isVisible());
	ImageTextButton ok = button(d, "OK");
	ok.dispatchEvent(new MouseEvent(ok, MouseEvent.MOUSE_PRESSED, 0, 0, 2, 2, 1, false));
	ok.dispatchEvent(new MouseEvent(ok, MouseEvent.MOUSE_RELEASED, 0, 0, 2, 2, 1, false));
	assertTrue(confirmed[0]);
	assertFalse(d.isVisible());
	assertEquals(java.util.Arrays.asList(2000, 2001), ids);
    }

    @Test
    void aDialogOpenedWhileInactiveIsHeldUntilShowAll() throws Exception {
	DialogMonitor m = new DialogMonitor();
	m.start();
	ManagedDialog d = new ManagedDialog(null, "held", false);
	d.addDialogListener(m);
	d.setVisible(true);
	sync();
	// While the monitor is not active, setVisible(true) is held back, and showAll then shows the
	// held dialog.
	assertFalse(d.isVisible());
	m.showAll();
	sync();
	assertTrue(d.isVisible());
	d.hide();
	// Making the monitor active after a hide must not show the dialog again.
	m.setActive(true);
	sync();
	assertFalse(d.isVisible());
    }
}
