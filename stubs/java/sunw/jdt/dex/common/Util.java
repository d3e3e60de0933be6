/*
 * Stand-in for the address book's (NameView's) text utilities, part of a small working
 * replacement of the address book sunw.jdt.dex.
 */
package sunw.jdt.dex.common;

import java.util.Properties;

import sunw.jdt.dex.objects.DexObject;
import sunw.jdt.dex.objects.DexObjectException;

/**
 * Builds text from address book entries.
 */
public class Util {

	/**
	 * Fills a format such as GIVEN_NAME " " SURNAME from the entry: bare words are attribute
	 * names (a missing attribute gives nothing), quoted strings are taken as they are. The result
	 * is trimmed, so "Ann Lee", or "Lee" without a given name. The properties are not needed.
	 * An unknown attribute name or an unclosed quote is a failure.
	 */
	public static String getFormattedString(Properties props, String format, DexObject o)
			throws DexObjectException {
		StringBuffer sb = new StringBuffer();
		int i = 0;
		int n = format.length();
		while (i < n) {
			char c = format.charAt(i);
			if (Character.isWhitespace(c)) {
				i++;
			} else if (c == '"') {
				int end = format.indexOf('"', i + 1);
				if (end < 0)
					throw new DexObjectException("unclosed quote in " + format);
				sb.append(format.substring(i + 1, end));
				i = end + 1;
			} else {
				int end = i;
				while (end < n && !Character.isWhitespace(format.charAt(end))
						&& format.charAt(end) != '"')
					end++;
				String name = format.substring(i, end);
				int id = DexObject.getAttrId(name);
				if (id < 0)
					throw new DexObjectException("unknown attribute " + name);
				String v = o.getAttr(id);
				if (v != null)
					sb.append(v);
				i = end;
			}
		}
		return sb.toString().trim();
	}
}
