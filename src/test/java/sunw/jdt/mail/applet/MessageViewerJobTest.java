package sunw.jdt.mail.applet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static sunw.jdt.mail.applet.FolderTree.*;
import static sunw.jdt.mail.applet.MailViewHarness.*;
import static sunw.jdt.mail.ui.ComposeKit.*;

import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

import sunw.jdt.mail.ui.AddressPanel;
import sunw.jdt.mail.ui.AttachmentIcon;

/** The icon of a nested message opens a message viewer with its own toolbar; Reply there
    answers the nested message's sender. (A local mbox: GreenMail's BODY[n] of a message/rfc822
    part leaves out the nested headers.) */
class MessageViewerJobTest {

    static final String MBOX = "From b Thu Dec 17 10:00:00 2026\nFrom: bob@localhost\n"
        + "Subject: outer\nMIME-Version: 1.0\nContent-Type: multipart/mixed; boundary=\"b\"\n\n"
        + "--b\nContent-Type: text/plain\n\nsee below\n--b\nContent-Type: message/rfc822\n\n"
        + "From: carol@localhost\nSubject: inner\n\ninner text\n--b--\n\n";

    @Test
    void nestedMessageOpensViewerWhoseReplyGoesToItsSender() throws Exception {
        start(new String[] {"mbox", MBOX}, "mbox", "mail.comp.store.group.local.stores=file:/");
        FolderTree.click("mbox");
        waitFor(() -> find(view.getMessageView(), AttachmentIcon.class) != null, 10000);

        AttachmentIcon icon = find(view.getMessageView(), AttachmentIcon.class);
        EventQueue.invokeLater(() -> icon.dispatchEvent(
            new MouseEvent(icon, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false)));
        waitFor(() -> viewer() != null, 10000);
        MessageViewer v = viewer();
        assertEquals("inner", v.getMessage().getEnvelope().getSubject());
        assertNotNull(named(v, "print"));
        sunw.jdt.mail.ui.ComposeKit.click(v, "reply");
        assertEquals("carol@localhost", address(composeWindow()).getRecipientString(AddressPanel.TO));
    }

    /** The message viewer in a shown window other than the mail window, or null. */
    static MessageViewer viewer() {
        for (Window w : Window.getWindows())
            if (w != frame && w.isShowing() && find(w, MessageViewer.class) != null)
                return find(w, MessageViewer.class);
        return null;
    }
}
