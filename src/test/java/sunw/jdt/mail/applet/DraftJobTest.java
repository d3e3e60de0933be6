package sunw.jdt.mail.applet;

import static org.junit.jupiter.api.Assertions.*;
import static sunw.jdt.mail.applet.MailViewHarness.*;
import static sunw.jdt.mail.ui.ComposeKit.*;

import java.awt.EventQueue;
import java.awt.TextArea;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import sunw.jdt.mail.ui.AddressPanel;

/** A draft left unsent by an earlier session is reopened at start; typing saves it again; sending marks it sent. */
class DraftJobTest {

    @Test
    void unsentDraftIsRestoredAndSaved() throws Exception {
        startServer("mail.comp.store.group.local.stores=imap://alice:secret@127.0.0.1/",
            "mailview.compose.restore=true", "mailview.compose.savestate.interval=1");
        Path save = home.resolve(".jdt/props/mail.save");
        Files.writeString(save, "message.state=NOT_SENT\nmessage.subject=draft\nmessage.to=alice@localhost\nmessage.text=first words\n");
        MailViewApplication.main(new String[0]);
        ComposeDialog cd = composeWindow();
        assertEquals("draft", address(cd).getSubject());
        assertEquals(ADDRESS, address(cd).getRecipientString(AddressPanel.TO));
        TextArea t = text(cd);
        assertEquals("first words", t.getText());
        EventQueue.invokeAndWait(() -> {
            t.setText("first words, more");
            t.dispatchEvent(new KeyEvent(t, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_E, 'e'));
        });
        waitFor(() -> {
            try {
                return Files.readString(save).contains("more");
            } catch (Exception e) {
                return false;
            }
        }, 10000);
        click(cd, "send");
        assertTrue(mail.waitForIncomingEmail(10000, 1));
        waitFor(() -> {
            try {
                return Files.readString(save).contains("message.state=SENT");
            } catch (Exception e) {
                return false;
            }
        }, 5000);
    }
}
