/*
 * A string wrapper for sorting through Sortable that compares by the lower-cased text, computed
 * once and cached, while toString returns the original text. A null string becomes the empty
 * string.
 */
package sunw.jdt.mail.ui;

import sunw.jot.Sortable;

public class CaseIndependentString implements Sortable {

    CaseIndependentString (String string) {
	if (string == null)
	    string = "";
	this.string = string;
    }

    protected String getComparableString () {
	if (!cached) {
	    baseString = string.toLowerCase();
	    cached = true;
	}

	return baseString;
    }

    public int compareTo (Object obj) {
	CaseIndependentString cis = (CaseIndependentString)obj;
	return getComparableString().compareTo(cis.getComparableString());
    }
    
    public String toString () {
	return string;
    }

    protected String string;
    protected boolean cached = false;
    protected String baseString;
}
