package sunw.jdt.mail.internet;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Vector;

import sunw.jdt.mail.Header;

/**
 * The header fields of a message or body part, in their order. Each entry
 * keeps its raw line(s) without line terminators; folded continuation lines
 * stay with their field, joined by '\n'. Names compare without regard to
 * case. Also decodes and encodes RFC 2047 encoded words.
 */
public class InternetHeaders implements Cloneable {

    private Vector headers = new Vector();	// of hdr

    public InternetHeaders() {
    }

    public Object clone() {
	try {
	    InternetHeaders h = (InternetHeaders)super.clone();
	    h.headers = (Vector)headers.clone();	// hdr entries are never changed in place
	    return h;
	} catch (CloneNotSupportedException e) {
	    return null;
	}
    }

    // The unfolded value of a raw header line, trimmed.
    private static String value(hdr h) {
	String l = h.line;
	int i = l.indexOf(':');
	if (i < 0)
	    return "";
	StringBuffer sb = new StringBuffer();
	for (int j = i + 1; j < l.length(); j++) {
	    char c = l.charAt(j);
	    if (c != '\r' && c != '\n')
		sb.append(c);
	}
	return sb.toString().trim();
    }

    /**
     * All values of the named header, trimmed, or null if there is none.
     */
    public String[] getHeaders(String name) {
	Vector v = new Vector();
	for (int i = 0; i < headers.size(); i++) {
	    hdr h = (hdr)headers.elementAt(i);
	    if (name.equalsIgnoreCase(h.getName()))
		v.addElement(value(h));
	}
	if (v.size() == 0)
	    return null;
	String[] s = new String[v.size()];
	v.copyInto(s);
	return s;
    }

    /** The first value of the named header, or null. */
    public String getHeader(String name) {
	String[] s = getHeaders(name);
	return s == null ? null : s[0];
    }

    /**
     * Replaces the first header of this name in place and removes the
     * others; appends it if absent. A null value removes the header.
     */
    public void setHeader(String name, String value) {
	if (value == null) {
	    removeHeader(name);
	    return;
	}
	boolean found = false;
	for (int i = 0; i < headers.size(); i++) {
	    hdr h = (hdr)headers.elementAt(i);
	    if (name.equalsIgnoreCase(h.getName())) {
		if (found) {
		    headers.removeElementAt(i--);
		} else {
		    headers.setElementAt(new hdr(h.getName(), value), i);
		    found = true;
		}
	    }
	}
	if (!found)
	    addHeader(name, value);
    }

    /** Sets the header with the value encoded in the charset if it is not ASCII. */
    public void setHeader(String name, String value, String charset) {
	setHeader(name, encodeText(value, charset));
    }

    public void addHeader(String name, String value) {
	headers.addElement(new hdr(name, value));
    }

    public void removeHeader(String name) {
	for (int i = headers.size() - 1; i >= 0; i--) {
	    if (name.equalsIgnoreCase(((hdr)headers.elementAt(i)).getName()))
		headers.removeElementAt(i);
	}
    }

    /**
     * Adds one raw line; a line starting with a space or tab continues
     * the previous header.
     */
    public void addHeaderLine(String line) {
	if (line.length() > 0 && (line.charAt(0) == ' ' || line.charAt(0) == '\t')
		&& headers.size() > 0) {
	    hdr h = (hdr)headers.lastElement();
	    h = new hdr(h.line + "\n" + line);
	    headers.setElementAt(h, headers.size() - 1);
	} else {
	    headers.addElement(new hdr(line));
	}
    }

    // Enumerates Header objects (lines false) or raw lines (lines true),
    // all of them (names null) or those whose name is (match) or is not in names.
    private Enumeration select(String[] names, boolean match, boolean lines) {
	Vector v = new Vector();
	for (int i = 0; i < headers.size(); i++) {
	    hdr h = (hdr)headers.elementAt(i);
	    if (names != null) {
		boolean in = false;
		for (int j = 0; j < names.length && !in; j++)
		    in = names[j].equalsIgnoreCase(h.getName());
		if (in != match)
		    continue;
	    }
	    v.addElement(lines ? (Object)h.line : new Header(h.getName()));
	}
	return v.elements();
    }

    public Enumeration getAllHeaders() {
	return select(null, true, false);
    }

    public Enumeration getMatchingHeaders(String[] names) {
	return select(names, true, false);
    }

    public Enumeration getNonMatchingHeaders(String[] names) {
	return select(names, false, false);
    }

    public Enumeration getAllHeaderLines() {
	return select(null, true, true);
    }

    public Enumeration getMatchingHeaderLines(String[] names) {
	return select(names, true, true);
    }

    public Enumeration getNonMatchingHeaderLines(String[] names) {
	return select(names, false, true);
    }

    /**
     * Decodes the RFC 2047 encoded words (=?charset?B|Q?text?=) of a
     * header value. White space between two encoded words is dropped;
     * words that cannot be decoded stay as they are.
     */
    public static String decodeHeader(String s) {
	if (s == null || s.indexOf("=?") < 0)
	    return s;
	StringBuffer out = new StringBuffer();
	StringBuffer space = new StringBuffer();	// white space not yet written
	boolean lastEncoded = false;
	int i = 0, n = s.length();
	while (i < n) {
	    char c = s.charAt(i);
	    if (c == ' ' || c == '\t' || c == '\r' || c == '\n') {
		space.append(c);
		i++;
		continue;
	    }
	    int end = i;
	    while (end < n && " \t\r\n".indexOf(s.charAt(end)) < 0)
		end++;
	    String word = s.substring(i, end);
	    String dec = decodeWord(word);
	    if (dec == null) {
		out.append(space).append(word);
		lastEncoded = false;
	    } else {
		if (!lastEncoded)
		    out.append(space);
		out.append(dec);
		lastEncoded = true;
	    }
	    space.setLength(0);
	    i = end;
	}
	out.append(space);
	return out.toString();
    }

    // Decodes one encoded word, or returns null if it is not a valid one.
    private static String decodeWord(String w) {
	if (!w.startsWith("=?") || !w.endsWith("?=") || w.length() < 8)
	    return null;
	int q1 = w.indexOf('?', 2);
	if (q1 < 0 || q1 + 3 > w.length() - 2 || w.charAt(q1 + 2) != '?')
	    return null;
	String charset = w.substring(2, q1);
	int star = charset.indexOf('*');	// RFC 2231 language suffix
	if (star >= 0)
	    charset = charset.substring(0, star);
	char enc = Character.toUpperCase(w.charAt(q1 + 1));
	String text = w.substring(q1 + 3, w.length() - 2);
	try {
	    byte[] b;
	    if (enc == 'B')
		b = base64(text);
	    else if (enc == 'Q')
		b = qword(text);
	    else
		return null;
	    if (b == null)
		return null;
	    return new String(b, MimeCharset.toJavaCharset(charset));
	} catch (UnsupportedEncodingException e) {
	    return null;
	}
    }

    private static byte[] base64(String text) {
	ByteArrayOutputStream bos = new ByteArrayOutputStream();
	int bits = 0, nbits = 0;
	for (int i = 0; i < text.length(); i++) {
	    char c = text.charAt(i);
	    if (c == '=')
		break;
	    int v = BASE64EncoderStream.ALPHABET.indexOf(c);
	    if (v < 0)
		return null;
	    bits = (bits << 6) | v;
	    nbits += 6;
	    if (nbits >= 8) {
		nbits -= 8;
		bos.write((bits >> nbits) & 0xff);
	    }
	}
	return bos.toByteArray();
    }

    private static byte[] qword(String text) {
	ByteArrayOutputStream bos = new ByteArrayOutputStream();
	for (int i = 0; i < text.length(); i++) {
	    char c = text.charAt(i);
	    if (c == '_') {
		bos.write(' ');
	    } else if (c == '=') {
		if (i + 2 >= text.length())
		    return null;
		try {
		    bos.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
		} catch (RuntimeException e) {
		    return null;
		}
		i += 2;
	    } else {
		bos.write(c);
	    }
	}
	return bos.toByteArray();
    }

    /**
     * Encodes text that is not pure ASCII as RFC 2047 "B" encoded words in
     * the charset (null: the locale's MIME charset); ASCII text and null are
     * returned unchanged.
     */
    public static String encodeText(String text, String charset) {
	if (text == null || EncodingUtility.isOnlyAscii(text))
	    return text;
	if (charset == null)
	    charset = MimeCharset.getDefaultMIMECharset();
	String jcs = MimeCharset.toJavaCharset(charset);
	String mcs = MimeCharset.toMIMECharset(charset);
	String prefix = "=?" + mcs + "?B?";
	int max = 75 - prefix.length() - 2;	// room for base64 text in one word
	StringBuffer out = new StringBuffer();
	int i = 0;
	try {
	    while (i < text.length()) {
		// Take as many whole characters as fit into one word.
		int j = i;
		byte[] b = new byte[0];
		while (j < text.length()) {
		    int k = j + Character.charCount(text.codePointAt(j));
		    byte[] t = text.substring(i, k).getBytes(jcs);
		    if ((t.length + 2) / 3 * 4 > max && j > i)
			break;
		    b = t;
		    j = k;
		}
		if (out.length() > 0)
		    out.append(' ');
		out.append(prefix)
		   .append(new String(BASE64EncoderStream.encode(b, 0, b.length, false), "ISO-8859-1"))
		   .append("?=");
		i = j;
	    }
	} catch (UnsupportedEncodingException e) {
	    return text;
	}
	return out.toString();
    }
}
