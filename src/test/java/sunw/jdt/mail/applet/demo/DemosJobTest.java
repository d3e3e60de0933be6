package sunw.jdt.mail.applet.demo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static sunw.jdt.mail.applet.MailViewHarness.find;
import static sunw.jdt.mail.applet.MailViewHarness.waitFor;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.junit.jupiter.api.Test;

import sunw.jot.Browser;
import sunw.jot.BrowserFolder;
import sunw.jot.BrowserNode;

/** The three demo mains each show their store tree: the group "Work Mail" holding the
    news store, the group "Personal Mail" and the IMAP store (the pop3 stores are left out). */
class DemosJobTest {

    @Test
    void eachDemoShowsItsStoreTree() throws Exception {
        assertEquals("[(Not Connected), Personal Mail, user1@imap.example (imap)]",
            tree(() -> sunw.jdt.mail.comp.store.demo.Test.main(new String[0])));
        assertEquals("[(Not Connected), Personal Mail, jdoe@mailhost.example (imap)]",
            tree(() -> sunw.jdt.mail.comp.msgchsr.demo.Test.main(new String[0])));
        assertEquals("[(Not Connected), Personal Mail, user@mailhost.example (imap)]",
            tree(() -> sunw.jdt.mail.applet.demo.Test.main(new String[0])));
    }

    /** Runs the demo and returns the labels under the top node of its new frame's tree. */
    static String tree(Runnable demo) throws Exception {
        List<Frame> old = List.of(Frame.getFrames());
        demo.run();
        Frame f = null;
        for (Frame k : Frame.getFrames())
            if (!old.contains(k))
                f = k;
        Frame demoFrame = f;
        waitFor(() -> find(demoFrame, Browser.class) != null, 30000);
        Browser b = find(f, Browser.class);
        Field top = Browser.class.getDeclaredField("top");
        top.setAccessible(true);
        BrowserFolder t = (BrowserFolder) top.get(b);
        waitFor(() -> b.isShowing(), 10000);
        if (!t.isExpanded()) // a click on its control, as a user opens it
            EventQueue.invokeAndWait(() -> {
                for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED})
                    b.dispatchEvent(new MouseEvent(b, id, 0, 0, t.getLocation().x + 2, t.lineY(),
                        1, false, MouseEvent.BUTTON1));
            });
        waitFor(() -> t.numChildren() == 3, 10000);
        List<String> s = new ArrayList<>();
        for (Enumeration<?> e = t.elements(); e.hasMoreElements();)
            s.add(((BrowserNode) e.nextElement()).getString());
        return s.toString();
    }
}
