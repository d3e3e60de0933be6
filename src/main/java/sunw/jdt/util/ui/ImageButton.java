package sunw.jdt.util.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

/**
 * A DrawableButton that shows an image.
 */
public class ImageButton extends DrawableButton {
    /** Space between the border and the content. */
    static final int PAD = 2;

    protected Image image;

    public ImageButton(Image image) {
	setImage(image);
    }

    /** @param name the button's name (see toString) */
    public ImageButton(Image image, String name) {
	this(image);
	if (name != null)
	    setName(name);
    }

    /** @param help the text of the help bubble */
    public ImageButton(String help, Image image) {
	this(image);
	setHelpString(help);
    }

    /** Replaces the image; the caller repaints. */
    public void setImage(Image image) {
	if (image != null && image != this.image) {
	    MediaTracker t = new MediaTracker(this);
	    t.addImage(image, 0);
	    try { t.waitForID(0, 1000); } catch (InterruptedException e) {}
	}
	this.image = image;
	invalidate();
    }

    /** Size of the image, 0x0 when there is none or it cannot be read. */
    Dimension imageSize() {
	if (image == null)
	    return new Dimension(0, 0);
	return new Dimension(Math.max(image.getWidth(this), 0), Math.max(image.getHeight(this), 0));
    }

    public Dimension preferredSize() {
	Dimension d = imageSize();
	int e = 2 * (getBorderWidth() + PAD);
	return new Dimension(Math.max(d.width, 8) + e, Math.max(d.height, 8) + e);
    }

    public Dimension minimumSize() {
	return preferredSize();
    }

    protected void drawContent(Graphics g, int w, int h) {
	Dimension d = imageSize();
	if (d.width > 0)
	    g.drawImage(look(image), (w - d.width) / 2, (h - d.height) / 2, this);
    }
}
