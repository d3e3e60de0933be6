/*
 * Shows one AWT image centred on a canvas. Setting the image blocks until it is fully loaded, so
 * the size methods report real pixel sizes for layout.
 */
package sunw.jdt.datatypes.image;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

/*
 * The canvas used by the ImageScroller.
 */

class ImageCanvas extends Canvas {

Image image;

public ImageCanvas(Image image) {
    this.image = image;
    loadFully();
}

public void setImage(Image image) {
    this.image = image;
    loadFully();
}

public Image getImage(Image image) {
    return this.image;
}

public void paint(Graphics g) {
    Dimension d = getSize();

    // Centring can go negative when the image is larger than the canvas: a 100-wide canvas with a
    // 140-wide image gives x = (100 - 140) / 2 = -20.
    int x = (d.width - image.getWidth(this)) / 2;
    int y = (d.height - image.getHeight(this)) / 2;

    g.drawImage(image, x, y, this);
}

public Dimension getMinimumSize() {
    return new Dimension(image.getWidth(this), image.getHeight(this));
}

public Dimension getPreferredSize() {
    return getMinimumSize();
}

/**
 * Blocks the caller until loading ends; an interrupt is printed and ignored.
 */
private void loadFully() {
    final MediaTracker m = new MediaTracker(this);
    m.addImage(image, 0);
    try {
        m.waitForID(0);
    } catch (InterruptedException e) {
        e.printStackTrace();
    }
}
}
