/*
 * Holds a message split into lines at each newline and paints them top to bottom inside a 2-pixel
 * margin. setMessage re-splits the text, then invalidates so layout asks for the size again, then
 * repaints. The preferred and minimum sizes both come from textSize, using the current font or a
 * 12-point Dialog font when none is set.
 */
package sunw.jdt.util.ui;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

/**
 * Shows a message of several lines (split at '\n'); its preferred size fits the text.
 */
public class MessageCanvas extends Canvas {
    private String[] lines = new String[0];

    public MessageCanvas() {
    }

    public void setMessage(String message) {
	lines = split(message);
	invalidate();
	repaint();
    }

    static String[] split(String s) {
	Vector v = new Vector();
	if (s != null) {
	    int start = 0, nl;
	    // A null message gives an empty array. Otherwise n newlines give n+1 lines, so "a\n"
	    // yields "a" and "", and the trailing empty line still takes height.
	    while ((nl = s.indexOf('\n', start)) >= 0) {
		v.addElement(s.substring(start, nl));
		start = nl + 1;
	    }
	    v.addElement(s.substring(start));
	}
	String[] a = new String[v.size()];
	v.copyInto(a);
	return a;
    }

    static Dimension textSize(FontMetrics fm, String[] lines) {
	int w = 0;
	for (int i = 0; i < lines.length; i++)
	    w = Math.max(w, fm.stringWidth(lines[i]));
	// The width is the widest line plus 4 and the height is the line count times the font height
	// plus 4, so two lines at height 15 give 34.
	return new Dimension(w + 4, lines.length * fm.getHeight() + 4);
    }

    static void drawLines(Graphics g, FontMetrics fm, String[] lines) {
	for (int i = 0; i < lines.length; i++)
	    g.drawString(lines[i], 2, 2 + fm.getAscent() + i * fm.getHeight());
    }

    FontMetrics metrics() {
	Font f = getFont();
	return getFontMetrics(f != null ? f : new Font("Dialog", Font.PLAIN, 12));
    }

    public Dimension getPreferredSize() {
	return textSize(metrics(), lines);
    }

    public Dimension getMinimumSize() {
	return getPreferredSize();
    }

    public void paint(Graphics g) {
	g.setColor(getForeground());
	drawLines(g, metrics(), lines);
    }
}
