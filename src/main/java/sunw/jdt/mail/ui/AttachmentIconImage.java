/*
 * Draws an attachment's image on a canvas sized to the image plus a 5-pixel margin on each side,
 * or 30 by 30 pixels when no image is given.
 */
package sunw.jdt.mail.ui;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

    /**
    * Displays the image for the attachment.
	*/

class AttachmentIconImage extends Canvas  {

	private static final int MIN_WIDTH = 30;
	private static final int MIN_HEIGHT = 30;
	private Image img;


	public AttachmentIconImage(Image img) {
		this.img = img;
		Dimension d = new Dimension(MIN_WIDTH, MIN_HEIGHT);
		if (img != null) {
			MediaTracker mt = new MediaTracker(this);
			mt.addImage(img, 0);
			// Blocks until the image has loaded; an interrupt returns at once, before the size and
			// foreground are set.
			try {
			mt.waitForID(0);
			} catch(InterruptedException e) {
				return;
			}
			d.width = this.img.getWidth(this) + 10;
			d.height = this.img.getHeight(this) + 10;
		} 
		setSize(d);
		setForeground(Color.black);
	}

	public void paint(Graphics gr) {
		if (img != null)
			gr.drawImage(img, 5, 5, this);
	}
}
