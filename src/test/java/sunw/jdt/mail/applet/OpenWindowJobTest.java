package sunw.jdt.mail.applet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static sunw.jdt.mail.applet.MailViewHarness.*;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import sunw.hotjava.bean.HotJavaBrowserBean;
import sunw.jdt.util.ui.DrawableButton;
import sunw.jdt.util.ui.MultiColumnList;
import sunw.jot.Browser;
import sunw.jot.BrowserNode;

/** The mail window opens on the user's store, and help shows, on one start. */
class OpenWindowJobTest {

    @BeforeAll
    static void open() throws Exception {
        start();
    }

    /** The toolbar button of key, or null. */
    static DrawableButton button(String key) {
        for (Component c : view.getToolbar().getComponents())
            if (key.equals(c.getName()))
                return (DrawableButton) c;
        return null;
    }

    /** Clicks the toolbar button of key as a user does. */
    static void press(String key) {
        DrawableButton b = button(key);
        MouseEvent e = new MouseEvent(b, MouseEvent.MOUSE_PRESSED, 0, 0, 2, 2, 1, false);
        b.mousePressed(e);
        b.mouseReleased(e);
    }

    static Frame frameTitled(String title) {
        for (Frame f : Frame.getFrames())
            if (f.isShowing() && title.equals(f.getTitle()))
                return f;
        return null;
    }

    @Test
    void windowShowsStoreTreeWithInboxHeaderListAndToolbar() throws Exception {
        assertTrue(frame.isShowing());
        Browser.Selector tree = find(frame, Browser.class).getSelector();
        waitFor(() -> tree.getSelected() != null && "Inbox".equals(tree.getSelected().getString()), 30000);
        assertEquals("alice@127.0.0.1 (imap)", ((BrowserNode) tree.getSelected().getParent()).getString());
        assertTrue(find(frame, MultiColumnList.class).isShowing());
        for (String key : "prev next delete save print reply forward cal dex undelete search props address compose help".split(" "))
            assertNotNull(button(key), key);
        assertTrue(button("compose").isEnabled());
        assertTrue(view.getMessageView().isShowing());
    }

    @Test
    void helpButtonShowsTheMailHelpPage() throws Exception {
        press("help");
        waitFor(() -> frameTitled("swHelpViewerPanel") != null, 10000);
        assertTrue(find(frameTitled("swHelpViewerPanel"), HotJavaBrowserBean.class).getDocumentString()
                .endsWith("en/help/MailView/mail.main.html"));
    }
}
