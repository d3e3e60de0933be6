package sunw.jdt.mail.applet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static sunw.jdt.mail.applet.MailViewHarness.waitFor;
import static sunw.jdt.mail.applet.MailViewHarness.window;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sunw.jdt.util.print.PrintDialog;
import sunw.jdt.util.print.Spool;
import sunw.jdt.util.ui.Notice;

/** Print gives the "no printers" notice without a spool folder, else the print dialog, whose
    OK puts the message's headers and text on a page in the spool folder. */
class PrintMessageJobTest {

    @TempDir
    Path spool;

    @Test
    void printMessage() throws Exception {
	MailWindow.start(new String[] {"hello test"});
	MailWindow.click("print");
	waitFor(() -> window(Notice.class) != null, 10000);
	window(Notice.class).setVisible(false);

	Spool.set(spool);
	MailWindow.click("print");
	waitFor(() -> window(PrintDialog.class) != null, 10000);
	MailWindow.ok(window(PrintDialog.class));
	waitFor(() -> spool.resolve("lp").toFile().list() != null
	    && spool.resolve("lp").toFile().list().length == 1, 10000);
	List<String> pages = Spool.pages(spool);
	assertEquals(1, pages.size());
	assertTrue(pages.get(0).contains("hello test") && pages.get(0).contains("bob@localhost")
	    && pages.get(0).contains("body of hello test"), pages.get(0));
    }
}
