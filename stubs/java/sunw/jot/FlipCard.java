package sunw.jot;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

/**
 * Stands in for the tree-browser toolkit sunw.jot of another program.
 * A panel of named cards with one tab each across the top; the selected
 * card fills the space below the tabs and a release on another tab flips
 * to that card.
 */
public class FlipCard extends Panel implements MouseListener {

    private static final int PAD = 6, BORDER = 2;

    private Vector cards = new Vector(), names = new Vector();
    private int selected = -1;
    private Font headerFont;

    /** Tabs have no icons and use the foreground colour: the callers pass neither. */
    public FlipCard(Component[] cards, String[] names, Image[] icons,
		    Font headerFont, Color headerForeground) {
	setLayout(null);
	this.headerFont = headerFont;
	for (int i = 0; cards != null && i < cards.length; i++)
	    addCard(cards[i], (names != null && i < names.length) ? names[i] : "");
	addMouseListener(this);
    }

    /** Appends a card and its tab; the first card becomes the selected one. */
    public void addCard(Component card, String name) {
	cards.addElement(card);
	names.addElement(name == null ? "" : name);
	add(card);
	if (selected < 0)
	    selected = 0;
	card.setVisible(cards.size() - 1 == selected);
	invalidate();
	repaint();
    }

    public Component[] getCards() {
	Component[] c = new Component[cards.size()];
	cards.copyInto(c);
	return c;
    }

    public int getSelectedCardIndex() {
	return selected;
    }

    public String getSelectedCardName() {
	return (selected < 0) ? null : (String)names.elementAt(selected);
    }

    /** Font of the tab labels. */
    public void setCardFont(Font f) {
	headerFont = f;
	invalidate();
	repaint();
    }

    private FontMetrics tabMetrics() {
	Font f = (headerFont != null) ? headerFont : getFont();
	return getFontMetrics(f != null ? f : new Font("Dialog", Font.PLAIN, 12));
    }

    private int tabHeight() {
	return tabMetrics().getHeight() + 2 * PAD;
    }

    /** Left edge of each tab, plus the right edge of the last one. */
    private int[] tabEdges() {
	FontMetrics fm = tabMetrics();
	int[] x = new int[names.size() + 1];
	x[0] = BORDER;
	for (int i = 0; i < names.size(); i++)
	    x[i + 1] = x[i] + fm.stringWidth((String)names.elementAt(i)) + 2 * PAD;
	return x;
    }

    /** Index of the tab at (x, y), or -1. */
    private int tabAt(int x, int y) {
	Insets in = getInsets();
	x -= in.left;
	y -= in.top;
	if (y < 0 || y >= tabHeight())
	    return -1;
	int[] edges = tabEdges();
	for (int i = 0; i < names.size(); i++)
	    if (x >= edges[i] && x < edges[i + 1])
		return i;
	return -1;
    }

    /** True if a release at (x, y) would flip to another card. */
    public boolean cardWouldFlip(int x, int y) {
	int i = tabAt(x, y);
	return i >= 0 && i != selected;
    }

    /** A release on another card's tab flips to that card. */
    public void mouseReleased(MouseEvent e) {
	if (!cardWouldFlip(e.getX(), e.getY()))
	    return;
	((Component)cards.elementAt(selected)).setVisible(false);
	selected = tabAt(e.getX(), e.getY());
	((Component)cards.elementAt(selected)).setVisible(true);
	validate();
	repaint();
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /** Gives every card the space below the tabs; only the selected one shows. */
    public void doLayout() {
	Insets in = getInsets();
	Dimension d = getSize();
	int top = in.top + tabHeight() + BORDER;
	for (int i = 0; i < cards.size(); i++) {
	    Component c = (Component)cards.elementAt(i);
	    c.setBounds(in.left + BORDER, top, d.width - in.left - in.right - 2 * BORDER,
			d.height - top - in.bottom - BORDER);
	    c.setVisible(i == selected);
	}
    }

    /** The largest card plus the tab strip. */
    public Dimension getPreferredSize() {
	Insets in = getInsets();
	int w = tabEdges()[names.size()] + BORDER, h = 0;
	for (int i = 0; i < cards.size(); i++) {
	    Dimension d = ((Component)cards.elementAt(i)).getPreferredSize();
	    w = Math.max(w, d.width + 2 * BORDER);
	    h = Math.max(h, d.height);
	}
	return new Dimension(w + in.left + in.right,
			     h + tabHeight() + 2 * BORDER + in.top + in.bottom);
    }

    public Dimension getMinimumSize() {
	return getPreferredSize();
    }

    /** Draws the tabs and the frame around the card area. */
    public void paint(Graphics g) {
	Insets in = getInsets();
	Dimension d = getSize();
	FontMetrics fm = tabMetrics();
	int th = tabHeight(), top = in.top + th;
	int[] edges = tabEdges();
	Color bg = getBackground() != null ? getBackground() : Color.lightGray;
	g.setColor(bg);
	g.draw3DRect(in.left, top, d.width - in.left - in.right - 1,
		     d.height - top - in.bottom - 1, true);
	g.setFont(fm.getFont());
	for (int i = 0; i < names.size(); i++) {
	    int x = in.left + edges[i], w = edges[i + 1] - edges[i];
	    int y = in.top + (i == selected ? 0 : 2);
	    g.setColor(bg);
	    g.fill3DRect(x, y, w, top - y + (i == selected ? 1 : 0), true);
	    g.setColor(getForeground() != null ? getForeground() : Color.black);
	    g.drawString((String)names.elementAt(i), x + PAD, y + PAD + fm.getAscent());
	}
	super.paint(g);
    }
}
