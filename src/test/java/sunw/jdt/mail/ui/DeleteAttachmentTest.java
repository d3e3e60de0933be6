/*
 * Two checks of attachment removal: in the compose window, where a deleted attachment must not go
 * out, and directly on the icon container, where removing one icon must not move the selection off
 * another.
 */
package sunw.jdt.mail.ui;

import static org.junit.jupiter.api.Assertions.*;
import static sunw.jdt.mail.applet.MailViewHarness.*;
import static sunw.jdt.mail.ui.ComposeKit.*;

import java.awt.EventQueue;

import org.junit.jupiter.api.Test;

import sunw.jdt.mail.applet.ComposeDialog;
import sunw.jdt.mail.internet.MimeBody;

/** The compose toolbar's delete_att removes the selected attachment before sending. */
class DeleteAttachmentTest {

    @Test
    void deletedAttachmentIsNotSent() throws Exception {
        start();
        click(view.getToolbar(), "compose");
        ComposeDialog cd = composeWindow();
        address(cd).toField.setText(ADDRESS);
        attachFile(cd, "/etc/hostname");
        AttachmentIcon icon = find(cd, AttachmentIcon.class);
        EventQueue.invokeAndWait(icon::view); // what a press on the icon does: view it and select it
        click(cd, "delete_att");
        // The icon may disappear only after the click returns, so the test waits until none is
        // left before sending.
        waitFor(() -> find(cd, AttachmentIcon.class) == null, 5000);
        click(cd, "send");
        assertTrue(mail.waitForIncomingEmail(10000, 1));
        // With no attachment left the message goes out as a single text part, whose content is a
        // String rather than a multipart.
        assertTrue(mail.getReceivedMessages()[0].getContent() instanceof String);
    }

    @Test
    void removingAnEarlierIconKeepsTheSelectedOne() throws Exception {
        AttachmentIconContainer c = new AttachmentIconContainer(AttachmentIconContainer.READ_WRITE);
        AttachmentIcon[] icons = new AttachmentIcon[3];
        for (int i = 0; i < icons.length; i++)
            c.add(icons[i] = new AttachmentIcon((java.awt.Image) null, "part" + i, new MimeBody()));
        // The last of the three icons is made current so that the removed icon lies before it in
        // the container.
        c.setCurrent(icons[2]);
        c.remove(icons[0]); // the popup's delete on another icon
        assertSame(icons[2], c.getCurrent());
    }
}
