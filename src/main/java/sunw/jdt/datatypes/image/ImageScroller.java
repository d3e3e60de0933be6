/*
 * Shows an image in a scroll pane. Its preferred size fits the image, up to 400x400, plus a
 * 20-pixel margin on each axis.
 */
package sunw.jdt.datatypes.image;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.ScrollPane;
import java.awt.image.ImageProducer;

/*
 * A panel capable of scrolling the image.
 */

public class ImageScroller extends ScrollPane {

ImageCanvas canvas;
Dimension   size;

private static final int MAXW = 400;
private static final int MAXH = 400;

public ImageScroller(ImageProducer producer) {
    init(createImage(producer));
}

public ImageScroller(Image image) {
    init(image);
}

private void init(Image image) {
    canvas = new ImageCanvas(image);
    add(canvas,0);
    Dimension d = canvas.getPreferredSize();

    // A 600x300 image is capped to 400x300 here, then becomes 420x320 below.
    d.width = Math.min(MAXW, d.width);
    d.height = Math.min(MAXH, d.height);

    setSize(d.width+20, d.height+20);
    // Kept so getPreferredSize returns the size computed at construction, not one derived later
    // from the pane.
    size = new Dimension(d.width+20, d.height+20);
}

public Dimension getPreferredSize() {
    return size;
}
}
