/*
 * Plays and saves an audio attachment end to end from the mail window. It builds a one-second .au
 * clip in memory, mails it base64-encoded as an audio/basic part of a multipart message in an
 * mbox, opens that mailbox, presses the attachment icon and waits for the player window. The
 * player must report the clip's length, play it through to its end, and save the part through the
 * file chooser to a file whose bytes equal the clip.
 */
package sunw.jdt.datatypes.audio.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static sunw.jdt.mail.applet.MailViewHarness.*;

import java.awt.EventQueue;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import org.junit.jupiter.api.Test;

import sunw.jdt.mail.applet.FolderTree;
import sunw.jdt.mail.comp.attachmentchooser.FileChooserDialog;
import sunw.jdt.mail.ui.AttachmentIcon;
import sunw.jdt.mail.ui.MailResource;

/** From the mail window: the .au attachment's icon opens the player (through the Speaker
    stand-in), which plays it to its end and saves the part to a file. */
class AudioAttachmentJobTest {

    @Test
    void auAttachmentPlaysAndSaves() throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(b);
        // Six 4-byte header fields make 24 bytes, the data offset given second; 8000 data bytes at
        // 8000 per second give the one second checked below.
        for (int v : new int[] {0x2e736e64, 24, 8000, 1, 8000, 1}) // 1 s of 8 kHz mu-law
            o.writeInt(v);
        o.write(new byte[8000]);
        String mbox = "From b Thu Dec 17 10:00:00 2026\nFrom: bob@localhost\nSubject: listen\n"
            + "MIME-Version: 1.0\nContent-Type: multipart/mixed; boundary=\"b\"\n\n--b\n\na beep\n"
            + "--b\nContent-Type: audio/basic; name=beep.au\nContent-Transfer-Encoding: base64\n\n"
            + Base64.getMimeEncoder().encodeToString(b.toByteArray()) + "\n--b--\n\n";
        FolderTree.start(new String[] {"mbox", mbox}, "mbox", "mail.comp.store.group.local.stores=file:/");
        FolderTree.click("mbox");
        waitFor(() -> find(view.getMessageView(), AttachmentIcon.class) != null, 10000);
        AttachmentIcon icon = find(view.getMessageView(), AttachmentIcon.class);
        // Posted with invokeLater so the icon handles the press on the event thread and the test
        // does not wait for the player to open.
        EventQueue.invokeLater(() -> icon.dispatchEvent(
            new MouseEvent(icon, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false)));
        waitFor(() -> player() != null && player().connected, 10000);

        Player p = player();
        assertEquals("Total:  00:01", p.endLabel.getText());
        EventQueue.invokeAndWait(() -> p.actionPerformed(new ActionEvent(p.playButton, 0, "")));
        waitFor(() -> p.status.getText().equals(
            MailResource.getString("mailview.attachment.viewer.audio.msg1", true)), 5000);

        Path saved = home.resolve("saved.au");
        EventQueue.invokeAndWait(() -> p.actionPerformed(new ActionEvent(p.saveButton, 0, "")));
        waitFor(() -> window(FileChooserDialog.class) != null, 5000);
        TextField field = find(window(FileChooserDialog.class), TextField.class);
        EventQueue.invokeAndWait(() -> {
            field.setText(saved.toString());
            // A released Enter key in the chooser's text field submits the typed path.
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        });
        // Waits for the full length first, since the file may still be being written when it
        // appears.
        waitFor(() -> saved.toFile().length() == b.size(), 5000);
        assertArrayEquals(b.toByteArray(), Files.readAllBytes(saved));
    }

    /**
     * Returns the Player of the first showing window that holds one, or null, which keeps the
     * waits above polling.
     */
    static Player player() {
        for (Window w : Window.getWindows())
            if (w.isShowing() && find(w, Player.class) != null)
                return find(w, Player.class);
        return null;
    }
}
