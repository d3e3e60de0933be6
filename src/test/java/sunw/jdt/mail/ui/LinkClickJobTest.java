package sunw.jdt.mail.ui;

import static org.junit.jupiter.api.Assertions.*;
import static sunw.jdt.mail.applet.MailViewHarness.*;
import static sunw.jdt.mail.ui.ComposeKit.*;

import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

import sunw.jdt.mail.applet.ComposeDialog;

/** Clicking an address in the headers or a mailto link in the shown message opens a compose window. */
class LinkClickJobTest {

    /** Moves the mouse over the text, from the top or from the bottom, and clicks the first link met. */
    static void clickFirstLink(RichTextCanvas c, boolean fromTop) throws Exception {
        EventQueue.invokeAndWait(() -> {
            int h = c.getSize().height, w = c.getSize().width;
            c.setCursor(Cursor.getDefaultCursor());
            for (int i = 0; i < h; i += 2)
                for (int x = 0; x < w; x += 3) {
                    int y = fromTop ? i : h - 1 - i;
                    c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
                    if (c.getCursor().getType() == Cursor.HAND_CURSOR) {
                        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false));
                        return;
                    }
                }
        });
    }

    @Test
    void addressAndMailtoOpenCompose() throws Exception {
        start("mailview.checknewmail.interval=1");
        bobWrites("hello test", "Ask Carol too:\nmailto:carol@localhost\n");
        RichTextCanvas text = find(view, RichTextCanvas.class);
        clickFirstLink(text, true);
        ComposeDialog cd = composeWindow();
        assertEquals(ADDRESS, address(cd).getRecipientString(AddressPanel.TO)); // the To: header line comes first
        assertEquals("Re: hello test", address(cd).getSubject());
        cd.setVisible(false);
        clickFirstLink(text, false);
        waitFor(() -> window(ComposeDialog.class) != null
            && "carol@localhost".equals(address(window(ComposeDialog.class)).getRecipientString(AddressPanel.TO)), 5000);
    }
}
