package sunw.jdt.mail.ui;

import java.util.Vector;

import sunw.jot.Sort;
import sunw.jot.Sortable;

/**
 * A container holding a single Object that can be sorted.
 * Strings are compared ignoring case; other objects are
 * compared with Sort.compare.
 *
 *	SortItem item = new SortItem(someObject);
 */
public class SortItem extends java.util.Vector implements Sortable {

    public SortItem(Object obj) {
	// The held object is also stored as this Vector's single element.
	this.obj = obj;
	addElement(obj);
    }

    /**
     * This initializer runs before the constructor body, which replaces it, so obj always ends up
     * as the constructor argument.
     */
    Object obj = new Object();
    /**
     *  Compares the held objects of this and another SortItem.
     */
    public final int compareTo(Object another) {
        // The other object must be a SortItem, or the cast throws ClassCastException.
        SortItem theOthersItem = (SortItem)another;
        Object others = theOthersItem.obj;
		/*
		 * If we are dealing with strings, then convert them to uppercase,
		 * otherwise just compare what we have.
		 */
        Object mine = null;
		// Two strings are uppercased first so case is ignored, making "apple" and "APPLE" equal.
		// Mixed or non-string objects go to Sort.compare unchanged.
		if (obj instanceof String && others instanceof String) {
		    mine =((String)obj).toUpperCase();
	        Object theirs = ((String)others).toUpperCase();
		    return sunw.jot.Sort.compare(mine,
			    			theirs);
		} else {
		    return sunw.jot.Sort.compare(obj,
			    			others);
		}
    }
}
