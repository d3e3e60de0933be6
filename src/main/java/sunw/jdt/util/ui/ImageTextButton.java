package sunw.jdt.util.ui;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

/**
 * A DrawableButton that shows an image with a text label to its right (either may be missing).
 */
public class ImageTextButton extends ImageButton {
    /** Space between image and label. */
    static final int GAP = 4;

    protected String label;

    public ImageTextButton(Image image) {
	this(image, null, null, null, 1);
    }

    public ImageTextButton(Image image, String label) {
	this(image, label, null, null, 1);
    }

    public ImageTextButton(Image image, String label, String help) {
	this(image, label, null, help, 1);
    }

    /**
     * @param name the button's name, or null
     * @param help the text of the help bubble, or null
     * @param layout 1: the label to the right of the image (the only layout)
     */
    public ImageTextButton(Image image, String label, String name, String help, int layout) {
	super(image, name);
	this.label = label;
	setHelpString(help);
    }

    public void setLabel(String label) {
	this.label = label;
	invalidate();
	repaint();
    }

    public Dimension preferredSize() {
	Dimension d = imageSize();
	if (label != null && label.length() > 0) {
	    FontMetrics fm = getFontMetrics(font());
	    d.width += (d.width > 0 ? GAP : 0) + fm.stringWidth(label);
	    d.height = Math.max(d.height, fm.getHeight());
	}
	int e = 2 * (getBorderWidth() + PAD);
	return new Dimension(Math.max(d.width, 8) + e + 2 * PAD, Math.max(d.height, 8) + e);
    }

    protected void drawContent(Graphics g, int w, int h) {
	if (label == null || label.length() == 0) {
	    super.drawContent(g, w, h);
	    return;
	}
	Dimension d = imageSize();
	FontMetrics fm = g.getFontMetrics();
	int tw = fm.stringWidth(label);
	int x = (w - d.width - (d.width > 0 ? GAP : 0) - tw) / 2;
	if (d.width > 0) {
	    g.drawImage(look(image), x, (h - d.height) / 2, this);
	    x += d.width + GAP;
	}
	g.drawString(label, x, (h - fm.getHeight()) / 2 + fm.getAscent());
    }
}
