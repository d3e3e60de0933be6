/*
 * Stand-in for the address book's (NameView's) directory entry, part of a small working
 * replacement of the address book sunw.jdt.dex. An entry is a set of named attributes read from
 * the people file (see Person).
 */
package sunw.jdt.dex.objects;

import java.util.Hashtable;

/**
 * One address book entry: attribute names mapped to their text. Attributes are asked for by the
 * numeric ids of the address book; NAMES and IDS pair the names used in the people file and in
 * format strings with those ids.
 */
public class DexObject {

	/** Attribute names known to this address book, in the order of IDS. */
	static final String[] NAMES = { "OBJECT_CLASS", "SURNAME", "GIVEN_NAME", "EMAIL",
		"MAIL_STORE" };

	/** Ids of the attributes in NAMES: object class, surname, given name, e-mail, mail store URL. */
	static final int[] IDS = { 1000001, 2000000, 2000001, 2000021, 2000073 };

	/** Attribute name to value; names are upper case. */
	protected Hashtable attrs;

	protected DexObject(Hashtable attrs) {
		this.attrs = attrs;
	}

	/**
	 * Returns the attribute's text, or null when the entry has none. An id this address book
	 * does not know is a failure.
	 */
	public String getAttr(int id) throws DexObjectException {
		for (int i = 0; i < IDS.length; i++) {
			if (IDS[i] == id)
				return (String) attrs.get(NAMES[i]);
		}
		throw new DexObjectException("unknown attribute id " + id);
	}

	/**
	 * Returns the id of the named attribute (e.g. "GIVEN_NAME"), or -1 when there is none.
	 */
	public static int getAttrId(String name) {
		for (int i = 0; i < NAMES.length; i++) {
			if (NAMES[i].equalsIgnoreCase(name))
				return IDS[i];
		}
		return -1;
	}
}
