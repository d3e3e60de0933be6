/*
 * Draws one line of text in the shared attachment font, centred across the canvas width.
 */
package sunw.jdt.mail.ui;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
* The label or name associated with the icon.
*/

class AttachmentIconLabel extends Canvas {

	private String text;
	private int yLoc;
	private int textWidth;

	public AttachmentIconLabel(String text) {

		this.text = text;
		FontMetrics fm = getFontMetrics(AttachmentIcon.FONT);
		textWidth = fm.stringWidth(text) + 2;
		int height = fm.getAscent() + fm.getDescent() + 6;
		setSize(textWidth, height);
		// Baseline sits at ascent plus descent plus 2, as height adds 6.
		yLoc = height - 4;
	}

	public void paint(Graphics gr) {
		gr.setColor(Color.black);
		gr.setFont(AttachmentIcon.FONT);
		// Half the spare width centres the text; a narrower canvas starts it at x = 0.
		int hOrig = getSize().width - textWidth;
		if (hOrig < 0)
			hOrig = 0;
		gr.drawString(text, hOrig / 2, yLoc);
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
