package sunw.jdt.mail.applet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static sunw.jdt.mail.applet.MailViewHarness.*;
import static sunw.jdt.mail.applet.OpenWindowJobTest.press;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMailUtil;

import jakarta.mail.Flags;
import sunw.jdt.mail.ui.RichTextArea;
import sunw.jdt.util.misc.JDTAppletFrame;
import sunw.jdt.util.ui.MultiColumnList;
import sunw.jot.Browser;
import sunw.jot.BrowserFolder;
import sunw.jot.BrowserNode;

/**
 * The store tree and header lists, and reading a message (prev/next), on a store whose INBOX
 * holds three messages and whose folder "work" holds one; reading first, as the INBOX opens.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class BrowseAndReadJobTest {

    static Browser.Selector tree;
    static MultiColumnList list;

    @BeforeAll
    static void open() throws Exception {
        startServer("mail.comp.store.group.local.stores=imap://alice:secret@127.0.0.1/");
        for (String s : new String[] {"hello test", "second", "third"})
            GreenMailUtil.sendTextEmail(ADDRESS, "bob@localhost", s, s + " body", mail.getSmtp().getServerSetup());
        GreenMailUser alice = mail.getUserManager().getUserByEmail(ADDRESS);
        mail.getManagers().getImapHostManager().createMailbox(alice, "work")
            .appendMessage(GreenMailUtil.newMimeMessage("From: bob@localhost\r\nSubject: in work\r\n\r\nwork body\r\n"), new Flags(), new java.util.Date());
        launch();
    }

    /** Starts the program on the server set up by the caller; finds its tree and header list. */
    static void launch() throws Exception {
        MailViewApplication.main(new String[0]);
        for (Frame f : Frame.getFrames())
            if (f instanceof JDTAppletFrame)
                frame = (JDTAppletFrame) f;
        view = find(frame, MailView.class);
        waitFor(() -> view.getMessageView() != null && (list = find(frame, MultiColumnList.class)) != null, 30000);
        tree = find(frame, Browser.class).getSelector();
    }

    /** Clicks the folder node labelled name beside the selected node, once it is listed. */
    static void select(String name) throws Exception {
        BrowserNode[] node = new BrowserNode[1];
        waitFor(() -> (node[0] = beside(name)) != null, 30000);
        tree.select(node[0]);
        waitFor(() -> name.equals(tree.getSelected().getString()), 10000);
    }

    static BrowserNode beside(String name) {
        BrowserNode s = tree.getSelected();
        if (s == null || !(s.getParent() instanceof BrowserFolder))
            return null;
        BrowserFolder store = (BrowserFolder) s.getParent();
        for (int i = 0; i < store.numChildren(); i++)
            if (name.equals(((BrowserNode) store.nodeAt(i)).getString()))
                return (BrowserNode) store.nodeAt(i);
        return null;
    }

    static boolean rows(String... subjects) {
        if (list.getNumRows() != subjects.length)
            return false;
        for (int i = 0; i < subjects.length; i++)
            if (!list.getRow(i).toString().endsWith(subjects[i] + "]"))
                return false;
        return true;
    }

    static boolean shown(String subject) {
        try {
            return view.getMessageView().getMessage().getEnvelope().getSubject().equals(subject);
        } catch (Exception e) {
            return false;
        }
    }

    static BufferedImage screen(java.awt.Component c) throws Exception {
        return new Robot().createScreenCapture(new Rectangle(c.getLocationOnScreen(), c.getSize()));
    }

    /** Whether the selected (dark) row of the header list shows light text on the screen. */
    static boolean selectedRowShowsText() throws Exception {
        BufferedImage img = screen(list);
        for (int y = 0; y < img.getHeight(); y++)
            if ((img.getRGB(4, y) & 0xff) < 80)
                for (int x = 4; x < img.getWidth() / 2; x++)
                    if ((img.getRGB(x, y) & 0xff) > 160)
                        return true;
        return false;
    }

    /** Lines of text seen on the screen in the message area (runs of rows with dark pixels). */
    static int textLines() throws Exception {
        BufferedImage img = screen(find(view.getMessageView(), RichTextArea.class));
        int lines = 0;
        boolean inLine = false;
        for (int y = 0; y < img.getHeight(); y++) {
            boolean dark = false;
            for (int x = 0; x < img.getWidth() - 30 && !dark; x++)
                dark = (img.getRGB(x, y) & 0xff) < 80;
            if (dark && !inLine)
                lines++;
            inLine = dark;
        }
        return lines;
    }

    @Test
    @Order(2)
    void foldersOfTheStoreListTheirHeaders() throws Exception {
        waitFor(() -> tree.getSelected() != null && tree.getSelected().getString().equals("Inbox"), 30000);
        waitFor(() -> rows("hello test", "second", "third"), 10000);
        assertTrue(list.getRow(0).toString().contains("bob@localhost"));
        select("work");
        waitFor(() -> rows("in work"), 10000);
        Thread.sleep(500);
        assertTrue(selectedRowShowsText());
        select("Inbox");
        waitFor(() -> rows("hello test", "second", "third"), 10000);
    }

    @Test
    @Order(1)
    void firstUnseenIsShownAndMarkedSeenNextAndPrevMove() throws Exception {
        waitFor(() -> shown("hello test"), 20000);
        Thread.sleep(500);
        assertEquals(5, textLines()); // Date, To, From, Subject, body
        waitFor(() -> mail.getManagers().getImapHostManager().getFolder(mail.getUserManager().getUserByEmail(ADDRESS),
                "INBOX").getMessages().get(0).isSet(Flags.Flag.SEEN), 5000);
        press("next");
        waitFor(() -> shown("second") && list.getSelectedIndex() == 1, 10000);
        press("next");
        waitFor(() -> shown("third"), 10000);
        press("next");
        Thread.sleep(1000);
        assertTrue(shown("third") && list.getSelectedIndex() == 2);
        press("prev");
        waitFor(() -> shown("second") && list.getSelectedIndex() == 1, 10000);
    }
}
