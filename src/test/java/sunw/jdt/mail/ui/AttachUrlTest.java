/*
 * Serves a text file from a local HTTP server and opens compose. It picks the URL page of the
 * attach dialog, asks for the content rather than the address, loads the URL and confirms. It then
 * sends and checks that the received message's second part holds the served text.
 */
package sunw.jdt.mail.ui;

import static org.junit.jupiter.api.Assertions.*;
import static sunw.jdt.mail.applet.MailViewHarness.*;
import static sunw.jdt.mail.ui.ComposeKit.*;

import java.awt.Choice;
import java.awt.EventQueue;
import java.awt.TextField;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.net.InetSocketAddress;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import jakarta.mail.internet.MimeMultipart;
import sunw.jdt.mail.applet.ComposeDialog;
import sunw.jdt.mail.comp.attachmentchooser.AttachmentChooserDialog;
import sunw.jdt.mail.comp.attachmentchooser.URLChooser;
import sunw.jdt.util.ui.MiniBrowser;

/** The attach dialog's URL tab attaches what a web address serves. */
class AttachUrlTest {

    @Test
    void contentOfUrlIsAttached() throws Exception {
        // Port 0 picks a free port, read back when the URL is built.
        HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        web.createContext("/note.txt", x -> {
            byte[] b = "hello from the web\n".getBytes();
            x.getResponseHeaders().add("Content-Type", "text/plain");
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        web.start();
        start();
        click(view.getToolbar(), "compose");
        ComposeDialog cd = composeWindow();
        address(cd).toField.setText(ADDRESS);
        click(cd, "attach");
        waitFor(() -> window(AttachmentChooserDialog.class) != null, 5000);
        AttachmentChooserDialog ch = window(AttachmentChooserDialog.class);
        TabbedFolder tabs = find(ch, TabbedFolder.class);
        URLChooser page = find(ch, URLChooser.class);
        TextField at = find(find(page, MiniBrowser.class), TextField.class);
        // The tab click, choice, typing and confirm run in this order on the event thread.
        EventQueue.invokeAndWait(() -> {
            int x = 0;
            // Scans right from x = 0 at y = 5 for the first point where a click would flip the
            // card, then releases the mouse there.
            while (!tabs.cardWouldFlip(x, 5))
                x++;
            tabs.dispatchEvent(new MouseEvent(tabs, MouseEvent.MOUSE_RELEASED, 0, 0, x, 5, 1, false));
            find(page, Choice.class).select(1); // the content, not the address
            at.setText("http://127.0.0.1:" + web.getAddress().getPort() + "/note.txt");
            // Enter is released in the address field as a typed return would be, so the browser
            // takes the address.
            at.dispatchEvent(new KeyEvent(at, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
            ch.confirm();
        });
        waitFor(() -> find(cd, AttachmentIcon.class) != null, 5000);
        click(cd, "send");
        assertTrue(mail.waitForIncomingEmail(10000, 1));
        MimeMultipart mp = (MimeMultipart) mail.getReceivedMessages()[0].getContent();
        // Part 0 is the message text and part 1 the attachment.
        assertEquals("hello from the web", ((String) mp.getBodyPart(1).getContent()).trim());
        web.stop(0);
    }
}
