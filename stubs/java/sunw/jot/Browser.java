package sunw.jot;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Stands in for the tree-browser toolkit sunw.jot of another program.
 * A panel that shows a tree of BrowserNodes as indented rows, scrolls it,
 * and hands mouse presses and releases (in its own coordinates) to the
 * node on the row under the pointer.
 */
public class Browser extends Panel {

    /** Keeps the browser's single selection; select() runs the node's own select(). */
    public static class Selector {
	BrowserNode selected;

	public void select(BrowserNode node) {
	    node.select();
	}

	public BrowserNode getSelected() {
	    return selected;
	}
    }

    private static final int MARGIN = 4, INDENT = 16, ROWGAP = 2;

    private BrowserFolder top;
    private Selector selector = new Selector();
    private Color viewportBackground = Color.white;
    private BufferedImage image;
    private Graphics imageGraphics;
    private Scrollbar scrollbar;
    private int scrollY, totalHeight;
    private Vector rows = new Vector(), bottoms = new Vector();
    private BrowserNode pressed;

    public Browser() {
	setLayout(new BorderLayout());
	addMouseListener(new MouseAdapter() {
	    public void mousePressed(MouseEvent e) {
		pressed = nodeAt(e.getY());
		if (pressed != null)
		    pressed.mousePressed(e);
	    }
	    public void mouseReleased(MouseEvent e) {
		BrowserNode n = (pressed != null) ? pressed : nodeAt(e.getY());
		pressed = null;
		if (n != null)
		    n.mouseReleased(e);
	    }
	});
    }

    /** Adds the vertical scrollbar once the browser has a peer. */
    public void addNotify() {
	super.addNotify();
	if (scrollbar == null) {
	    scrollbar = new Scrollbar(Scrollbar.VERTICAL);
	    scrollbar.addAdjustmentListener(new AdjustmentListener() {
		public void adjustmentValueChanged(AdjustmentEvent e) {
		    scrollY = e.getValue();
		    repaint();
		}
	    });
	    add("East", scrollbar);
	    validate();
	}
    }

    public void setViewportBackground(Color c) {
	viewportBackground = c;
	repaint();
    }

    /** Shows the tree under the folder; the root keeps its parent. */
    public void setTopNode(BrowserFolder node) {
	top = node;
	scrollY = 0;
	dataChanged();
    }

    public Selector getSelector() {
	return selector;
    }

    /** The folder was expanded or collapsed: lay out the rows again. */
    public void nodeExpanded(BrowserFolder node) {
	dataChanged();
    }

    /** Labels, children or sizes changed: lay out the rows again. */
    public void dataChanged() {
	repaint();
    }

    /** Metrics of the label font. */
    public FontMetrics getFontMetrics() {
	Font f = getFont();
	return getFontMetrics(f != null ? f : new Font("Dialog", Font.PLAIN, 12));
    }

    /** Graphics of the image that the nodes paint into. */
    public Graphics getImageGraphics() {
	if (image == null)
	    makeImage(1, 1);
	return imageGraphics;
    }

    private void makeImage(int w, int h) {
	if (imageGraphics != null)
	    imageGraphics.dispose();
	image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
	imageGraphics = image.getGraphics();
    }

    public Dimension getPreferredSize() {
	return new Dimension(180, 300);
    }

    /** Places the visible rows depth first from the top node, children indented. */
    void layoutRows() {
	rows.removeAllElements();
	bottoms.removeAllElements();
	int end = (top == null) ? MARGIN : place(top, 0, MARGIN - scrollY);
	totalHeight = end + scrollY + MARGIN;
    }

    private int place(BrowserNode n, int depth, int y) {
	int x = MARGIN + depth * INDENT;
	if (!(n instanceof BrowserFolder))
	    x += 9 + n.getGap();	// icons line up with those of sibling folders
	n.setLocation(x, y);
	y += n.getSize().height + ROWGAP;
	rows.addElement(n);
	bottoms.addElement(Integer.valueOf(y));
	if (n instanceof BrowserFolder && ((BrowserFolder)n).isExpanded()) {
	    Enumeration e = ((BrowserFolder)n).elements();
	    while (e.hasMoreElements())
		y = place((BrowserNode)e.nextElement(), depth + 1, y);
	}
	return y;
    }

    /** The node on the row at y, or null. */
    BrowserNode nodeAt(int y) {
	layoutRows();
	for (int i = 0; i < rows.size(); i++) {
	    BrowserNode n = (BrowserNode)rows.elementAt(i);
	    if (y >= n.getLocation().y && y < ((Integer)bottoms.elementAt(i)).intValue())
		return n;
	}
	return null;
    }

    public void update(Graphics g) {
	paint(g);
    }

    /** Lays out and paints the rows into the image, then shows it. */
    public void paint(Graphics g) {
	Dimension d = getSize();
	int w = Math.max(d.width, 1), h = Math.max(d.height, 1);
	if (image == null || image.getWidth() != w || image.getHeight() != h)
	    makeImage(w, h);
	layoutRows();
	int max = Math.max(totalHeight - h, 0);
	if (scrollY > max || scrollY < 0) {
	    scrollY = Math.max(0, Math.min(scrollY, max));
	    layoutRows();
	}
	if (scrollbar != null)
	    scrollbar.setValues(scrollY, h, 0, Math.max(totalHeight, h));
	imageGraphics.setColor(viewportBackground);
	imageGraphics.fillRect(0, 0, w, h);
	imageGraphics.setFont(getFontMetrics().getFont());
	for (int i = 0; i < rows.size(); i++)
	    ((BrowserNode)rows.elementAt(i)).paint();
	g.drawImage(image, 0, 0, this);
	super.paint(g);
    }
}
