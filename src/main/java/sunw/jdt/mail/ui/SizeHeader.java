/*
 * Wraps a message size for sorting and display; a negative size displays as a localized unknown
 * text.
 */
package sunw.jdt.mail.ui;

import sunw.jot.Sortable;

/**
 * Sortable holder for a message size
 */
class SizeHeader implements Sortable {
    private int size;

    public SizeHeader(int size) {
        this.size = size;
    }

    public String toString() {
        if (size < 0) {
            return MailResource.getString(
                       "mailview.headersize.unknown",
                       true);
        } else {
            return (new Integer(size)).toString();
        }
    }

    public int compareTo(Object other) {
        if (other instanceof SizeHeader) {
            // Subtraction gives the order, e.g. 300 against 120 yields 180, positive; any
            // non-SizeHeader compares equal.
            return size - ((SizeHeader) other).size;
        } else {
            return 0;
        }
    }
}
