/*
 * Cancels an untouched compose window and expects it to close. It then types into a new one and
 * expects cancel to show a CancelNotice while the window stays up.
 */
package sunw.jdt.mail.ui;

import static org.junit.jupiter.api.Assertions.*;
import static sunw.jdt.mail.applet.MailViewHarness.*;
import static sunw.jdt.mail.ui.ComposeKit.*;

import java.awt.EventQueue;
import java.awt.TextArea;
import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

import sunw.jdt.mail.applet.ComposeDialog;

/** Cancelling a typed-in message asks before discarding it; an untouched one just closes. */
class CancelComposeTest {

    @Test
    void changedMessageAsksBeforeDiscard() throws Exception {
        start();
        click(view.getToolbar(), "compose");
        ComposeDialog cd = composeWindow();
        click(cd, "cancel");
        waitFor(() -> !cd.isShowing(), 5000);
        click(view.getToolbar(), "compose");
        TextArea t = text(composeWindow());
        EventQueue.invokeAndWait(() -> {
            t.setText("x");
            // setText alone raises no key event, so a key release follows, as typing would
            // produce.
            t.dispatchEvent(new KeyEvent(t, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_X, 'x'));
        });
        click(cd, "cancel");
        waitFor(() -> window(CancelNotice.class) != null, 5000);
        assertTrue(cd.isShowing());
    }
}
