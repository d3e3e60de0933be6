/*
 * Sends a text that is not plain ASCII after picking ISO-8859-1 in the compose toolbar's charset
 * menu. It checks that the received message is labelled with that charset and decodes back to the
 * same text.
 */
package sunw.jdt.mail.ui;

import static org.junit.jupiter.api.Assertions.*;
import static sunw.jdt.mail.applet.MailViewHarness.*;
import static sunw.jdt.mail.ui.ComposeKit.*;

import java.awt.Choice;
import java.awt.EventQueue;
import java.awt.event.ItemEvent;
import java.util.Locale;

import org.junit.jupiter.api.Test;

import jakarta.mail.internet.MimeMessage;
import sunw.jdt.mail.applet.ComposeDialog;

/** Text that is not plain ASCII goes out in the charset chosen in the compose toolbar. */
class SendingCharsetTest {

    @Test
    void chosenCharsetLabelsTheText() throws Exception {
        // The default locale is not restored afterwards, so later tests in the same JVM run under
        // it.
        Locale.setDefault(Locale.JAPAN); // a locale whose sending charset menu lists charsets
        start();
        click(view.getToolbar(), "compose");
        ComposeDialog cd = composeWindow();
        address(cd).toField.setText(ADDRESS);
        text(cd).setText("caf\u00e9");
        Choice c = find(cd, Choice.class);
        EventQueue.invokeAndWait(() -> {
            // In AWT, Choice.select fires no ItemEvent, so the event is dispatched by hand for the
            // compose window to learn of the choice.
            c.select("ISO-8859-1");
            c.dispatchEvent(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, "ISO-8859-1", ItemEvent.SELECTED));
        });
        click(cd, "send");
        assertTrue(mail.waitForIncomingEmail(10000, 1));
        MimeMessage got = mail.getReceivedMessages()[0];
        assertTrue(got.getContentType().toUpperCase().contains("ISO-8859-1"), got.getContentType());
        // trim drops any line ends that follow the text in the received body.
        assertEquals("caf\u00e9", ((String) got.getContent()).trim());
    }
}
