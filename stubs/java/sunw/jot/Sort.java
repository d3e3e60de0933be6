package sunw.jot;

import java.util.Vector;

/**
 * Stands in for the tree-browser toolkit sunw.jot of another program.
 * Compares objects in their natural order and sorts arrays and Vectors in place.
 */
public class Sort {

    /**
     * Compares two objects: null first, then a Sortable by its own compareTo
     * (falling back to the text when it cannot take the other object), two
     * Numbers by value, anything else by its text.
     */
    public static int compare(Object a, Object b) {
	if (a == null || b == null)
	    return (a == null ? 0 : 1) - (b == null ? 0 : 1);
	if (a instanceof Sortable) {
	    try {
		return ((Sortable)a).compareTo(b);
	    } catch (ClassCastException e) {
		// e.g. a failed header fetch left a plain String in the column
	    }
	}
	if (a instanceof Number && b instanceof Number)
	    return Double.compare(((Number)a).doubleValue(), ((Number)b).doubleValue());
	return a.toString().compareTo(b.toString());
    }

    /**
     * Sorts the array in place, ascending by compare().
     */
    public static void quickSort(Object[] a) {
	quickSort(a, 0, a.length - 1);
    }

    /**
     * Sorts the Vector's elements in place, ascending by compare().
     */
    public static void quickSort(Vector v) {
	synchronized (v) {
	    Object[] a = new Object[v.size()];
	    v.copyInto(a);
	    quickSort(a);
	    for (int i = 0; i < a.length; i++)
		v.setElementAt(a[i], i);
	}
    }

    /**
     * Three-way partition, fast on many equal elements.
     */
    private static void quickSort(Object[] a, int lo, int hi) {
	while (lo < hi) {
	    Object pivot = a[(lo + hi) >>> 1];
	    int lt = lo, i = lo, gt = hi;
	    while (i <= gt) {
		int c = compare(a[i], pivot);
		if (c < 0)
		    swap(a, lt++, i++);
		else if (c > 0)
		    swap(a, i, gt--);
		else
		    i++;
	    }
	    // Recurse into the smaller part, loop on the larger one.
	    if (lt - lo < hi - gt) {
		quickSort(a, lo, lt - 1);
		lo = gt + 1;
	    } else {
		quickSort(a, gt + 1, hi);
		hi = lt - 1;
	    }
	}
    }

    private static void swap(Object[] a, int i, int j) {
	Object t = a[i];
	a[i] = a[j];
	a[j] = t;
    }
}
