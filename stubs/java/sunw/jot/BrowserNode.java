package sunw.jot;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;

/**
 * Stands in for the tree-browser toolkit sunw.jot of another program.
 * A row of a Browser tree: an icon and a label. Nodes are not components;
 * the browser places them, paints them into its image and hands them the
 * mouse events that fall on their row.
 */
public abstract class BrowserNode implements Node {

    private Browser browser;
    private String string;
    private Image image;
    private FolderNode parent;
    private boolean selected;
    private boolean armed;
    private Point location = new Point();

    protected BrowserNode(Browser browser, String string, Image image) {
	this.browser = browser;
	this.string = string;
	this.image = image;
    }

    public Browser getBrowser() {
	return browser;
    }

    public String getString() {
	return string;
    }

    /** Sets the label; callers ask the browser to lay out again. */
    public void setString(String s) {
	string = s;
    }

    public Image getImage() {
	return image;
    }

    public void setImage(Image image) {
	this.image = image;
    }

    public FolderNode getParent() {
	return parent;
    }

    public void setParent(FolderNode parent) {
	this.parent = parent;
    }

    public boolean isSelected() {
	return selected;
    }

    /**
     * Makes this the browser's one selected node: the node selected before
     * is deselected first.
     */
    public void select() {
	Browser.Selector s = browser.getSelector();
	BrowserNode old = s.selected;
	s.selected = this;
	if (old != null && old != this)
	    old.deselect();
	selected = true;
	repaint();
    }

    public void deselect() {
	Browser.Selector s = browser.getSelector();
	if (s.selected == this)
	    s.selected = null;
	selected = false;
	repaint();
    }

    /** Top-left of the row in the browser's image, as the browser laid it out. */
    public Point getLocation() {
	return location;
    }

    void setLocation(int x, int y) {
	location = new Point(x, y);
    }

    /** Space between the parts of a row. */
    public int getGap() {
	return 4;
    }

    /** x where the icon starts; a folder puts its expand control before it. */
    int iconX() {
	return location.x;
    }

    int imageWidth() {
	Image i = getImage();
	return (i == null) ? 0 : Math.max(i.getWidth(browser), 0);
    }

    int imageHeight() {
	Image i = getImage();
	return (i == null) ? 0 : Math.max(i.getHeight(browser), 0);
    }

    /** Width and height of the row: icon, gap and label. A fresh Dimension. */
    public Dimension getSize() {
	FontMetrics fm = browser.getFontMetrics();
	int w = iconX() - location.x + imageWidth() + getGap() + fm.stringWidth(labelText());
	int h = Math.max(imageHeight(), fm.getHeight());
	return new Dimension(w, h);
    }

    /** y of the label's vertical centre line. */
    public int lineY() {
	FontMetrics fm = browser.getFontMetrics();
	return location.y + Math.max(imageHeight(), fm.getHeight()) / 2;
    }

    String labelText() {
	return (string == null) ? "" : string;
    }

    /**
     * Draws the icon and the label into the browser's image; a selected label
     * is shown inverted, a pressed one framed.
     */
    public void paint() {
	Graphics g = browser.getImageGraphics();
	FontMetrics fm = browser.getFontMetrics();
	g.setFont(fm.getFont());
	int x = iconX();
	Image icon = getImage();
	if (icon != null)
	    g.drawImage(icon, x, location.y, browser);
	x += imageWidth() + getGap();
	String s = labelText();
	int w = fm.stringWidth(s), h = fm.getHeight();
	int top = lineY() - h / 2;
	if (selected) {
	    g.setColor(new Color(0, 0, 128));
	    g.fillRect(x - 1, top, w + 2, h);
	    g.setColor(Color.white);
	} else
	    g.setColor(browser.getForeground() == null ? Color.black : browser.getForeground());
	g.drawString(s, x, top + fm.getAscent());
	if (armed) {
	    g.setColor(Color.gray);
	    g.drawRect(x - 2, top - 1, w + 3, h + 1);
	}
    }

    /** Draws the row again in its normal, not pressed, look. */
    public void paintUnhighlighted() {
	armed = false;
	repaint();
    }

    public void repaint() {
	browser.repaint();
    }

    /** A press arms the node and shows it pressed. */
    public void mousePressed(MouseEvent e) {
	armed = true;
	repaint();
    }

    /**
     * A release over the armed node's row clicks it: a folder's control
     * expands or collapses it, anything else selects the node.
     */
    public void mouseReleased(MouseEvent e) {
	boolean wasArmed = armed;
	mouseReset();
	if (!wasArmed || browser.nodeAt(e.getY()) != this)
	    return;
	clicked(e);
    }

    void clicked(MouseEvent e) {
	browser.getSelector().select(this);
    }

    /** Clears the pressed state. */
    public void mouseReset() {
	armed = false;
	repaint();
    }
}
