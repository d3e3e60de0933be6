package sunw.jdt.mail.applet;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static sunw.jdt.mail.applet.MailViewHarness.waitFor;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.MenuItem;
import java.awt.TextField;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.imageio.ImageIO;

import jakarta.activation.DataHandler;
import jakarta.mail.Message.RecipientType;
import jakarta.mail.Session;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.util.ByteArrayDataSource;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sunw.jdt.mail.comp.attachmentchooser.FileChooserDialog;
import sunw.jdt.mail.ui.AttachmentIcon;
import sunw.jdt.util.print.PrintDialog;
import sunw.jdt.util.print.Spool;

/** Each attachment type shows in its viewer, saves to a file holding its
    content and prints into the spool folder (audio/basic: print disabled). */
class AttachmentJobTest {

    @TempDir
    Path dir;

    /** One attachment: type, content, what its viewer window shows, what the saved file holds
	(null: the content itself), whether it prints. */
    record Row(String type, byte[] content, String shows, String saved, boolean prints) {}

    @Test
    void viewSavePrintEachType() throws Exception {
	Session s = Session.getInstance(new Properties());
	Files.writeString(dir.resolve("x.html"), "<html><body>linked page</body></html>");
	MimeMessage nested = new MimeMessage(s);
	nested.setFrom("carol@localhost");
	nested.setSubject("nested one");
	nested.setText("nested body");
	ByteArrayOutputStream raw = new ByteArrayOutputStream();
	nested.writeTo(raw);
	MimeMultipart inner = new MimeMultipart();
	inner.addBodyPart(part("text/plain", "inner text".getBytes()));
	inner.addBodyPart(part("text/plain", "inner notes".getBytes()));
	byte[] au = new byte[24 + 800];
	System.arraycopy(new byte[] {0x2e, 0x73, 0x6e, 0x64, 0, 0, 0, 24, 0, 0, 3, 0x20, 0, 0, 0, 1,
	    0, 0, 0x1f, 0x40, 0, 0, 0, 1}, 0, au, 0, 24);
	List<Row> rows = List.of(
	    new Row("text/plain", "plain attachment".getBytes(), "RichTextArea", null, true),
	    new Row("text/html", "<html><body>Hello page</body></html>".getBytes(), "Html", null, true),
	    new Row("text/x-url", dir.resolve("x.html").toUri().toString().getBytes(), "HtmlView", null, true),
	    new Row("image/gif", image("gif"), "ImageScroller", null, true),
	    new Row("image/jpeg", image("jpeg"), "ImageScroller", null, true),
	    new Row("audio/basic", au, "Player", null, false),
	    new Row("multipart/mixed", null, "MessageDisplayViewer", "inner notes", true),
	    new Row("message/rfc822", raw.toByteArray(), "MessageViewer", "nested body", true),
	    new Row("application/postscript", "%!PS\n72 72 moveto showpage\n".getBytes(),
		"cannot be viewed", null, true),
	    new Row("application/octet-stream", new byte[] {0, 1, 2, (byte) 200, (byte) 255}, "FileChooser", null, true),
	    new Row("application/x-sun-ae-file", ("X-Sun-AE-File\nStart: 2026-12-18 10:00\n"
		+ "End: 2026-12-18 11:00\nSummary: Team meeting\n").getBytes(), "Team meeting", null, true));

	MimeMessage m = new MimeMessage(s);
	m.setFrom("bob@localhost");
	m.setRecipients(RecipientType.TO, MailViewHarness.ADDRESS);
	m.setSubject("parts");
	MimeMultipart mp = new MimeMultipart();
	mp.addBodyPart(part("text/plain", "see the parts".getBytes()));
	for (Row r : rows) {
	    MimeBodyPart p = new MimeBodyPart();
	    if (r.content == null)
		p.setContent(inner);
	    else
		p.setDataHandler(new DataHandler(new ByteArrayDataSource(r.content, r.type)));
	    if (r == rows.get(0))
		p.setFileName("notes.txt");
	    mp.addBodyPart(p);
	}
	m.setContent(mp);
	m.saveChanges();
	Path spool = Files.createDirectories(dir.resolve("spool"));
	Spool.set(spool);
	MailWindow.start(new Object[] {m});
	waitFor(() -> icons().size() == rows.size(), 10000);

	for (int i = 0; i < rows.size(); i++) {
	    Row r = rows.get(i);
	    AttachmentIcon icon = icons().get(i);
	    // view: the icon is clicked
	    List<Window> before = Arrays.asList(Window.getWindows());
	    EventQueue.invokeAndWait(icon::view);
	    waitFor(() -> newWindow(before) != null && tree(newWindow(before)).contains(r.shows), 10000);
	    newWindow(before).setVisible(false);
	    // save: the popup's Save, the chooser offering the name, a path typed into it, OK
	    EventQueue.invokeAndWait(icon::save);
	    waitFor(() -> MailViewHarness.window(FileChooserDialog.class) != null, 10000);
	    if (i == 0) // the attachment's name is offered
		assertEquals("notes.txt", MailViewHarness.find(MailViewHarness.window(FileChooserDialog.class),
		    TextField.class).getText());
	    Path out = dir.resolve("out" + i);
	    MailWindow.type(MailViewHarness.window(FileChooserDialog.class), out.toString());
	    MailWindow.ok(MailViewHarness.window(FileChooserDialog.class));
	    waitFor(() -> out.toFile().length() > 0, 10000);
	    if (r.saved != null)
		assertTrue(Files.readString(out).contains(r.saved), r.type);
	    else if (r.type.matches("image/.*|audio/.*|.*octet-stream"))
		assertArrayEquals(r.content, Files.readAllBytes(out), r.type);
	    else // text travels with CRLF line ends
		assertEquals(new String(r.content).trim(),
		    new String(Files.readAllBytes(out), "ISO-8859-1").replace("\r\n", "\n").trim(), r.type);
	    // print: the popup's Print, OK in the print dialog, a job in the spool folder
	    MenuItem print = ((MenuItem[]) MailWindow.field(icon, "menu_item"))[1];
	    assertEquals(r.prints, print.isEnabled(), r.type);
	    if (r.prints) {
		int jobs = jobs(spool);
		EventQueue.invokeAndWait(icon::print);
		waitFor(() -> MailViewHarness.window(PrintDialog.class) != null, 10000);
		MailWindow.ok(MailViewHarness.window(PrintDialog.class));
		waitFor(() -> jobs(spool) == jobs + 1, 10000);
	    }
	}
    }

    static MimeBodyPart part(String type, byte[] b) throws Exception {
	MimeBodyPart p = new MimeBodyPart();
	p.setDataHandler(new DataHandler(new ByteArrayDataSource(b, type)));
	return p;
    }

    static byte[] image(String format) throws Exception {
	ByteArrayOutputStream o = new ByteArrayOutputStream();
	ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), format, o);
	return o.toByteArray();
    }

    static int jobs(Path spool) {
	String[] l = spool.resolve("lp").toFile().list();
	return l == null ? 0 : l.length;
    }

    /** The message's attachment icons, in order. */
    static List<AttachmentIcon> icons() {
	List<AttachmentIcon> l = new ArrayList<>();
	collect(MailViewHarness.view.getMessageView(), l);
	return l;
    }

    static void collect(Container c, List<AttachmentIcon> l) {
	for (Component k : c.getComponents())
	    if (k instanceof AttachmentIcon)
		l.add((AttachmentIcon) k);
	    else if (k instanceof Container)
		collect((Container) k, l);
    }

    static Window newWindow(List<Window> before) {
	for (Window w : Window.getWindows())
	    if (w.isShowing() && !before.contains(w))
		return w;
	return null;
    }

    /** Class names and label texts of the components under c. */
    static String tree(Container c) {
	StringBuilder b = new StringBuilder();
	for (Component k : c.getComponents()) {
	    b.append(k.getClass().getSimpleName()).append(' ');
	    if (k instanceof Label)
		b.append(((Label) k).getText()).append(' ');
	    if (k instanceof Container)
		b.append(tree((Container) k));
	}
	return b.toString();
    }
}
