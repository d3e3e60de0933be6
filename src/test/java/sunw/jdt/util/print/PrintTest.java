package sunw.jdt.util.print;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Font;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.MemoryImageSource;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sunw.jdt.datatypes.text.html;

/** Printing text, HTML, images and PostScript into the spool folder; no printers. */
class PrintTest {
    @TempDir Path spool;

    @AfterEach void unset() {
	Spool.set(null);
    }

    /** A long text goes on several pages, in order; a word longer than a line is broken. */
    @Test void longTextMakesSeveralPages() throws Exception {
	Spool.set(spool);
	StringBuilder s = new StringBuilder();
	for (int i = 1; i <= 150; i++)
	    s.append("line " + i + "\n");
	String word = "x".repeat(300);
	TextPrintJob j = new TextPrintJob(null);
	j.print(s.toString());
	j.setFontSytle(Font.BOLD);
	j.print(word);
	j.endJob();
	List<String> pages = Spool.pages(spool);
	assertTrue(pages.size() >= 3, "pages: " + pages.size());
	assertTrue(pages.get(0).startsWith("line 1\nline 2\n"));
	assertEquals((s + word).replace("\n", ""), String.join("", pages).replace("\n", ""));
	for (String p : pages)
	    for (String l : p.split("\n"))
		assertTrue(l.length() < 100, l);
    }

    /** With no spool folder set there are no printers, and no print dialog. */
    @Test void noPrintersGivesNoPrintersException() {
	NoPrintersException e = assertThrows(NoPrintersException.class,
	    () -> new PrintDialog(null, null, false, "Message", "text/plain"));
	assertNotNull(e.getResource());
    }

    /** An HTML attachment prints as its text. */
    @Test void htmlAttachmentPrintsItsText() throws Exception {
	Spool.set(spool);
	html h = new html();
	h.setContent("<html><head><style>p {}</style></head><body><h1>Title</h1>"
		     + "<p>a &amp;  b<br>c<script>x()</script></p><ul><li>one</ul></body></html>");
	h.printContent(null);
	assertEquals(List.of("Title\n\na & b\nc\n\n* one\n"), Spool.pages(spool));
    }

    /** An image from a producer is waited for, scaled down to fit the margins and centred. */
    @Test void imageIsScaledToThePage() throws Exception {
	Spool.set(spool);
	int[] black = new int[2000 * 1000];
	Arrays.fill(black, 0xff000000);
	ImagePrintJob j = new ImagePrintJob(null);
	j.print(Toolkit.getDefaultToolkit().createImage(
	    new MemoryImageSource(2000, 1000, black, 0, 2000)));
	j.endJob();
	BufferedImage page = ImageIO.read(new File(Spool.jobs(spool)[0], "page-001.png"));
	int y = page.getHeight() / 2;   // points x 2: the image spans 36..576 across
	assertEquals(0xffffff, page.getRGB(60, y) & 0xffffff);
	assertEquals(0, page.getRGB(80, y) & 0xffffff);
	assertEquals(0, page.getRGB(1140, y) & 0xffffff);
	assertEquals(0xffffff, page.getRGB(1164, y) & 0xffffff);
    }

    /** PostScript goes to the printer as it is. */
    @Test void postscriptPassesRaw() throws Exception {
	Spool.set(spool);
	byte[] ps = "%!PS\n/Times findfont 12 scalefont setfont\nshowpage\n".getBytes();
	DirectPrintJob j = new DirectPrintJob(null);
	j.print(new ByteArrayInputStream(ps));
	j.endJob();
	assertArrayEquals(ps, Files.readAllBytes(Spool.jobs(spool)[0].toPath()));
    }
}
