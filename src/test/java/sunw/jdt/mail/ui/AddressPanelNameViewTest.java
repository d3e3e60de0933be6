/*
 * Writes a people file, opens the name lookup dialog from the address panel, searches, and presses
 * To to check that the chosen address lands in To. A second test checks that an address which is a
 * substring of one already on the line is still added.
 */
package sunw.jdt.mail.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sunw.jdt.mail.internet.InternetAddress;
import sunw.jdt.util.ui.ImageTextMenuButton;

/** The compose window's "Find Address..." dialog fills To with the chosen person. */
class AddressPanelNameViewTest {

	@Test
	void choosingAPersonFillsTo(@TempDir Path dir) throws Exception {
		Path people = Files.writeString(dir.resolve("people"),
			"GIVEN_NAME: Ann\nSURNAME: Lee\nEMAIL: ann@example.test\n\n"
			+ "GIVEN_NAME: Bob\nSURNAME: Roe\nEMAIL: bob@example.test\n");
		// The property and MailResource.applet are set for this test and undone in finally, so
		// other tests start without them.
		System.setProperty("jdt.dex.people", people.toString());
		MailResource.applet = new Applet();
		AddressPanel panel = new AddressPanel();
		String find = MailResource.getString("mailview.compose.nameview.label", true);
		panel.actionPerformed(new ActionEvent(new ImageTextMenuButton((Image) null, find),
			ActionEvent.ACTION_PERFORMED, find));
		try {
			// "roe" matches Bob's surname and nothing in Ann's record.
			panel.nvd.startSearch("roe");
			Button to = button(panel.nvd, MailResource.getString("mailview.compose.to.label", true));
			to.dispatchEvent(new ActionEvent(to, ActionEvent.ACTION_PERFORMED, to.getLabel()));
			assertEquals("bob@example.test", panel.getRecipientString(AddressPanel.TO));
		} finally {
			panel.closeDialogs();
			MailResource.applet = null;
			System.clearProperty("jdt.dex.people");
		}
	}

	@Test
	void addressInsideAnotherOnTheLineIsAdded() throws Exception {
		AddressPanel panel = new AddressPanel();
		panel.setRecipientString(AddressPanel.TO, "joann@example.test");
		panel.addRecipient(AddressPanel.TO, new InternetAddress("ann@example.test"));
		assertEquals("joann@example.test, ann@example.test", panel.getRecipientString(AddressPanel.TO));
	}

	/**
	 * Searches depth first through nested containers; returns null when no button has that label.
	 */
	private static Button button(Container c, String label) {
		for (Component k : c.getComponents()) {
			if (k instanceof Button && label.equals(((Button) k).getLabel()))
				return (Button) k;
			if (k instanceof Container && button((Container) k, label) != null)
				return button((Container) k, label);
		}
		return null;
	}
}
