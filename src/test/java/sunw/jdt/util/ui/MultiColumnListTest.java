/*
 * Sorts a three-row MultiColumnList by its one column and then by no column, checking that the
 * selection follows the selected row object rather than staying at its index.
 */
package sunw.jdt.util.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Vector;

import org.junit.jupiter.api.Test;

import sunw.jot.SortableColumn;

class MultiColumnListTest {

    /** A row like the header list's: cells plus a number that orders it when unsorted. */
    static class Row extends Vector implements SortableColumn {
	final int n;

	Row(int n, String cell) {
	    this.n = n;
	    addElement(cell);
	}

	public int compareTo(SortableColumn o, int column) {
	    int c = column >= 0 ? ((String) elementAt(column)).compareTo((String) ((Row) o).elementAt(column)) : 0;
	    // Ties, and every comparison when column is negative, fall back to n, so column -1
	    // restores the insertion order 1, 2, 3.
	    return c != 0 ? c : n - ((Row) o).n;
	}
    }

    @Test
    void sortingKeepsTheSelectionOnItsRow() {
	MultiColumnList list = new MultiColumnList(null, 4, 1);
	Row[] rows = { new Row(1, "c"), new Row(2, "a"), new Row(3, "b") };
	for (Row r : rows)
	    list.addRow(r);
	list.select(0);

	list.setSortColumn(0);
	list.sort();
	assertSame(rows[1], list.getRow(0));
	// Row "c" was selected at index 0; after the sort gives a, b, c, it sits at index 2.
	assertSame(rows[0], list.getRow(list.getSelectedIndex()));

	list.setSortColumn(-1);
	list.sort();
	assertEquals(0, list.getSelectedIndex());
    }
}
