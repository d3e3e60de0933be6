package sunw.jdt.util.ui;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import sunw.jot.SortableColumn;

/**
 * A list of rows shown in columns under a row of header buttons, with a vertical scroll bar and
 * single selection. A row is a Vector of cells (other objects fill the first column); a cell is a
 * DisplayableListItem that draws itself, or any object shown by its toString(). Clicking a header
 * button reaches actionPerformed with the column index in the event's modifiers; by default it
 * sorts by that column. A user's selection reaches itemStateChanged. The selection stays on the
 * same row when rows are sorted, added or deleted. Before rows are painted supplyData is asked
 * for them.
 */
public class MultiColumnList extends Panel implements ActionListener, ItemListener, ItemSelectable {
    private Vector rows = new Vector();
    private int[] widths;
    private String[] help = new String[0];
    private DrawableButton[] headers = new DrawableButton[0];
    private Panel header = new Panel(null);
    private Body body = new Body();
    private Scrollbar bar = new Scrollbar(Scrollbar.VERTICAL);
    private int visibleLines, selected = -1, first, sortColumn = -1;
    private boolean keepSorted;
    private ItemListener itemListener;

    /**
     * @param frame the program's frame (unused)
     * @param visibleLines the number of rows the preferred height shows
     */
    public MultiColumnList(Frame frame, int visibleLines, int columns) {
	this.visibleLines = visibleLines;
	widths = new int[columns];
	for (int i = 0; i < columns; i++)
	    widths[i] = 80;
	setLayout(new BorderLayout());
	add("North", header);
	add("Center", body);
	add("East", bar);
	bar.addAdjustmentListener(new AdjustmentListener() {
	    public void adjustmentValueChanged(AdjustmentEvent e) {
		first = e.getValue();
		body.repaint();
	    }
	});
	setColumnLabels(new Vector());
    }

    /** Repaints the list with its rows area (a Canvas of its own, which a Panel's repaint skips). */
    public void repaint(long tm, int x, int y, int width, int height) {
	super.repaint(tm, x, y, width, height);
	if (body != null)
	    body.repaint();
    }

    /** Column widths in pixels. */
    public void setColumnWidths(int[] px) {
	widths = px.clone();
	layoutHeader();
    }

    /** Titles of the column header buttons. */
    public void setColumnLabels(Vector labels) {
	header.removeAll();
	headers = new DrawableButton[widths.length];
	for (int i = 0; i < widths.length; i++) {
	    final int column = i;
	    ImageTextButton b = new ImageTextButton((Image) null,
		i < labels.size() ? String.valueOf(labels.elementAt(i)) : "");
	    b.setStickyAction(true);
	    if (i < help.length)
		b.setHelpString(help[i]);
	    b.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    DrawableButton src = (DrawableButton) e.getSource();
		    if (src.isPressed())
			for (int k = 0; k < headers.length; k++)
			    if (headers[k] != src) headers[k].setPressed(false);
		    MultiColumnList.this.actionPerformed(
			new ActionEvent(src, e.getID(), e.getActionCommand(), column));
		}
	    });
	    headers[i] = b;
	    header.add(b);
	}
	layoutHeader();
    }

    /** Help bubble text of each header button (entries may be null). */
    public void setColumnHelp(String[] help) {
	this.help = help.clone();
	for (int i = 0; i < help.length && i < headers.length; i++)
	    headers[i].setHelpString(help[i]);
    }

    /** Releases the header buttons (no column shown as sorted). */
    public void resetTitle() {
	for (int i = 0; i < headers.length; i++)
	    headers[i].setPressed(false);
    }

    private void layoutHeader() {
	int x = 0, h = 0;
	for (int i = 0; i < headers.length; i++)
	    h = Math.max(h, headers[i].getPreferredSize().height);
	for (int i = 0; i < headers.length && i < widths.length; i++) {
	    headers[i].setBounds(x, 0, widths[i], h);
	    x += widths[i];
	}
	header.setPreferredSize(new Dimension(x, h));
	invalidate();
	body.repaint();
    }

    public void setKeepSorted(boolean b) {
	keepSorted = b;
    }

    public boolean getKeepSorted() {
	return keepSorted;
    }

    /** The column to sort by; negative: message order (see sort()). */
    public void setSortColumn(int column) {
	sortColumn = column;
    }

    public int getSortColumn() {
	return sortColumn;
    }

    /** The row vector, also the lock of the rows. */
    public Vector getRows() {
	return rows;
    }

    private int compare(Object a, Object b) {
	if (a instanceof SortableColumn && b instanceof SortableColumn)
	    return ((SortableColumn) a).compareTo((SortableColumn) b, sortColumn);
	return String.valueOf(cell(a, sortColumn)).compareTo(String.valueOf(cell(b, sortColumn)));
    }

    /** Sorts the rows by the sort column (stable); the selection stays on its row. */
    public void sort() {
	synchronized (rows) {
	    Object sel = selected >= 0 ? rows.elementAt(selected) : null;
	    Object[] a = new Object[rows.size()];
	    rows.copyInto(a);
	    java.util.Arrays.sort(a, new java.util.Comparator() {
		public int compare(Object x, Object y) {
		    return MultiColumnList.this.compare(x, y);
		}
	    });
	    rows.removeAllElements();
	    for (int i = 0; i < a.length; i++) {
		rows.addElement(a[i]);
		if (a[i] == sel)
		    selected = i;
	    }
	}
	body.repaint();
    }

    /** Appends a row (its cells may be filled later, so it is not placed by the sort column). */
    public void addRow(Object row) {
	synchronized (rows) {
	    addRow(row, rows.size());
	}
    }

    public void addRow(Object row, int index) {
	synchronized (rows) {
	    rows.insertElementAt(row, index);
	    if (selected >= index)
		selected++;
	}
	changed();
    }

    public Object getRow(int i) {
	return rows.elementAt(i);
    }

    public int getNumRows() {
	return rows.size();
    }

    public void deleteRow(int i) {
	synchronized (rows) {
	    rows.removeElementAt(i);
	    if (selected == i)
		selected = -1;
	    else if (selected > i)
		selected--;
	}
	changed();
    }

    public void clear() {
	synchronized (rows) {
	    rows.removeAllElements();
	    selected = -1;
	    first = 0;
	}
	changed();
    }

    private void changed() {
	int n = getNumRows(), v = getNumVisibleLines();
	if (first > Math.max(n - v, 0))
	    first = Math.max(n - v, 0);
	bar.setValues(first, v, 0, Math.max(n, v));
	body.repaint();
    }

    public int getSelectedIndex() {
	return selected;
    }

    /** Selects row i without an item event. */
    public void select(int i) {
	selected = (i >= 0 && i < getNumRows()) ? i : -1;
	body.repaint();
    }

    /** Clears the selection without an item event. */
    public void deselectAll() {
	selected = -1;
	body.repaint();
    }

    /** Scrolls so that row i is visible. */
    public void scrollTo(int i) {
	if (i < 0)
	    return;
	if (i < first)
	    scrollToTop(i);
	else if (i >= first + getNumVisibleLines())
	    scrollToTop(i - getNumVisibleLines() + 1);
    }

    /** Scrolls so that row i is the first visible one. */
    public void scrollToTop(int i) {
	first = Math.max(0, Math.min(i, getNumRows() - getNumVisibleLines()));
	changed();
    }

    public int getFirstVisibleLine() {
	return first;
    }

    public int getLastVisibleLine() {
	return Math.min(first + getNumVisibleLines(), getNumRows()) - 1;
    }

    public int getNumVisibleLines() {
	int h = body.getSize().height;
	return h > 0 ? Math.max(1, h / body.rowHeight()) : visibleLines;
    }

    /**
     * Asked before rows firstLine..lastLine (not clamped) are painted.
     * @return false when the data is not ready yet (the caller repaints later)
     */
    protected boolean supplyData(int firstLine, int lastLine) {
	return true;
    }

    /** A header button was clicked: sorts by its column while it is pressed, else unsorts. */
    public void actionPerformed(ActionEvent e) {
	setSortColumn(((DrawableButton) e.getSource()).isPressed() ? e.getModifiers() : -1);
	sort();
	scrollTo(getSelectedIndex());
    }

    /** The user selected or deselected a row: tells the item listeners. */
    public void itemStateChanged(ItemEvent e) {
	ItemListener l = itemListener;
	if (l != null)
	    l.itemStateChanged(e);
    }

    public synchronized void addItemListener(ItemListener l) {
	itemListener = AWTEventMulticaster.add(itemListener, l);
    }

    public synchronized void removeItemListener(ItemListener l) {
	itemListener = AWTEventMulticaster.remove(itemListener, l);
    }

    public Object[] getSelectedObjects() {
	int i = selected;
	return i < 0 ? null : new Object[] { getRow(i) };
    }

    /** Selects row i as the user did and reports it. */
    void userSelect(int i) {
	if (i < 0 || i >= getNumRows() || i == selected)
	    return;
	select(i);
	scrollTo(i);
	itemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, new Integer(i),
				       ItemEvent.SELECTED));
    }

    static Object cell(Object row, int column) {
	if (row instanceof Vector) {
	    Vector v = (Vector) row;
	    return (column >= 0 && column < v.size()) ? v.elementAt(column) : null;
	}
	return column == 0 ? row : null;
    }

    public Dimension getPreferredSize() {
	int w = 0;
	for (int i = 0; i < widths.length; i++)
	    w += widths[i];
	return new Dimension(w + bar.getPreferredSize().width,
			     header.getPreferredSize().height + visibleLines * body.rowHeight());
    }

    /** The rows area. */
    private class Body extends Canvas {
	Body() {
	    addMouseListener(new MouseAdapter() {
		public void mousePressed(MouseEvent e) {
		    requestFocus();
		    userSelect(first + e.getY() / rowHeight());
		}
	    });
	    addKeyListener(new KeyAdapter() {
		public void keyPressed(KeyEvent e) {
		    if (e.getKeyCode() == KeyEvent.VK_DOWN) userSelect(selected + 1);
		    else if (e.getKeyCode() == KeyEvent.VK_UP) userSelect(Math.max(selected - 1, 0));
		}
	    });
	}

	Font font() {
	    Font f = getFont();
	    return f != null ? f : new Font("Dialog", Font.PLAIN, 12);
	}

	int rowHeight() {
	    return getFontMetrics(font()).getHeight() + 2;
	}

	public void setBounds(int x, int y, int w, int h) {
	    super.setBounds(x, y, w, h);
	    changed();
	}

	public void paint(Graphics g) {
	    Dimension d = getSize();
	    int rh = rowHeight(), top = first;
	    int last = top + (d.height + rh - 1) / rh - 1;
	    supplyData(top, last);
	    FontMetrics fm = getFontMetrics(font());
	    // The visible rows are taken under the rows lock and drawn outside it: HeaderList
	    // locks a row before the rows, so reading a row's cells under this lock can deadlock.
	    Object[] visible;
	    int selectedRow;
	    synchronized (rows) {
		visible = new Object[Math.max(Math.min(last + 1, rows.size()) - top, 0)];
		for (int i = 0; i < visible.length; i++)
		    visible[i] = rows.elementAt(top + i);
		selectedRow = selected;
	    }
	    for (int r = top; r < top + visible.length; r++) {
		int y = (r - top) * rh;
		boolean sel = r == selectedRow;
		if (sel) {
		    g.setColor(SystemColor.textHighlight);
		    g.fillRect(0, y, d.width, rh);
		}
		Object row = visible[r - top];
		int x = 0;
		for (int c = 0; c < widths.length; c++) {
		    Object o = cell(row, c);
		    Graphics cg = g.create(x + 2, y + 1, widths[c] - 4, rh - 2);
		    cg.setFont(font());
		    cg.setColor(sel ? SystemColor.textHighlightText : getForeground());
		    if (o instanceof DisplayableListItem)
			((DisplayableListItem) o).draw(cg, new Dimension(widths[c] - 4, rh - 2), this);
		    else if (o != null)
			cg.drawString(o.toString(), 0, fm.getAscent());
		    cg.dispose();
		    x += widths[c];
		}
	    }
	}
    }
}
