package sunw.jdt.util.print;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.IOException;

/**
 * Prints text: successive print calls continue one another; lines break at '\n', tabs stop
 * every eight columns, long lines wrap at a blank (or anywhere, for a word longer than the
 * line), and a new page starts at the bottom margin. The font style set by setFontSytle applies
 * to the text printed after it.
 */
public class TextPrintJob extends GraphicsPrintJob {

    static final int MARGIN = 54;      // points, on every side
    static final String FAMILY = "Monospaced";
    static final int SIZE = 10;

    private Font font = new Font(FAMILY, Font.PLAIN, SIZE);
    private Graphics g;                // the page being filled, or null
    private FontMetrics fm;
    private int x, y;                  // pen position: x from the left margin, y the baseline

    public TextPrintJob(PrintOptions options) {
	super(options);
    }

    /** Sets the style (Font.PLAIN, Font.BOLD, ...) of the text printed from now on. */
    public void setFontSytle(int style) {
	font = new Font(FAMILY, style, SIZE);
	if (g != null) {
	    g.setFont(font);
	    fm = g.getFontMetrics();
	}
    }

    /** Prints text where the last print stopped. */
    public void print(String s) {
	if (s == null)
	    return;
	int i = 0;
	while (i < s.length()) {
	    char c = s.charAt(i);
	    int j = i + 1;
	    if (c == '\n') {
		newLine();
	    } else if (c == '\r') {
		// dropped: line ends are '\n'
	    } else if (c == '\t') {
		page();
		int tab = 8 * fm.charWidth(' ');
		x = (x / tab + 1) * tab;
		if (x > width())
		    newLine();
		else
		    addText("\t");
	    } else if (c == ' ') {
		while (j < s.length() && s.charAt(j) == ' ')
		    j++;
		page();
		String sp = s.substring(i, j);
		int w = fm.stringWidth(sp);
		if (x + w > width()) {
		    newLine();
		} else {
		    x += w;
		    addText(sp);
		}
	    } else {
		while (j < s.length() && " \t\r\n".indexOf(s.charAt(j)) < 0)
		    j++;
		word(s.substring(i, j));
	    }
	    i = j;
	}
    }

    /** Draws a word, on the next line if it does not fit, broken if longer than a line. */
    private void word(String w) {
	page();
	if (x > 0 && x + fm.stringWidth(w) > width())
	    newLine();
	while (true) {
	    page();
	    int n = w.length();
	    while (n > 1 && x + fm.stringWidth(w.substring(0, n)) > width())
		n--;
	    String part = w.substring(0, n);
	    g.drawString(part, MARGIN + x, y);
	    x += fm.stringWidth(part);
	    addText(part);
	    if (n == w.length())
		return;
	    w = w.substring(n);
	    newLine();
	}
    }

    /** Makes sure a page is open. */
    private void page() {
	if (g != null)
	    return;
	g = getGraphics();
	g.setFont(font);
	fm = g.getFontMetrics();
	x = 0;
	y = MARGIN + fm.getAscent();
    }

    /** Ends the line; ends the page when the next line would pass the bottom margin. */
    private void newLine() {
	page();
	addText("\n");
	x = 0;
	y += fm.getHeight();
	if (y + fm.getDescent() > getPageDimension().height - MARGIN) {
	    g.dispose();
	    g = null;
	}
    }

    private int width() {
	Dimension d = getPageDimension();
	return d.width - 2 * MARGIN;
    }

    public void endJob() throws IOException {
	if (g != null) {
	    g.dispose();
	    g = null;
	}
	super.endJob();
    }
}
