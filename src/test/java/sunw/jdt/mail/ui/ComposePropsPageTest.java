package sunw.jdt.mail.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static sunw.jdt.mail.applet.MailViewHarness.find;
import static sunw.jdt.mail.applet.MailViewHarness.waitFor;
import static sunw.jdt.mail.applet.MailViewHarness.window;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import sunw.jdt.mail.applet.MailViewHarness;
import sunw.jdt.util.ui.DrawableButton;

/** The Compose page: toolbar props → Compose page → new indent prefix → OK → saved in mail.props. */
class ComposePropsPageTest {

	/** A mouse click (press and release inside) on b. */
	static boolean click(DrawableButton b) {
		try {
			EventQueue.invokeAndWait(() -> {
				b.mousePressed(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
				b.mouseReleased(new MouseEvent(b, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false));
			});
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return true;
	}

	static DrawableButton button(Container c, String name) {
		for (Component k : c.getComponents()) {
			if (k instanceof DrawableButton && name.equals(k.getName()))
				return (DrawableButton) k;
			if (k instanceof Container && button((Container) k, name) != null)
				return button((Container) k, name);
		}
		return null;
	}

	@Test
	void indentPrefixIsSaved() throws Exception {
		MailViewHarness.start();
		// clicks are lost until the controller listens to the toolbar, a moment after start()
		waitFor(() -> click(button(MailViewHarness.view.getToolbar(), "props"))
			&& window(PropertiesDialog.class) != null, 20000);
		PropertiesDialog d = window(PropertiesDialog.class);
		PropComposePanel page = find(d, PropComposePanel.class);
		EventQueue.invokeAndWait(() -> {
			page.indentTF.setText("| ");
			page.indentTF.dispatchEvent(new TextEvent(page.indentTF, TextEvent.TEXT_VALUE_CHANGED));
		});
		// OK is the first button of the dialog's button row
		click((DrawableButton) ((Container) ((BorderLayout) d.getLayout()).getLayoutComponent("South")).getComponent(0));
		assertTrue(!d.isShowing());
		assertEquals("| ", MailResource.getStringProp("mailview.compose.indentChars"));
		assertTrue(Files.readString(MailViewHarness.home.resolve(".jdt/props/mail.props"))
			.contains("mailview.compose.indentChars=|"));
	}
}
