package sunw.jot;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Stands in for the tree-browser toolkit sunw.jot of another program.
 * A rectangle that paints itself as a 3-D frame on its owner component.
 */
public class PaintedRectangle extends Rectangle {

    protected Component owner;
    protected int shadow;
    protected int thickness;

    public PaintedRectangle(Component owner, int x, int y, int width, int height,
			    int shadow, int thickness) {
	super(x, y, width, height);
	this.owner = owner;
	this.shadow = shadow;
	this.thickness = thickness;
    }

    /**
     * Draws the frame, thickness pixels wide, inside the bounds on the owner's graphics.
     * An INSET frame is dark on the top and left; any other shadow is raised.
     */
    public void paint() {
	Graphics g = owner.getGraphics();
	if (g == null)
	    return;
	Color dark = Color.gray, light = Color.white;
	Color topLeft = (shadow == SHADOW.INSET) ? dark : light;
	Color bottomRight = (shadow == SHADOW.INSET) ? light : dark;
	for (int i = 0; i < thickness; i++) {
	    int x1 = x + i, y1 = y + i;
	    int x2 = x + width - 1 - i, y2 = y + height - 1 - i;
	    if (x2 < x1 || y2 < y1)
		break;
	    g.setColor(topLeft);
	    g.drawLine(x1, y1, x2, y1);
	    g.drawLine(x1, y1, x1, y2);
	    g.setColor(bottomRight);
	    g.drawLine(x1, y2, x2, y2);
	    g.drawLine(x2, y1, x2, y2);
	}
	g.dispose();
    }
}
