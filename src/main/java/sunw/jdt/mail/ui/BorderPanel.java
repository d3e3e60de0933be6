/*
 * A panel that draws a raised 3D outline and insets its children 2 pixels top and bottom and 10 at
 * the sides.
 */
package sunw.jdt.mail.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

class BorderPanel extends Panel {
    public Insets getInsets() {
	return new Insets(2,10,2,10);
    }

    public void paint(Graphics g) {
	Dimension d = getSize();
	g.draw3DRect(0,0,d.width-1, d.height-1, true);
    }
}
