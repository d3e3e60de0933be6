/*
 * Tests the HTML message pane and the rich text area. Bodies are shown from a stream and from a
 * mailbox message, and links are clicked through synthetic mouse events that must reach the
 * registered listener as MessageViewEvents. A long subject must wrap without losing words. The
 * tests share the pane and the event list, which shown() fills by registering its listener before
 * the body is shown.
 */
package sunw.jdt.mail.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Vector;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sunw.jdt.mail.Folder;
import sunw.jdt.mail.MessageViewEvent;
import sunw.jdt.mail.Store;
import sunw.jdt.mail.internet.InternetEnvelope;

/** HtmlPane shows an HTML body; a click on a link in it reaches its MessageViewListener. */
class HtmlPaneTest {
    /**
     * Holds one web link and one mailto link; the click tests find the words "web" and "Ann" in
     * the rendered text.
     */
    static final String BODY = "<html><body><p>Hello <a href=\"http://example.com/x\">web</a>"
	+ " and <a href=\"mailto:@@ann@example.com\">Ann</a></p></body></html>";

    /**
     * JUnit makes a new instance for each test, so each test starts with its own pane and an empty
     * event list.
     */
    HtmlPane pane = new HtmlPane();
    Vector events = new Vector();

    JEditorPane shown() throws Exception {
	pane.addMessageViewListener(e -> events.addElement(e));
	pane.showBody(new ByteArrayInputStream(BODY.getBytes()));
	JEditorPane ed = editor(pane);
	// The text may appear only after showBody returns, so it is polled up to 100 times at 50 ms,
	// about five seconds. On timeout the loop ends quietly and leaves the failure to the caller's
	// assertions.
	for (int i = 0; i < 100 && !text(ed).contains("Ann"); i++)
	    Thread.sleep(50);
	return ed;
    }

    /**
     * Depth-first search of the component tree, returning the first JEditorPane found or null if
     * there is none.
     */
    static JEditorPane editor(Container c) {
	for (Component k : c.getComponents()) {
	    JEditorPane e = k instanceof JEditorPane ? (JEditorPane) k
		: k instanceof Container ? editor((Container) k) : null;
	    if (e != null)
		return e;
	}
	return null;
    }

    static String text(JEditorPane ed) throws Exception {
	String[] s = new String[1];
	// The document is read on the Swing event thread; the one-element array carries the result out
	// of the lambda.
	SwingUtilities.invokeAndWait(() -> {
	    try { s[0] = ed.getDocument().getText(0, ed.getDocument().getLength()); }
	    catch (Exception e) { throw new RuntimeException(e); }
	});
	return s[0];
    }

    /** Clicks the mouse on the first occurrence of word in the shown document. */
    static void click(JEditorPane ed, String word) throws Exception {
	// One past the word's start puts the position inside the word rather than on its boundary with
	// the preceding space.
	int pos = text(ed).indexOf(word) + 1;
	SwingUtilities.invokeAndWait(() -> {
	    try {
		// The editor is given a size so that its text is laid out and a position maps to a point.
		ed.setSize(400, 200);
		Rectangle r = ed.modelToView2D(pos).getBounds();
		// The click lands at the left edge of the character's box, halfway down.
		ed.dispatchEvent(new MouseEvent(ed, MouseEvent.MOUSE_CLICKED, 0,
		    InputEvent.BUTTON1_DOWN_MASK, r.x, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
	    } catch (Exception e) { throw new RuntimeException(e); }
	});
    }

    @Test
    void htmlBodyIsShownAsText() throws Exception {
	assertTrue(text(shown()).contains("Hello web and Ann"));
    }

    @Test
    void htmlMessageWithoutCharsetIsShown(@TempDir Path dir) throws Exception {
	// An mbox file with one message, opened by its "From " separator line; its Content-Type has no
	// charset parameter, which is the case under test.
	Path box = dir.resolve("box");
	Files.write(box, ("From a Thu Dec 17 10:00:00 2026\nFrom: a@example.test\nSubject: page\n"
	    + "Content-Type: text/html\n\n<html><body>Hello page</body></html>\n\n").getBytes());
	// The "file" store opens the mailbox from the local path given as the folder name, so no host
	// is passed.
	Store s = Store.getStore("file");
	s.connect(0, null, null, "s", "pw");
	Folder f = s.getFolder(box.toString(), false);
	f.open(Folder.READ_ONLY);
	pane.showMainBody(f.getMessage(1));
	JEditorPane ed = editor(pane);
	for (int i = 0; i < 100 && !text(ed).contains("Hello page"); i++)
	    Thread.sleep(50);
	assertTrue(text(ed).contains("Hello page"));
    }

    @Test
    void webLinkClickReportsUrl() throws Exception {
	click(shown(), "web");
	MessageViewEvent e = (MessageViewEvent) events.elementAt(0);
	assertEquals(MessageViewEvent.SELECT_URL, e.getID());
	assertEquals("http://example.com/x", e.getURL().toString());
    }

    /** RichTextArea wraps a subject over 90 characters and still shows its last words. */
    @Test
    void longSubjectIsShownWhole() throws Exception {
	// Twenty copies of "subject" with spaces between make 159 characters, and " END" brings the
	// total to 163, well over 90.
	String subject = String.join(" ", Collections.nCopies(20, "subject")) + " END";
	RichTextCanvas rtc = new RichTextArea().rtc;
	rtc.setHeaders(new InternetEnvelope(), subject);
	// bodyLines is private, so reflection reads the lines the canvas laid out.
	Field f = RichTextCanvas.class.getDeclaredField("bodyLines");
	f.setAccessible(true);
	StringBuilder shown = new StringBuilder();
	for (Object line : (Vector) f.get(rtc))
	    shown.append(((RichTextCanvas.LineData) line).getText()).append('\n');
	// The last two words must still appear together on one of the laid-out lines.
	assertTrue(shown.toString().contains("subject END"), shown.toString());
    }

    @Test
    void mailboxLinkClickReportsAddress() throws Exception {
	click(shown(), "Ann");
	MessageViewEvent e = (MessageViewEvent) events.elementAt(0);
	assertEquals(MessageViewEvent.SELECT_ADDRESS, e.getID());
	assertEquals("ann@example.com", e.getAddress());
    }
}
