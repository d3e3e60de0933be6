package sunw.jdt.mail.applet;

import static sunw.jdt.mail.applet.MailViewHarness.mail;
import static sunw.jdt.mail.applet.MailViewHarness.view;
import static sunw.jdt.mail.applet.MailViewHarness.waitFor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Vector;

import jakarta.mail.internet.MimeMessage;

import com.icegreen.greenmail.store.MailFolder;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMailUtil;

import sunw.jdt.mail.Folder;
import sunw.jdt.mail.URLName;
import sunw.jdt.mail.comp.folder.FolderView;
import sunw.jdt.mail.comp.store.display.StoreDisplayMenuAdapter;
import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.mail.ui.RichTextArea;
import sunw.jdt.util.misc.JDTAppletFrame;
import sunw.jdt.util.ui.DrawableButton;
import sunw.jot.Browser;
import sunw.jot.BrowserNode;

/** Test helper for the mail window's message actions: start with mail, toolbar clicks, server. */
class MailWindow {

    /** As MailViewHarness.start, with messages delivered to alice and an empty folder "work"
	made before the program starts: a String is a text message from bob@localhost with that
	subject, else a jakarta MimeMessage. Waits until the list shows them. */
    static void start(Object[] messages, String... settings) throws Exception {
	String[] s = new String[settings.length + 1];
	s[0] = "mail.comp.store.group.local.stores=imap://alice:secret@127.0.0.1/";
	System.arraycopy(settings, 0, s, 1, settings.length);
	MailViewHarness.startServer(s);
	GreenMailUser alice = mail.getManagers().getUserManager().getUser(MailViewHarness.USER);
	for (Object m : messages)
	    if (m instanceof String)
		GreenMailUtil.sendTextEmail(MailViewHarness.ADDRESS, "bob@localhost", (String) m,
		    "body of " + m, mail.getSmtp().getServerSetup());
	    else
		alice.deliver((MimeMessage) m);
	mail.waitForIncomingEmail(messages.length);
	mail.getManagers().getImapHostManager().createMailbox(alice, "work");
	MailViewApplication.main(new String[0]);
	for (Frame f : Frame.getFrames())
	    if (f instanceof JDTAppletFrame)
		MailViewHarness.frame = (JDTAppletFrame) f;
	view = MailViewHarness.find(MailViewHarness.frame, MailView.class);
	waitFor(() -> view.getMessageView() != null && view.progressNotice == null && list() != null
	    && list().getHeaderCount() == messages.length, 30000);
    }

    /** Clicks the toolbar button named key as a user does (Enter on it), on the event thread. */
    static void click(String key) throws Exception {
	press(button(view.getToolbar(), key));
    }

    /** Presses b as a user does (Enter on it), on the event thread. */
    static void press(DrawableButton b) throws Exception {
	EventQueue.invokeAndWait(() -> b.keyPressed(new KeyEvent(b, KeyEvent.KEY_PRESSED, 0, 0,
	    KeyEvent.VK_ENTER, '\n')));
    }

    /** Presses the first button (OK, Save...) in the button row of dialog d. */
    static void ok(Container d) throws Exception {
	press(MailViewHarness.find((Container) d.getComponent(1), DrawableButton.class));
    }

    /** The button named key under c, or null. */
    static DrawableButton button(Container c, String key) {
	for (Component k : c.getComponents()) {
	    if (k instanceof DrawableButton && key.equals(k.getName()))
		return (DrawableButton) k;
	    if (k instanceof Container && button((Container) k, key) != null)
		return button((Container) k, key);
	}
	return null;
    }

    /** The mail window's controller (what its toolbar clicks reach). */
    static MailViewController controller() throws Exception {
	return (MailViewController) field(view, "controller");
    }

    /** alice's folder name as the program knows it. */
    static Folder programFolder(String name) {
	return view.getMessageChooser().getFolder(new URLName("unknown:///" + name));
    }

    /** The showing dialog titled by the resource titleKey, or null. */
    static Dialog dialog(String titleKey) {
	for (Window w : Window.getWindows())
	    if (w instanceof Dialog && w.isShowing()
		&& MailResource.getString(titleKey, true).equals(((Dialog) w).getTitle()))
		return (Dialog) w;
	return null;
    }

    /** The lines of text the message area shows. */
    static String shownText() {
	Object rtc = field(MailViewHarness.find(view.getMessageView(), RichTextArea.class), "rtc");
	StringBuilder b = new StringBuilder();
	try {
	    for (Object line : ((Vector<?>) field(rtc, "bodyLines")).toArray()) {
		Method m = line.getClass().getMethod("getText");
		m.setAccessible(true);
		b.append(m.invoke(line)).append('\n');
	    }
	} catch (ReflectiveOperationException e) {
	    throw new RuntimeException(e);
	}
	return b.toString();
    }

    /** The value of o's field name (of o's own class). */
    static Object field(Object o, String name) {
	try {
	    Field f = o.getClass().getDeclaredField(name);
	    f.setAccessible(true);
	    return f.get(o);
	} catch (ReflectiveOperationException e) {
	    throw new RuntimeException(e);
	}
    }

    /** Right-clicks the folder-tree node labelled name as a user does; returns the tree's popup
	menu then shown. */
    static PopupMenu popup(String name) throws Exception {
	Browser b = MailViewHarness.find(MailViewHarness.frame, Browser.class);
	BrowserNode n = FolderTree.node(name);
	int x = n.getLocation().x + n.getSize().width - 2, y = n.lineY();
	EventQueue.invokeAndWait(() -> b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_PRESSED,
	    0, MouseEvent.BUTTON3_DOWN_MASK, x, y, 1, true, MouseEvent.BUTTON3)));
	return ((StoreDisplayMenuAdapter) field(field(view.getMessageChooser(), "storeView"),
	    "storeDisplayMenu")).getComponent();
    }

    /** Chooses item i of menu m as a user does. */
    static void choose(Menu m, int i) throws Exception {
	MenuItem item = m.getItem(i);
	EventQueue.invokeAndWait(() -> {
	    for (ActionListener l : item.getActionListeners())
		l.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, ""));
	});
    }

    /** Types text into the first text field of dialog d and presses Enter. */
    static void type(Container d, String text) throws Exception {
	TextField f = MailViewHarness.find(d, TextField.class);
	EventQueue.invokeAndWait(() -> {
	    f.setText(text);
	    f.dispatchEvent(new ActionEvent(f, ActionEvent.ACTION_PERFORMED, text));
	});
    }

    /** The shown folder's header list. */
    static FolderView list() {
	return view.getMessageChooser().getCurrentFolderView();
    }

    /** The name of the folder the header list shows; null while a folder change empties it. */
    static String shownFolder() {
	sunw.jdt.mail.Folder f = list().getFolderSelection().getCurrentFolder();
	return f == null ? null : f.getName();
    }

    /** Subject of the selected message, or null. */
    static String selected() {
	var s = view.getMessageChooser().getMessageSelection();
	try {
	    return s == null || s.getCurrentMessage() == null ? null
		: s.getCurrentMessage().getEnvelope().getSubject();
	} catch (Exception e) {
	    throw new RuntimeException(e);
	}
    }

    /** The server's folder name of alice, or null. */
    static MailFolder folder(String name) {
	return mail.getManagers().getImapHostManager().getFolder(
	    mail.getManagers().getUserManager().getUser(MailViewHarness.USER), name);
    }

    /** Subjects of the messages in alice's folder name on the server, not flagged deleted. */
    static List<String> subjects(String name) {
	return folder(name).getNonDeletedMessages().stream().map(m -> {
	    try {
		return m.getMimeMessage().getSubject();
	    } catch (Exception e) {
		throw new RuntimeException(e);
	    }
	}).toList();
    }
}
