/*
 * Shows a set of mail aliases, read from a Properties table, as a two-column table of short names
 * and addresses, and edits them through one hidden MailTextArea laid over the clicked cell.
 * addNotify loads the properties into the data table and the sorted names vector, and paint draws
 * every alias into an offscreen image through redraw and drawAlias. A mouse press or a traverse
 * event commits the open edit with deactivateEdit, then opens the next cell with activateEdit and
 * showTextArea. getAliases writes the edited table back into the properties. The index in names
 * always equals the display row, so an alias that wraps over several rows appears that many times
 * in names, and the list ends with a blank sentinel row.
 */
package sunw.jdt.mail.ui;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.ScrollPane;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import sunw.jot.Sort;

/**
 * Besides laying out the text area, it listens to its own mouse presses and to the text area's
 * traverse, illegal character and space events.
 */
public class AliasCanvas extends Container implements MailTextAreaListener, MouseListener {

    private static final int DEFAULT_NAME_WIDTH = 100;
    private static final int DEFAULT_ROW_HEIGHT = 20;
    private static final int DEFAULT_CANVAS_HEIGHT = 240;
    private static final int DEFAULT_CANVAS_WIDTH = 325;
    private static final int DEFAULT_ADDR_WIDTH = 225;
    private static final int SPACER = 20;
    /**
     * Sentinel used as both short name and addresses of the trailing empty row; getAliases skips
     * it and it is drawn as a blank cell.
     */
    private static final String DEF_STRING = "xyzblank_";
    /**
     * Marks a field the user has emptied; getAliases refuses to save while any short name or
     * address still holds it.
     */
    private static final String BLANK = "_blAnk_";

    private Font DEFAULT_FONT = new Font("SansSerif", Font.PLAIN, 12);
    private int shortColumnWidth = DEFAULT_NAME_WIDTH;
    private int addrColumnWidth = DEFAULT_ADDR_WIDTH;
    private int numRows;
    private int rowHeight = DEFAULT_ROW_HEIGHT;
    private static Font font;
    private Properties props;
    private Hashtable data;
    /**
     * Static, so every instance shares one list of names; the constructor resets it to null before
     * loadData rebuilds it.
     */
    private static Vector names;
    private MailTextArea textarea;
    private AddressListLabel label;
    /**
     * Index into names of the row being edited; also static and shared across instances.
     */
    private static int selected;
    /**
     * Set once activateEdit has run; mousePressed commits an open edit only when this is set.
     */
    private static boolean start;
    /**
     * Once set by a SPACE_CHARACTER event it stays set, and every later short name edit has its
     * whitespace stripped.
     */
    private static boolean checkSpaces;
    /**
     * Static, so only the first addNotify after the latest constructor loads data.
     */
    private static boolean dataLoaded;
    /**
     * Forces paint to rebuild and redraw the offscreen image even when the size has not changed;
     * redraw work clears it.
     */
    private static boolean canvasRefresh;
    private Image offscreenImage;
    private Dimension offscreenSize = new Dimension(0, 0);

    public int getColumnPosition() {
	return shortColumnWidth;
    }

    /**
     * The text area is created once here, hidden, with this canvas as its listener; no data is
     * loaded until addNotify.
     */
    public AliasCanvas(Properties p) {
	super();
	selected = 0;
	start = false;
	canvasRefresh = false;
	font = DEFAULT_FONT;
	setFont(font);
	props = p;
	data = new Hashtable(20);
	names = null;
	dataLoaded = false;
	if (textarea == null) {
	    textarea = new MailTextArea(0, 0);
            textarea.addMailTextAreaListener(this);
            textarea.setFont(font);
            add(textarea);
            textarea.setVisible(false);
	}
	addMouseListener(this);
    }

    public void setLabel(AddressListLabel l) {
	label = l;
    }

    /**
     * Sort the alias names vector.
     */
    private Vector sortAliases() {
	// Each name is wrapped in a SortItem so Sort.quickSort can order it, then unwrapped into a new
	// vector.
	Vector list = new Vector();
	for (int i = 0; i < names.size(); i++) {
	    list.addElement(new SortItem(names.elementAt(i)));
	}
	Sort.quickSort(list);
	
	Vector newList = new Vector(list.size());
	for (int i = 0; i < list.size(); i++) {
	    newList.addElement(((SortItem)list.elementAt(i)).obj);
	}
	return newList;
    }

    public void setAliases(Properties p) {
	props = p;
	resetData();
    }

    public Properties getAliases() {
	// An open edit is committed first; if it is rejected (for example a duplicate name) nothing is
	// returned.
	if (textarea != null && textarea.isVisible()) {
	    if (!deactivateEdit()) {
		return null;
	    }
	}
	// The properties object is cleared before validation and filled key by key, so a null return
	// leaves it holding only the keys visited before the failing one.
	props.clear();
	Enumeration e = data.keys();
	while (e.hasMoreElements()) {
	    String shortName = new String((String)e.nextElement());
	    // A short name left empty by the user aborts the save with a notice placed 10 pixels right
	    // of and below the enclosing dialog, or the parent when no dialog is found.
	    if (shortName.equals(BLANK)) {
		// error dialog
		Dialog dialog = null;
		ExceptionNotice notice = new ExceptionNotice(
		        "mailview.error.alias.missingshortcut");
		Point p = null;
		if ((dialog = getDialog()) != null) {
		    p = dialog.getLocation();
		} else {
		    p = getParent().getLocation();
		}
		notice.setLocation(p.x + 10, p.y + 10);
		notice.setVisible(true);
		notice.toFront();
		return null;
	    } 
	    // The sentinel row and empty keys are skipped, so the trailing blank row is never saved.
	    if (!shortName.equals(DEF_STRING) && shortName.length() > 0) {
		Alias alias = (Alias)data.get(shortName);
		String addresses = new String(alias.getAddresses());
		if (addresses.equals(BLANK) || addresses.equals(DEF_STRING)) {
		    // error dialog
		    Dialog dialog = null;
		    ExceptionNotice notice = new ExceptionNotice(
			    "mailview.error.alias.missingaddress");
		    Point p = null;
		    if ((dialog = getDialog()) != null) {
			p = dialog.getLocation();
		    } else {
			p = getParent().getLocation();
		    }
		    notice.setLocation(p.x + 10, p.y + 10);
		    notice.setVisible(true);
		    notice.toFront();
		    return null;
		}
		props.put(shortName, addresses);
	    }
	}
	return props;
    }

    public Dimension getMinimumSize() {
	return getPreferredSize();
    }

    /**
     * Height is two rows more than the alias count but at least DEFAULT_CANVAS_HEIGHT; with a row
     * height of 20, 20 rows give 440 while 10 rows give the 240 minimum. Width is the largest of
     * the default, the parent width and both columns together, so getParent must not be null.
     */
    public Dimension getPreferredSize() {
	int width = 0;
	int height = 0;
	width = DEFAULT_CANVAS_WIDTH;
	int x = 0;
	height = Math.max((numRows + 2) * rowHeight, DEFAULT_CANVAS_HEIGHT);
	x = Math.max(getParent().getSize().width,
	        addrColumnWidth + shortColumnWidth);
	if (width < x) width = x;
	return new Dimension(width, height);
    }

    private void redraw() {
	Graphics g = getGraphics();
	// offscreenImage must already exist; paint creates it before calling here.
	Graphics canvasBuffer = offscreenImage.getGraphics();
	canvasBuffer.setColor(Color.white);
	canvasBuffer.fillRect(0, 0, offscreenSize.width,
	        offscreenSize.height);
	setBackground(Color.white);

	int startRow = 0;
	String name = " ";
	String prevName = " ";
	// The white fill above runs before these checks, so an empty list leaves a blank buffer that
	// paint still draws.
	if (names == null) return;
	if (names.isEmpty()) return;
	int shiftRow = -1;
	int shiftX = 0;
	int shiftHeight = 0;
	// Because a wrapped alias repeats its name on consecutive entries, the prevName check draws
	// each alias once; startRow advances by the rows drawAlias reports, so each alias learns its
	// display row.
	for (Enumeration e = names.elements(); e.hasMoreElements();) {
	    name = new String((String)e.nextElement());
	    if (!prevName.equals(name)) {
		Alias alias = (Alias)data.get(name);
		alias.setStartRow(startRow);
		// drawAlias takes a 1-based row because text is drawn at the row's bottom edge: row 0 is
		// passed as 1 and its baseline sits at 1 * 20 - 5 = 15 with a row height of 20.
		startRow += drawAlias(canvasBuffer, alias, startRow + 1, 1);
		// The text area is only moved back over the selected alias when it is already showing, so
		// a repaint keeps the open edit aligned with the redrawn rows.
		if (alias.isSelected()) {
		    if (textarea.isVisible()) shiftRow = alias.getStartRow();
		    shiftX = alias.getX();
		    shiftHeight = alias.getRows() * rowHeight;
		}
	    }
	    prevName = name;
	}
	g.drawImage(offscreenImage, 0, 0, this);
	if (shiftRow > -1) {
	    showTextArea(shiftRow, shiftX, shiftRow, textarea.getText().trim(),
		    shiftHeight - 2);
	}
	// clean up
	g.dispose();
	canvasBuffer.dispose();
    }
	

    public void paint(Graphics g) {
	g.setFont(font);

	Dimension prefSize = null;
	boolean instantResize = false;
	// When the table needs more rows than the current height, the component is grown first and the
	// image is rebuilt at once.
	Dimension d = getSize();
	prefSize = tableSize();
	if (prefSize.height > d.height) {
	    prefSize.height = prefSize.height;
	    setSize(d.width, prefSize.height);
	    instantResize = true;
	} 

	if (offscreenImage == null || canvasRefresh ||
		d.width != offscreenSize.width || 
		d.height != offscreenSize.height || instantResize) {
	    // The image is recreated at the current size whenever the size changes, a refresh is
	    // requested, or none exists yet; redraw needs it to exist.
	    offscreenImage = createImage(d.width, d.height);
	    offscreenSize = d;
	    redraw();
	    canvasRefresh = false;
	}
	g.drawImage(offscreenImage, 0, 0, this);
    }

    /**
     * Draw a line in the correct position in the column
     * 
     */
    private void drawRow(Graphics g, int startRow, int numRows) {
	// startRow is 1-based: for row 1 with a row height of 20 the horizontal line falls at y = 20
	// and the column divider runs from 0 to 20. The line spans the parent's width, not this
	// component's.
	Dimension d = getParent().getSize();
	int endRow = startRow;
	g.setColor(Color.lightGray);
	if (numRows > 1) {
	    endRow = startRow + numRows - 1;
	}
	g.drawLine(0, endRow * rowHeight, d.width, endRow*rowHeight);
	g.drawLine(shortColumnWidth, (startRow - 1) * rowHeight,
		shortColumnWidth, endRow*rowHeight);
	g.setColor(Color.white);
    }

    /**
     * Add a default, blank alias to the list.
     */
    private void addBlankRow() {
	// The sentinel's short name is also its key, so only one sentinel can exist in data at a time.
	String shortName = new String(DEF_STRING);
	String str = new String(DEF_STRING);
	Alias blankAlias = new Alias(shortName, str);
	blankAlias.setRows(1);
        data.put(shortName, blankAlias);
	names.addElement(shortName);
	// numRows feeds getPreferredSize, so it is refreshed before resizing.
	numRows = names.size();
	setSize(getPreferredSize());
    }

    // called from redraw
    private int drawAlias(Graphics g, Alias a, int startRow, int x) {
	int startingRow = startRow;
	int extraRows = 1;
	int rows = 1;
	g.setColor(Color.black);
	Dimension d = getSize();
	FontMetrics fm = g.getFontMetrics();
	if (a != null) {
	    String shortName = a.getShortName();
	    String addresses = a.getAddresses();
	    if (shortName.equals(DEF_STRING) || shortName.equals(BLANK)) {
		g.drawString(" ", 5, startRow * rowHeight - 5);
	    } else g.drawString(shortName, 5, startRow * rowHeight - 5);
	    // The address column widens to fill whatever width the short column leaves, and it never
	    // shrinks here.
	    if ((d.width - shortColumnWidth) > addrColumnWidth) {
		addrColumnWidth = d.width - shortColumnWidth;
	    }
	    int len = a.lineLength(addresses, fm);
	    if (len > addrColumnWidth) {
		Vector text = null;
		// getAddresses(fm, width) supplies the address text split into lines that fit the column;
		// only when it yields more than one line is the alias drawn over several rows.
		if ((text = a.getAddresses(fm, addrColumnWidth)).size() > 1) {
		    int size = text.size();
		    for (Enumeration e = text.elements(); e.hasMoreElements();) {
			g.drawString((String)e.nextElement(),
			        shortColumnWidth + 5, startRow*rowHeight - 5);
			startRow++;
		        extraRows++;
		    }
		    // extraRows starts at 1 and counts one more per line, so three lines give extraRows 4
		    // and three rows are reported.
		    drawRow(g, startingRow - 1, extraRows);
		    if (!a.isDrawn()) a.setDrawn(true);
		    rows = extraRows - 1;
		    String element = a.getShortName();
		    // Every copy of the name is removed and the name is reinserted once per line from the
		    // alias's start row, keeping names index equal to display row for clicks and
		    // traversal.
		    while (names.contains(element)) {
			int i = names.indexOf(element);
			names.removeElementAt(i);
		    }
		    int row = a.getStartRow();
		    for (int i = 0; i < size; i++) {
			names.insertElementAt(element, row++);
		    }
		    return rows;
		} else {
		    // A single overlong line widens the address column and resizes the canvas; no address
		    // is drawn for this alias on this pass.
		    addrColumnWidth = len + SPACER;
		    setSize(getPreferredSize());
		}
	    } else {
		if (!a.isDrawn()) {
		    a.setDrawn(true);
		}
		if (addresses.equals(DEF_STRING) || addresses.equals(BLANK)) {
		    g.drawString(" ", shortColumnWidth + 5, startRow*rowHeight - 5);
		} else {
		    g.drawString(addresses, shortColumnWidth + 5, startRow*rowHeight - 5);
		}
		drawRow(g, startingRow, x);
	    }
	}
	return rows;
    }

    public boolean deactivateEdit() {
	return deactivateEdit(null);
    }

    /**  
     * Deactivate existing edit.
     * @return boolean value indicating a valid entry value or not.
     */
    public boolean deactivateEdit(String text) {
	String shortName = (String)names.elementAt(selected);
	Alias alias = (Alias)data.get(shortName);
	String entry = null;
	if (text != null) {
	    entry = text.trim();
	} else {
	    entry = textarea.getText().trim();
	}
	// An emptied field becomes BLANK, except on the sentinel row, where leaving the field empty
	// keeps it blank.
	if (!shortName.equals(DEF_STRING) && entry.length() <= 0) {
	    entry = BLANK;
	}
	if (alias == null) {
	    return false;
	} else if (alias.getX() > 0) {
	    if (!entry.equals(alias.getAddresses())) {
		alias.setAddresses(entry);
		data.put(shortName, alias);
		FontMetrics fm = getFontMetrics(font);
		// Only the first wrapped line is measured, so the column grows only when that line is
		// still wider than the column.
		int len = fm.stringWidth((String)(alias.getAddresses(fm,
		    addrColumnWidth).firstElement()));
		// adjust width of address column if necessary
		if (len > addrColumnWidth) {
		    addrColumnWidth = len + SPACER;
		    setSize(getPreferredSize());
		}
		canvasRefresh = true;
	    }
	} else {
	    // check spaces
	    if (checkSpaces) {
		// Once a space event has been seen, the new short name has all its whitespace stripped
		// before the duplicate check.
		entry = removeSpaces(entry);
		canvasRefresh = true;
	    }
	    // as long as not a duplicate, store it
	    if (!entry.equals(shortName) && entry.length() > 0) {
		if (names.contains(entry)) {
		    // put up error dialog
		    ExceptionNotice notice = new ExceptionNotice(
			    "mailview.error.alias.duplicate");
		    notice.setHelp(null, null, null);
		    Dialog dialog = null;
		    Point p = null;
		    if ((dialog = getDialog()) != null) {
			p = dialog.getLocation();
		    } else {
			p = getParent().getLocation();
		    }
		    notice.setLocation(p.x + 10, p.y + 10);
		    notice.setVisible(true);
		    notice.toFront();
		    textarea.setText("");
		    textarea.requestFocus();
		    return false;
		} else {
		    int x = lineLength(entry);
		    if (x > shortColumnWidth) {
			shortColumnWidth = x + SPACER;
			setSize(getPreferredSize());
			canvasRefresh = true;
		    }
		    canvasRefresh = true;
		    // need to modify names vector
		    while (names.contains(shortName)) {
			int i = names.indexOf(shortName);
			names.removeElementAt(i);
			alias.setShortName(entry);
			names.insertElementAt(entry, i);
		    }
		    data.remove(shortName);
		    data.put(entry, alias);
		}
	    }
	}
	// X is reset to -1 so the alias no longer counts as being edited in either column.
	alias.setSelected(false);
	alias.setX(-1);
	textarea.setVisible(false);
	return true;
    }

    /**
     * Activate edit.
     * Show the MailTextArea over the selected cell.
     */
    public void activateEdit(int row, int x) {
	int j = 0;
	String shortName = (String)names.elementAt(row);
	Alias alias = (Alias)data.get(shortName);
	int startRow = alias.getStartRow();
	int rows = alias.getRows();
	int height = rows * rowHeight;
	alias.setSelected(true);
	String text = null;
	if (x >= shortColumnWidth) {
	    alias.setX(shortColumnWidth);
	    j = shortColumnWidth;
	    text = alias.getAddresses();
	} else {
	    alias.setX(0);
	    text = alias.getShortName();
	}
        // selected records the clicked index, which is the one deactivateEdit and the event
        // handlers later look up.
        selected = row;
	start = true;
	if (alias != null) {
	    if (x >= shortColumnWidth) {
		text = alias.getAddresses();
	    }
	}
	showTextArea(row, j, startRow, text, height - 2);
    }

    /**
     * The text area is hidden and cleared first so no stale edit is committed into the new data.
     */
    public void resetData() {
	if (textarea != null) {
	    textarea.setText("");
	    textarea.setVisible(false);
	}
	data.clear();
	canvasRefresh = false;
	if (names != null) names.removeAllElements();
	selected = 0;
	start = false;
	loadData();
	// Dropping the image makes the next paint rebuild it.
	offscreenImage = null;
    }

    /**
     * row is not used; y is the display row. In the address column the area fills the rest of the
     * width: with a short column of 100 and a width of 325 it is placed at x 101 and is 223 wide.
     * Sentinel and BLANK values show as empty text.
     */
    public void showTextArea(int row, int x, int y, String data, int height) {
	String text = new String("");
	int width = 0;
	int x_s = 0;
	int y_s = 0;
	if (data.equals(DEF_STRING) || data.equals(BLANK)) {	
	    text = "";
	} else {
	    text = data;
	}
	width = shortColumnWidth - 2;
	x_s = x + 1;
	if (x == shortColumnWidth) {
	    width = getSize().width - x - 2;
	}
	y_s = y * rowHeight + 1;
	textarea.setText(text);
	textarea.setBounds(x_s, y_s, width, height);
	textarea.setVisible(true);
	textarea.requestFocus();
    }

    /**
     * Create vector of alias names from the properties.
     * Set column positions and get preferred height and width for canvas.
     */
    public void loadData() {
	// Column widths only ever grow here; a key wider than the short column sets it to that width
	// plus SPACER and moves the label's divider to match.
	if (names == null) {
	    names = new Vector();
	} else names.removeAllElements();
	// get string length
	FontMetrics fm = getFontMetrics(font);
	Enumeration e = props.keys();
	while(e.hasMoreElements()) {
	    String key = new String((String)e.nextElement());
	    int len = fm.stringWidth(key);
	    if (len > shortColumnWidth) {
		shortColumnWidth = len + SPACER;
		if (label != null) label.setPosition(shortColumnWidth);
	    }
	    String addresses = new String(props.getProperty(key));
	    Alias a = new Alias(key, addresses);
	    a.setRows(1);
	    // Each address's first wrapped line is measured against the current column, widening it as
	    // needed before any drawing.
	    int str_len = fm.stringWidth((String)(a.getAddresses(fm, 
		    addrColumnWidth).firstElement()));
	    if (str_len > addrColumnWidth) {
		addrColumnWidth = str_len + SPACER;
	    }
	    data.put(key, a);
	    names.addElement(key);
	}
	// Keys come from the Properties enumeration in no set order, so they are sorted before the
	// sentinel row is appended last.
	names = sortAliases();
	addBlankRow();
	setSize(getPreferredSize());
    }

    public void addAlias(String key, String entry) {
        String newName = key;
        int i = 0;
        // A taken name gets a number appended: if "bob" exists the alias becomes "bob0", then
        // "bob1", and so on.
        while (duplicateName(newName)) {
            newName = key + i;
            i++;
        }
        key = newName;
        Alias alias = new Alias(key, entry);
	alias.setRows(1);
        data.put(key, alias);
	// place new alias just above last blank line
	int size = names.size();
	// New aliases go just above the sentinel row, not into sorted order; names must not be empty
	// here.
	String str = (String)names.elementAt(size - 1);
	if ((str).equals(DEF_STRING)) {
	    names.insertElementAt(key, size - 1);
	} else {
	    names.addElement(key);
	}
	FontMetrics fm = getFontMetrics(font);
	int len = fm.stringWidth(key);
	if (len > shortColumnWidth) {
	   shortColumnWidth = len + SPACER;
	   if (label != null) label.setPosition(shortColumnWidth);
	}
        // numRows is not updated here, so only the paint path grows the canvas to the new row
        // count.
        canvasRefresh = true;
    }

    public void deleteEntry() {
	// The index is taken before deactivateEdit runs, and nothing is deleted if that commit fails.
	int index = selected;
	if (!deactivateEdit()) {
	    return;
	}
	// if it is the blank last row, refuse to delete
	if (isBlank(index)) {
	    activateEdit(index, 0);
	    return;
	}

	String name = (String)names.elementAt(index);
	// remove from vector
	while (names.contains(name)) {
	    int i = names.indexOf(name);
	    names.removeElementAt(i);
	}
	// remove from hashtable
	data.remove(name);
	// if all aliases are deleted, then return
	if (names.size() == 0) return;

	// keep index in range
	if (index >= names.size()) index = names.size() - 1;
	if (index <= 0) index = 0;
	canvasRefresh = true;
	activateEdit(index, 0);
    }

    private Dimension tableSize() {
	Dimension d = getSize();
	// names counts display rows, with copies for wrapped aliases, so this height covers every
	// drawn row plus one.
	int height = (names.size() + 1) * rowHeight;
	return new Dimension(d.width, height);
    }

    public void mousePressed(MouseEvent me) {
	// The row is the pixel offset divided by the row height: y 45 with a row height of 20 gives
	// row 2. Presses below the last row are ignored.
	int row = me.getY()/rowHeight;
	if (row > names.size() - 1) return;
	if (start && textarea.isVisible()) {
	    // If the open edit is rejected, the click does not move the editor.
	    if (!deactivateEdit()) return;
	}
	activateEdit(row, me.getX());
    }

    public void mouseReleased(MouseEvent me) {
    }

    public void mouseClicked(MouseEvent me) {
    }

    public void mouseEntered(MouseEvent me) {
    }

    public void mouseExited(MouseEvent me) {
    }

    public void addNotify() {
	Component c = getParent();
	if (c != null) {
	    // The parent's font, when set, replaces the default for both the canvas and the text area.
	    Font f = c.getFont();
	    if (f != null) {
		font = f;
		setFont(font);
		textarea.setFont(font);
	    }
	}
	super.addNotify();
	FontMetrics fm = getFontMetrics(font);
	// Row height follows the font: a font height of 13 gives rows of 20 pixels.
	rowHeight = fm.getHeight() + 7;
	if (!dataLoaded) {
	    loadData();
	    dataLoaded = true;
	}
    }

    private boolean duplicateName(String str) {
	boolean ans = false;
	if (names.contains(str)) {
	    ans = true;
	}
	return ans;
    }
	
    public void mailTextAreaChanged(MailTextAreaEvent evt) {
        switch (evt.getID()) {
            
	case MailTextAreaEvent.TRAVERSE:
	    // On JavaOS the event's own text is committed; elsewhere deactivateEdit reads the text
	    // area.
	    if ((System.getProperty("os.name")).equals("JavaOS")) {
                traverse(evt.isDirectionForward(), evt.getText());
	    } else {
		traverse(evt.isDirectionForward());
	    }
	    break;

	case MailTextAreaEvent.ILLEGAL_CHARACTER:
	    Object source = evt.getSource();
	    TextArea ta1 = (TextArea)source;
	    int position = ta1.getCaretPosition();
	    String key = (String)names.elementAt(selected);
	    Alias alias = (Alias)data.get(key);
	    // Illegal characters are rejected only while editing a short name: the event's text and
	    // the caret position are put back and a beep sounds.
	    if (alias.getX() == 0) {
		Toolkit.getDefaultToolkit().beep();
		ta1.setText(evt.getText());
		ta1.setCaretPosition(position);
	    }
	    break;

	case MailTextAreaEvent.SPACE_CHARACTER:
	    // This flag is static and never cleared in the shown code, so stripping applies to every
	    // later short name edit.
	    checkSpaces = true;
	    break;
	}
    }

    private void traverse(boolean isDirFwd) {
        traverse(isDirFwd, null);
    }

    /**
     * Move activate edit window to the right cell or row.
     * After editing the existting cell, try to properly place the cursor.
     * If going to next row, traverse the list.  If we are at
     * the last row, move cursor to list column on first row.  If editing
     * list column, traverse column.
     */
    private void traverse(boolean isDirFwd, String text) {
  
	int newX = 0;
	int value = 0;
	String key = (String)names.elementAt(selected);
	Alias alias = (Alias)data.get(key);
	int x = alias.getX();
	Adjustable adjustable = null;
	int startRow = alias.getStartRow();
	value = rowHeight;
	adjustable = null;
        // find the vertical scrollbar of the enclosing ScrollPane
        Component c = getParent();
        while (c != null) {
            if (c instanceof ScrollPane) {
                adjustable = ((ScrollPane)c).getVAdjustable();
                break;
            }
            c = c.getParent();
        }
	if (isDirFwd) {
	    if (x == 0) {
		newX = shortColumnWidth;
	    } else {
		// do some scrolling 
		if (adjustable != null) {
		    int blockIncr = adjustable.getBlockIncrement();
		    int v = adjustable.getValue();
		    // When the bottom of the next row lies below the visible block, the view scrolls down
		    // by almost one block; with a row height of 20, value 0, a block of 100 and start row
		    // 5, 100 < 120 triggers the scroll.
		    if (blockIncr + v < (startRow + 1) * value) {
			adjustable.setValue(adjustable.getValue() + 
				adjustable.getBlockIncrement() - 1);
		    }
		}
		// Skipping the alias's row count steps over all rows of a wrapped alias.
		startRow += alias.getRows();
		if (startRow > names.size() - 1) {
		    String lastName = (String)names.lastElement();
		    if (lastName.equals(DEF_STRING) ||
		            lastName.equals(BLANK)) {
			startRow = 0;
			if (adjustable != null) {
		            adjustable.setValue(adjustable.getMinimum());
			}
		    } else {
			addBlankRow();	
			canvasRefresh = true;
			setSize(getPreferredSize());  // sets column positions
		    }
		}
	    }
	} else {
	    if (x <= 0) {
		startRow--;
		if (startRow < 0) {
		    startRow = names.size() - 1;
		    if (adjustable != null) {
			adjustable.setValue(adjustable.getMaximum());
		    }
		}
		if (adjustable != null) {
		    int blockIncr = adjustable.getBlockIncrement();
		    int v = adjustable.getValue();
		    // The view scrolls up when its top lies below the target row's top.
		    if (v > startRow * value) {
			adjustable.setValue(adjustable.getValue() - 
				adjustable.getBlockIncrement() - 1);
		    }
		}
		newX = shortColumnWidth;
		// find out by how many rows to shift the textarea
		String shiftKey = (String)names.elementAt(startRow);
		Alias shiftAlias = (Alias)data.get(shiftKey);
		// The previous index may be a continuation row of a wrapped alias, so the target moves to
		// that alias's first row.
		startRow = shiftAlias.getStartRow();
	    }
	}
	// The current cell is committed first, and movement stops if it is rejected.
	if (!deactivateEdit(text)) return;
	activateEdit(startRow, newX);
    }

    /**
     * For troubleshooting purposes.
     */
    private void printShortNames() {
	Enumeration e = null;
	int i = 0;
	for (e = names.elements(); e.hasMoreElements();) {
	    String element = new String((String)e.nextElement());
	    System.out.println("names[" + i + "] = " + element);
	    i++;
	}
    }

    private boolean isBlank(int row) {
	boolean ans = false;
	// must be last row, if not refuse to delete
	if ((row + 1) != names.size()) {
	    return ans;
	}
	String shortName = (String)names.elementAt(row);
	Alias alias = (Alias)data.get(shortName);
	String name = alias.getShortName();
	String addresses = alias.getAddresses();
	if (name.equals(DEF_STRING) || name.equals(BLANK)) {
	    if (addresses.equals(DEF_STRING) || addresses.equals(BLANK)) {
		ans = true;
	    }
	}
	return ans;
    }

    /**
     * Walks up the parents to the nearest Dialog, which positions the error notices; null when
     * none encloses this canvas.
     */
    private Dialog getDialog() {
        Component ancestor = getParent();
        while (ancestor != null) {
            if (ancestor instanceof Dialog) {
                return (Dialog)ancestor;
            }
            ancestor = ancestor.getParent();
        }
        return null;
    }

    private int lineLength(String str) {
        FontMetrics fm = null;
        int x = 0;
        // Returns 0 when no font metrics are available.
        if ((fm = getFontMetrics(font)) != null) {
            x = fm.stringWidth(str);
        }
	return x;
    }

    // remove all spaces from entry value
    private String removeSpaces(String value) {
	// Every whitespace character is dropped, including inner ones: " b o b " becomes "bob".
	StringBuffer sb = new StringBuffer(value.length());
	char[] c = value.toCharArray();
	for (int i = 0; i < c.length; i++) {
	    if (!Character.isWhitespace(c[i])) {
		sb.append(c[i]);
	    }
	}
	return sb.toString();
    }
	    
    public String getSelectedShortName() {
	// Reads the name from the alias rather than from names, using the selected index.
	String shortName = (String)names.elementAt(selected);
	Alias alias = (Alias)data.get(shortName);
	return alias.getShortName();
    }
}
