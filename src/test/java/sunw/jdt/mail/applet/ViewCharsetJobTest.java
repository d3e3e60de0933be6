package sunw.jdt.mail.applet;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static sunw.jdt.mail.applet.MailViewHarness.waitFor;

import java.awt.EventQueue;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Properties;

import jakarta.mail.Message.RecipientType;
import jakarta.mail.Session;
import jakarta.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;

/** In Japanese, a message is first shown in its own (ISO-8859-1) charset; the
    viewingcharset button's menu shows its mislabelled ISO-2022-JP text again in ISO-2022-JP, now
    readable. */
class ViewCharsetJobTest {

    @Test
    void viewInOtherCharset() throws Exception {
	Locale.setDefault(Locale.JAPAN);
	MimeMessage m = new MimeMessage(Session.getInstance(new Properties()));
	m.setFrom("bob@localhost");
	m.setRecipients(RecipientType.TO, MailViewHarness.ADDRESS);
	m.setSubject("nihongo");
	m.setText(new String("日本語です".getBytes("ISO-2022-JP"), StandardCharsets.ISO_8859_1)
	    + " Köln", "iso-8859-1");
	MailWindow.start(new Object[] {m}, "mailview.mail.toolbar=prev:next:delete:viewingcharset");
	// automatic: the message's own charset
	waitFor(() -> MailWindow.shownText().contains("$B") && MailWindow.shownText().contains("Köln"), 10000);
	assertFalse(MailWindow.shownText().contains("日本語です"));
	MailWindow.click("viewingcharset");
	PopupMenu menu = (PopupMenu) MailWindow.controller().charsetMenu;
	MenuItem jis = menu.getItem(2);
	EventQueue.invokeAndWait(() -> ((java.awt.event.ActionListener) menu).actionPerformed(
	    new ActionEvent(jis, ActionEvent.ACTION_PERFORMED, "")));
	waitFor(() -> MailWindow.shownText().contains("日本語です"), 10000);
    }
}
