package sunw.jdt.mail.applet;

import static sunw.jdt.mail.applet.MailViewHarness.*;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Enumeration;

import sunw.jdt.mail.Message;
import sunw.jdt.mail.comp.folder.FolderView;
import sunw.jdt.util.misc.JDTAppletFrame;
import sunw.jot.Browser;
import sunw.jot.BrowserFolder;
import sunw.jot.BrowserNode;

/** Test helper for stores other than the harness's IMAP one: start with files in the home
    folder, click nodes of the folder tree, read the shown folder and message. */
public class FolderTree {

    /** startServer(settings), writes files (name, text, name, text, ...) into the home folder,
        starts the program and waits until the folder tree shows the node named node. */
    public static void start(String[] files, String node, String... settings) throws Exception {
        startServer(settings);
        for (int i = 0; i < files.length; i += 2)
            Files.writeString(home.resolve(files[i]), files[i + 1]);
        MailViewApplication.main(new String[0]);
        for (Frame f : Frame.getFrames())
            if (f instanceof JDTAppletFrame)
                frame = (JDTAppletFrame) f;
        view = find(frame, MailView.class);
        waitFor(() -> view.progressNotice == null && node(node) != null
            && node(node).getLocation().y > 0, 30000);
    }

    /** Clicks the label of the folder-tree node named name, as a user does. */
    public static void click(String name) throws Exception {
        Browser b = find(frame, Browser.class);
        BrowserNode n = node(name);
        int x = n.getLocation().x + n.getSize().width - 2, y = n.lineY();
        EventQueue.invokeAndWait(() -> {
            b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, 0,
                MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
            b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false,
                MouseEvent.BUTTON1));
        });
    }

    /** The folder-tree node labelled name, or null. */
    public static BrowserNode node(String name) {
        try {
            Field top = Browser.class.getDeclaredField("top");
            top.setAccessible(true);
            Browser b = find(frame, Browser.class);
            return b == null ? null : node((BrowserNode) top.get(b), name);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static BrowserNode node(BrowserNode n, String name) {
        if (n == null || name.equals(n.getString()))
            return n;
        if (n instanceof BrowserFolder)
            for (Enumeration<?> e = ((BrowserFolder) n).elements(); e.hasMoreElements();) {
                BrowserNode k = node((BrowserNode) e.nextElement(), name);
                if (k != null)
                    return k;
            }
        return null;
    }

    /** The shown folder's header list. */
    public static FolderView list() {
        return view.getMessageChooser().getCurrentFolderView();
    }

    /** The message in the message pane, or null. */
    public static Message shown() {
        return view.getMessageView() == null ? null : view.getMessageView().getMessage();
    }

    /** The text of the home folder's file name, or "" when there is none. */
    public static String file(String name) {
        try {
            return Files.readString(home.resolve(name));
        } catch (Exception e) {
            return "";
        }
    }
}
