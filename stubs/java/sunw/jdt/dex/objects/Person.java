/*
 * Stand-in for the address book's (NameView's) person entry, part of a small working replacement
 * of the address book sunw.jdt.dex. People come from a small text file, by default ~/.jdt/people,
 * another file if the system property jdt.dex.people names one. Entries are separated by blank
 * lines; each line of an entry is "NAME: value" with the names LOGIN, GIVEN_NAME, SURNAME,
 * EMAIL and MAIL_STORE; lines starting with "#" are comments. The user's own entry (LOGIN =
 * the login name, used for the "$NAMEVIEW" settings) needs a MAIL_STORE. Example:
 *
 *   LOGIN: ann
 *   GIVEN_NAME: Ann
 *   SURNAME: Lee
 *   EMAIL: ann@example.test
 *   MAIL_STORE: imap://ann@localhost
 */
package sunw.jdt.dex.objects;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * An address book entry of class "Person", with the login name of its owner.
 */
public class Person extends DexObject {

	Person(Hashtable attrs) {
		super(attrs);
		attrs.put("OBJECT_CLASS", "Person");
	}

	/** The login name the entry belongs to, or null. */
	public String getLogin() {
		return (String) attrs.get("LOGIN");
	}

	/**
	 * Text a search is matched against: names, e-mail and login, lower case.
	 */
	public String getSearchText() {
		StringBuffer sb = new StringBuffer();
		String[] keys = { "GIVEN_NAME", "SURNAME", "EMAIL", "LOGIN" };
		for (int i = 0; i < keys.length; i++) {
			Object v = attrs.get(keys[i]);
			if (v != null)
				sb.append(v).append(' ');
		}
		return sb.toString().toLowerCase();
	}

	/** "Given Surname <e-mail>", as the address list shows the entry. */
	public String toString() {
		String s = "";
		if (attrs.get("GIVEN_NAME") != null)
			s += attrs.get("GIVEN_NAME") + " ";
		if (attrs.get("SURNAME") != null)
			s += attrs.get("SURNAME");
		s = s.trim();
		if (attrs.get("EMAIL") != null)
			s += (s.length() > 0 ? " " : "") + "<" + attrs.get("EMAIL") + ">";
		return s;
	}

	/** The people file: system property jdt.dex.people, else ~/.jdt/people. */
	public static File getPeopleFile() {
		String f = System.getProperty("jdt.dex.people");
		if (f == null)
			f = System.getProperty("user.home") + File.separator + ".jdt"
				+ File.separator + "people";
		return new File(f);
	}

	/**
	 * Reads every person of the people file, in file order. A missing file is an empty address
	 * book.
	 */
	public static Vector readAll() throws DexObjectException {
		Vector people = new Vector();
		File f = getPeopleFile();
		if (!f.exists())
			return people;
		try {
			BufferedReader in = new BufferedReader(new FileReader(f));
			try {
				Hashtable entry = new Hashtable();
				String line;
				while ((line = in.readLine()) != null) {
					line = line.trim();
					int colon = line.indexOf(':');
					if (line.length() == 0) {
						// a blank line ends the entry
						if (!entry.isEmpty())
							people.addElement(new Person(entry));
						entry = new Hashtable();
						continue;
					}
					if (line.startsWith("#") || colon < 0)
						continue;
					String value = line.substring(colon + 1).trim();
					if (value.length() > 0)
						entry.put(line.substring(0, colon).trim().toUpperCase(), value);
				}
				if (!entry.isEmpty())
					people.addElement(new Person(entry));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new DexObjectException("cannot read " + f + ": " + e.getMessage());
		}
		return people;
	}
}
