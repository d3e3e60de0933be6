package sunw.jdt.mail.applet;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static sunw.jdt.mail.applet.MailViewHarness.*;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMailUtil;

import sunw.jdt.util.ui.DrawableButton;
import sunw.jdt.util.ui.MultiColumnList;
import sunw.jot.Browser;

/**
 * Mail delivered while the INBOX is shown appears in the header list, and the desktop
 * shell's stand-in is told (it prints the new-mail glyph it would show); with the list sorted
 * by a column, new mail still shows.
 */
class NewMailJobTest {

    @Test
    void deliveredMailShowsUpAndTheShellIsTold() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        System.setOut(new PrintStream(out, true) {
            public void write(byte[] b, int off, int len) {
                super.write(b, off, len);
                console.write(b, off, len);
            }
        });
        start("mailview.checknewmail.interval=1");
        MultiColumnList list = find(frame, MultiColumnList.class);
        Browser.Selector tree = find(frame, Browser.class).getSelector();
        waitFor(() -> tree.getSelected() != null && "Inbox".equals(tree.getSelected().getString()), 30000);
        Thread.sleep(2000);
        assertFalse(out.toString().contains("glyph shown"));
        GreenMailUtil.sendTextEmail(ADDRESS, "carol@localhost", "fresh news", "new body", mail.getSmtp().getServerSetup());
        waitFor(() -> list.getNumRows() == 1 && list.getRow(0).toString().contains("fresh news"), 20000);
        waitFor(() -> out.toString().contains("Selector: sunw.jdt.mail.applet.MailView glyph shown"), 10000);

        // sorted by Subject (its header button, the last column), later mail is appended
        MailWindow.press(buttons(list, new ArrayList<>()).get(3));
        GreenMailUtil.sendTextEmail(ADDRESS, "carol@localhost", "another", "new body", mail.getSmtp().getServerSetup());
        waitFor(() -> list.getNumRows() == 2 && list.getRow(1).toString().contains("another"), 20000);
    }

    static List<DrawableButton> buttons(Container c, List<DrawableButton> found) {
        for (Component k : c.getComponents())
            if (k instanceof DrawableButton)
                found.add((DrawableButton) k);
            else if (k instanceof Container)
                buttons((Container) k, found);
        return found;
    }
}
