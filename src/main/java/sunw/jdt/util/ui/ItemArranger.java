package sunw.jdt.util.ui;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.ItemSelectable;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Two lists side by side, "other" items on the left and the "current" ones on the right, with
 * buttons that move the selected item across and up or down. Each change the user makes is
 * reported as an ItemEvent whose source is the arranger.
 */
public class ItemArranger extends Panel implements ItemSelectable, ActionListener {
    private List left, right;
    private Panel leftControls;
    private Button toRight = new Button(">>"), toLeft = new Button("<<");
    private Button leftUp = new Button("Up"), leftDown = new Button("Down");
    private Button rightUp = new Button("Up"), rightDown = new Button("Down");
    private ItemListener itemListener;

    public ItemArranger(int visibleRows, String leftTitle, String rightTitle) {
	super(new GridBagLayout());
	left = new List(visibleRows);
	right = new List(visibleRows);
	leftControls = buttons(leftUp, leftDown);
	GridBagConstraints c = new GridBagConstraints();
	c.fill = GridBagConstraints.BOTH;
	c.weightx = c.weighty = 1;
	add(side(leftTitle, left, leftControls), c);
	Panel middle = buttons(toRight, toLeft);
	middle.setLayout(new GridLayout(2, 1, 0, 6));
	c.weightx = 0;
	c.fill = GridBagConstraints.NONE;
	add(middle, c);
	c.weightx = 1;
	c.fill = GridBagConstraints.BOTH;
	add(side(rightTitle, right, buttons(rightUp, rightDown)), c);
    }

    private Panel side(String title, List list, Panel controls) {
	Panel p = new Panel(new BorderLayout());
	p.add("North", new Label(title == null ? "" : title));
	p.add("Center", list);
	p.add("South", controls);
	return p;
    }

    private Panel buttons(Button a, Button b) {
	Panel p = new Panel();
	p.add(a);
	p.add(b);
	a.addActionListener(this);
	b.addActionListener(this);
	return p;
    }

    /** Removes the up/down controls of the left list. */
    public void removeLeftControls() {
	leftControls.setVisible(false);
	invalidate();
    }

    public void removeAllOnRight() {
	right.removeAll();
    }

    public void removeAllOnLeft() {
	left.removeAll();
    }

    /** Appends an item on the right; null is ignored. */
    public void addItemOnRight(String item) {
	if (item != null)
	    right.add(item);
    }

    /** Appends an item on the left; null is ignored. */
    public void addItemOnLeft(String item) {
	if (item != null)
	    left.add(item);
    }

    /** The right-hand items in display order. */
    public String[] getItemsOnRight() {
	return right.getItems();
    }

    public synchronized void addItemListener(ItemListener l) {
	itemListener = AWTEventMulticaster.add(itemListener, l);
    }

    public synchronized void removeItemListener(ItemListener l) {
	itemListener = AWTEventMulticaster.remove(itemListener, l);
    }

    public Object[] getSelectedObjects() {
	return right.getSelectedObjects();
    }

    public void actionPerformed(ActionEvent e) {
	Object s = e.getSource();
	String item = null;
	if (s == toRight || s == toLeft) {
	    List from = (s == toRight) ? left : right, to = (s == toRight) ? right : left;
	    int i = from.getSelectedIndex();
	    if (i < 0)
		return;
	    item = from.getItem(i);
	    from.remove(i);
	    to.add(item);
	    to.select(to.getItemCount() - 1);
	} else {
	    List list = (s == leftUp || s == leftDown) ? left : right;
	    int i = list.getSelectedIndex();
	    int j = (s == leftUp || s == rightUp) ? i - 1 : i + 1;
	    if (i < 0 || j < 0 || j >= list.getItemCount())
		return;
	    item = list.getItem(i);
	    list.remove(i);
	    list.add(item, j);
	    list.select(j);
	}
	ItemListener l = itemListener;
	if (l != null)
	    l.itemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, item,
					     ItemEvent.SELECTED));
    }
}
