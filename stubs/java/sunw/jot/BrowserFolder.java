package sunw.jot;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Stands in for the tree-browser toolkit sunw.jot of another program.
 * A row of a Browser tree that holds child nodes; an expand control before
 * the icon shows or hides them, and the icon follows the state.
 */
public class BrowserFolder extends BrowserNode implements FolderNode {

    private static Image defaultOpen, defaultClosed;

    private Vector children = new Vector();
    private boolean expanded;
    private Image expandedImage, collapsedImage;

    /** A folder with the default folder icons. */
    public BrowserFolder(Browser browser, String string) {
	this(browser, string, defaultImage(true), defaultImage(false));
    }

    public BrowserFolder(Browser browser, String string, Image expanded, Image collapsed) {
	super(browser, string, collapsed);
	expandedImage = expanded;
	collapsedImage = collapsed;
    }

    /** A small folder icon drawn once: open or closed. */
    private static synchronized Image defaultImage(boolean open) {
	if (defaultClosed == null) {
	    for (int k = 0; k < 2; k++) {
		BufferedImage img = new BufferedImage(16, 13, BufferedImage.TYPE_INT_ARGB);
		Graphics g = img.getGraphics();
		g.setColor(new Color(230, 200, 90));
		g.fillRect(0, 2, 15, 10);
		g.fillRect(0, 0, 6, 2);
		g.setColor(Color.darkGray);
		g.drawRect(0, 2, 15, 10);
		if (k == 1)
		    g.drawLine(2, 5, 15, 5);
		g.dispose();
		if (k == 0)
		    defaultClosed = img;
		else
		    defaultOpen = img;
	    }
	}
	return open ? defaultOpen : defaultClosed;
    }

    /** The icon for the current state. */
    public Image getImage() {
	return expanded ? expandedImage : collapsedImage;
    }

    /** Sets the icon of both states. */
    public void setImage(Image image) {
	super.setImage(image);
	expandedImage = collapsedImage = image;
    }

    public void expand() {
	expanded = true;
    }

    public void collapse() {
	expanded = false;
    }

    public boolean isExpanded() {
	return expanded;
    }

    public boolean isCollapsed() {
	return !expanded;
    }

    /** Adds the node at the end and makes this folder its parent; a child is moved there. */
    public synchronized void append(Node node) {
	children.removeElement(node);
	children.addElement(node);
	((BrowserNode)node).setParent(this);
    }

    /** Inserts the node at the index and makes this folder its parent. */
    public void insertAt(Node node, int index) throws ArrayIndexOutOfBoundsException {
	children.insertElementAt(node, index);
	((BrowserNode)node).setParent(this);
    }

    /** Removes the node if it is a child, and clears its parent. */
    public boolean remove(Node node) {
	if (!children.removeElement(node))
	    return false;
	((BrowserNode)node).setParent(null);
	return true;
    }

    public int numChildren() {
	return children.size();
    }

    public Node nodeAt(int index) {
	return (Node)children.elementAt(index);
    }

    public Enumeration elements() {
	return ((Vector)children.clone()).elements();
    }

    /** Size of the box that shows + or -. */
    public Dimension expandControlSize() {
	return new Dimension(9, 9);
    }

    int iconX() {
	return getLocation().x + expandControlSize().width + getGap();
    }

    /** Draws the expand control, then the icon and the label. */
    public void paint() {
	Graphics g = getBrowser().getImageGraphics();
	Dimension c = expandControlSize();
	int x = getLocation().x, y = lineY() - c.height / 2;
	g.setColor(Color.white);
	g.fillRect(x, y, c.width - 1, c.height - 1);
	g.setColor(Color.gray);
	g.drawRect(x, y, c.width - 1, c.height - 1);
	g.setColor(Color.black);
	g.drawLine(x + 2, y + c.height / 2, x + c.width - 3, y + c.height / 2);
	if (!expanded)
	    g.drawLine(x + c.width / 2, y + 2, x + c.width / 2, y + c.height - 3);
	super.paint();
    }

    /** A click on the control, or a double click, expands or collapses; any other selects. */
    void clicked(MouseEvent e) {
	if (e.getClickCount() == 2 || e.getX() < iconX() - getGap() / 2) {
	    if (expanded)
		collapse();
	    else
		expand();
	    getBrowser().nodeExpanded(this);
	} else
	    super.clicked(e);
    }
}
