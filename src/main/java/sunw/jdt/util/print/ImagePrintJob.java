package sunw.jdt.util.print;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.IOException;

/**
 * Prints images, one to a page: each image is waited for until it is fully produced, scaled
 * down to fit within the margins if it is larger, and centred on its page.
 */
public class ImagePrintJob extends GraphicsPrintJob {

    static final int MARGIN = 36;   // points

    public ImagePrintJob(PrintOptions options) {
	super(options);
    }

    /** Prints the image on a page of its own. */
    public void print(Image img) throws IOException {
	MediaTracker t = new MediaTracker(new Canvas());
	t.addImage(img, 0);
	try {
	    t.waitForID(0);
	} catch (InterruptedException e) {
	    throw new IOException("interrupted while loading the image");
	}
	int w = img.getWidth(null), h = img.getHeight(null);
	if (t.isErrorID(0) || w <= 0 || h <= 0)
	    throw new IOException("the image cannot be loaded");
	Dimension d = getPageDimension();
	double s = Math.min(1.0, Math.min((d.width - 2.0 * MARGIN) / w,
					  (d.height - 2.0 * MARGIN) / h));
	int sw = (int)Math.round(w * s), sh = (int)Math.round(h * s);
	Graphics g = getGraphics();
	g.drawImage(img, (d.width - sw) / 2, (d.height - sh) / 2, sw, sh, null);
	g.dispose();
    }
}
