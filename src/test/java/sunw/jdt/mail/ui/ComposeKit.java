package sunw.jdt.mail.ui;

import static sunw.jdt.mail.applet.MailViewHarness.*;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import com.icegreen.greenmail.util.GreenMailUtil;

import sunw.jdt.mail.applet.ComposeDialog;
import sunw.jdt.mail.comp.attachmentchooser.AttachmentChooserDialog;
import sunw.jdt.mail.comp.attachmentchooser.FileChooser;
import sunw.jdt.util.ui.DrawableButton;

/** Test support for the compose jobs: clicks and the compose window's fields. */
public class ComposeKit {

    /** Presses and releases the button named name under root on the event thread, as a mouse does. */
    public static void click(Container root, String name) {
        EventQueue.invokeLater(() -> {
            Component b = named(root, name);
            if (b instanceof Button) {
                b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, name));
                return;
            }
            b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
            b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false));
        });
    }

    /** The button named (or labelled) name under c, depth first, or null. */
    public static Component named(Container c, String name) {
        for (Component k : c.getComponents()) {
            if (name.equals(k.getName()) && k instanceof DrawableButton
                || k instanceof Button && name.equals(((Button) k).getLabel()))
                return k;
            if (k instanceof Container && named((Container) k, name) != null)
                return named((Container) k, name);
        }
        return null;
    }

    /** Delivers a message from Bob to alice and waits until the mail window shows it. */
    public static void bobWrites(String subject, String text) throws Exception {
        bobWrites("bob@localhost", subject, text);
    }

    public static void bobWrites(String from, String subject, String text) throws Exception {
        GreenMailUtil.sendTextEmail(ADDRESS, from, subject, text, mail.getSmtp().getServerSetup());
        waitShown(subject);
    }

    /** Waits until the mail window shows the message with this subject. */
    public static void waitShown(String subject) throws Exception {
        waitFor(() -> {
            try {
                return view.getMessageChooser().getMessageSelection().getCurrentMessage()
                    .getEnvelope().getSubject().equals(subject);
            } catch (Exception e) {
                return false;
            }
        }, 30000);
    }

    /** Attaches a file as the user does: attach, the chooser's file page, OK; waits for its icon. */
    public static void attachFile(ComposeDialog cd, String path) throws Exception {
        click(cd, "attach");
        waitFor(() -> window(AttachmentChooserDialog.class) != null, 5000);
        AttachmentChooserDialog ch = window(AttachmentChooserDialog.class);
        TextField file = find(find(ch, FileChooser.class), TextField.class);
        // on the event queue, after the dialog's shown() has cleared the field
        EventQueue.invokeLater(() -> { file.setText(path); ch.confirm(); });
        waitFor(() -> find(cd, AttachmentIcon.class) != null, 5000);
    }

    /** Waits for the shown compose window. */
    public static ComposeDialog composeWindow() throws Exception {
        waitFor(() -> window(ComposeDialog.class) != null, 10000);
        return window(ComposeDialog.class);
    }

    public static AddressPanel address(Container c) {
        return find(c, AddressPanel.class);
    }

    public static TextArea text(Container c) {
        return find(c, TextArea.class);
    }
}
