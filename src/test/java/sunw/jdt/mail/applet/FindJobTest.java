package sunw.jdt.mail.applet;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static sunw.jdt.mail.applet.MailViewHarness.find;
import static sunw.jdt.mail.applet.MailViewHarness.waitFor;
import static sunw.jdt.mail.applet.MailViewHarness.window;

import java.awt.Component;
import java.awt.TextField;

import org.junit.jupiter.api.Test;

import sunw.jdt.mail.ui.FindDialog;
import sunw.jdt.util.ui.ImageTextButton;

/** Find marks the messages whose headers hold the word and selects the first; next and
    previous walk the matches. */
class FindJobTest {

    @Test
    void findNextPrevious() throws Exception {
	MailWindow.start(new String[] {"apple one", "pear", "apple two"});
	MailWindow.click("search");
	waitFor(() -> window(FindDialog.class) != null, 10000);
	FindDialog d = window(FindDialog.class);
	TextField word = find(d, TextField.class);
	word.setText("apple");
	Component[] k = word.getParent().getComponents(); // ... field, Find, status, prev, next
	MailWindow.press(find(d, ImageTextButton.class));
	waitFor(() -> MailWindow.selected().startsWith("apple"), 10000);
	String first = MailWindow.selected();
	MailWindow.press((ImageTextButton) k[k.length - 1]);
	waitFor(() -> !first.equals(MailWindow.selected()), 10000);
	assertTrue(MailWindow.selected().startsWith("apple"));
	MailWindow.press((ImageTextButton) k[k.length - 2]);
	waitFor(() -> first.equals(MailWindow.selected()), 10000);
    }
}
