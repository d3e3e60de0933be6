/*
 * Shows text as several lines: it is split once through MessageCanvas, and sizing and painting
 * both pass those lines with the same font metrics to MessageCanvas, so measured and drawn text
 * agree.
 */
package sunw.jdt.util.ui;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A label of several lines (split at '\n'); its preferred size fits all lines.
 */
public class MultiLineLabel extends Canvas {
    private String[] lines;

    public MultiLineLabel(String text) {
	lines = MessageCanvas.split(text);
    }

    /**
     * Falls back to plain 12-point Dialog while no font is set or inherited.
     */
    private FontMetrics metrics() {
	Font f = getFont();
	return getFontMetrics(f != null ? f : new Font("Dialog", Font.PLAIN, 12));
    }

    public Dimension getPreferredSize() {
	return MessageCanvas.textSize(metrics(), lines);
    }

    public Dimension getMinimumSize() {
	return getPreferredSize();
    }

    public void paint(Graphics g) {
	g.setColor(getForeground());
	MessageCanvas.drawLines(g, metrics(), lines);
    }
}
