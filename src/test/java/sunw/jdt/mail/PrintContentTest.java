package sunw.jdt.mail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sunw.jdt.mail.internet.InternetMessage;
import sunw.jdt.util.print.PrintDialog;
import sunw.jdt.util.print.PrintEvent;
import sunw.jdt.util.print.Spool;

/** J9: the print dialog's PrintEvent prints a message through Message.printContent. */
class PrintContentTest {
    @TempDir Path spool;

    @AfterEach void unset() {
	Spool.set(null);
    }

    /** The page holds the header lines, then the body. */
    @Test void printsHeaderLinesAndBody() throws Exception {
	Spool.set(spool);
	Message m = new InternetMessage(new ByteArrayInputStream(("From: ann@example.test\n"
	    + "To: bob@example.test\nSubject: hello test\nContent-Type: text/plain\n\n"
	    + "body text here\n").getBytes())) {};
	PrintDialog d = new PrintDialog(new Properties(), null, false, "Message", "text/plain");
	d.addActionListener(e -> {
	    try {
		m.printContent(((PrintEvent) e).getPrintOptions());
	    } catch (Exception x) {
		throw new RuntimeException(x);
	    }
	});
	d.confirm();
	List<String> pages = Spool.pages(spool);
	assertEquals(1, pages.size());
	String p = pages.get(0);
	for (String s : new String[] { "From:", "ann@example.test", "To:", "bob@example.test",
				       "Subject:  hello test" })
	    assertTrue(p.indexOf(s) >= 0 && p.indexOf(s) < p.indexOf("body text here"), p);
    }
}
