package sunw.jdt.mail.comp.attachmentchooser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static sunw.jdt.mail.applet.MailViewHarness.find;
import static sunw.jdt.mail.applet.MailViewHarness.waitFor;
import static sunw.jdt.mail.applet.MailViewHarness.window;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import sunw.jdt.mail.Body;
import sunw.jdt.mail.Message;
import sunw.jdt.mail.MessageEdit;
import sunw.jdt.mail.applet.ComposeDialog;
import sunw.jdt.mail.applet.MailViewHarness;
import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.mail.ui.MailToolbar;
import sunw.jdt.util.ui.DrawableButton;

/** Attach: compose → attach → pick a file in the chooser → the message gets a part of its type. */
class AttachFileJobTest {

	static MessageEdit edit;
	static AttachmentChooserDialog chooser;

	@BeforeAll
	static void openChooser() throws Exception {
		MailViewHarness.start();
		Files.write(MailViewHarness.home.resolve("pic.gif"), new byte[] { 'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, 0, 0, 0, ';' });
		// clicks are lost until the controller listens to the toolbar, a moment after start()
		waitFor(() -> click(MailViewHarness.view.getToolbar(), "compose")
			&& window(ComposeDialog.class) != null, 20000);
		ComposeDialog cd = window(ComposeDialog.class);
		edit = find(cd, MessageEdit.class);
		click(find(cd, MailToolbar.class), "attach");
		waitFor(() -> window(AttachmentChooserDialog.class) != null, 20000);
		chooser = window(AttachmentChooserDialog.class);
	}

	/** A mouse click (press and release inside) on the toolbar button named atom. */
	static boolean click(MailToolbar bar, String atom) {
		DrawableButton b = (DrawableButton) named(bar, atom);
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

	static Component named(Container c, String name) {
		for (Component k : c.getComponents()) {
			if (name.equals(k.getName()))
				return k;
			if (k instanceof Container && named((Container) k, name) != null)
				return named((Container) k, name);
		}
		return null;
	}

	@Test
	void gifPickedInListIsAttachedAsImageGif() throws Exception {
		ListFileChooser list = find(chooser, ListFileChooser.class);
		int row = Arrays.asList(list.getItems()).indexOf("pic.gif");
		EventQueue.invokeAndWait(() -> {
			list.select(row);
			list.dispatchEvent(new ItemEvent(list, ItemEvent.ITEM_STATE_CHANGED, "pic.gif", ItemEvent.SELECTED));
			chooser.confirm();
		});
		waitFor(() -> !chooser.isShowing(), 5000);
		Message m = edit.getMessage();
		Body part = m.getPart(m.getPartCount() - 1);
		assertEquals("image/gif", part.getContent().getContentType());
		assertEquals("pic.gif", part.getFileName());
	}

	@Test
	void missingFileTypedKeepsChooserOpenWithReason() throws Exception {
		EventQueue.invokeAndWait(() -> chooser.show());
		TextField field = find(chooser, TextField.class);
		int parts = edit.getMessage().getPartCount();
		EventQueue.invokeAndWait(() -> {
			field.setText("nothere.txt");
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
		});
		assertTrue(chooser.isShowing());
		assertTrue(hasLabel(chooser, MailResource.getString("mailview.chooser.error.filedoesntexist", true)));
		assertEquals(parts, edit.getMessage().getPartCount());
	}

	static boolean hasLabel(Container c, String text) {
		for (Component k : c.getComponents())
			if (k instanceof Label && text.equals(((Label) k).getText())
					|| k instanceof Container && hasLabel((Container) k, text))
				return true;
		return false;
	}
}
