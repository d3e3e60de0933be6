package sunw.jdt.mail.ui;

import java.util.Vector;

import sunw.jot.Sort;
import sunw.jot.SortableColumn;

/**
 * Class for use on MailTableModel
 * @see sunw.jdt.mail.ui.MailTableModel
 * @see sunw.jot.SortableColumn
 */
class HeaderItem extends Vector implements SortableColumn {

    HeaderItem(int msgno, int flags) {
	// Capacity 4 is only a starting size; the vector grows as needed.
	super(4);
	this.msgno = msgno;
	this.flags = flags;
    }

    /**
     * The message number is fixed at construction, while the flags can be replaced later through
     * setFlags.
     */
    private boolean mark = false;
    private int msgno;
    private int flags;

    final void setMark(boolean m) { mark = m; }
    final boolean isMarked() { return mark; }
    final int getMessageNumber() { return msgno; }
    final int getFlags() { return flags; }
    final void setFlags(int fl) { flags = fl; }

    //
    // SortableColumn methods
    //

    /**
     * Compares the element at the given index of the
     * specified column to the one of this column; ties
     * are broken by message number.
     * @param obj	The object to be compared.
     * There is an undocumented assumption that
     * the specified object is the same class as
     * this one.
     * @param index	The element to compare, or a
     * negative value to compare message numbers only.
     * @return		A negative integer, zero, or
     * a positive integer as this column is
     * less than, equal to, or greater than 
     * the specified column.
     */
    public final int compareTo(SortableColumn obj, int index) {
	// Throws ClassCastException if obj is some other SortableColumn type.
	HeaderItem vd = (HeaderItem)obj;
	if (index >= 0) {
	    int c = Sort.compare(elementAt(index), vd.elementAt(index));
	    if (c != 0) {
		return c;
	    }
	}
	// Ties, or a negative index, fall back to message number, so equal column values sort by
	// message. For example, msgno 7 against 3 gives 4, a positive result.
	return msgno - vd.msgno;
    }
}
