/*
 * Stand-in for the JDK 1.1 class sun.net.URLCanonicalizer, which is gone from the JDK and could
 * not be loaded from the class path in package sun.net on JDK 17 (java.base owns it). Placed in
 * MiniBrowser's package so that it needs no import.
 */
package sunw.jdt.util.ui;

/**
 * Turns a partial address the user typed into a full URL.
 */
public class URLCanonicalizer {

    /**
     * Text with a scheme is kept; otherwise a scheme is guessed from the host prefix
     * ("ftp." gives ftp, "gopher." gives gopher, anything else http).
     */
    public String canonicalize(String s) {
	s = s.trim();
	int colon = s.indexOf(':');
	int slash = s.indexOf('/');
	boolean port = colon + 1 < s.length() && Character.isDigit(s.charAt(colon + 1));
	if (colon > 0 && (slash < 0 || colon < slash) && !port)
	    return s;
	if (s.startsWith("//"))
	    s = s.substring(2);
	String lower = s.toLowerCase();
	if (lower.startsWith("ftp."))
	    return "ftp://" + s;
	if (lower.startsWith("gopher."))
	    return "gopher://" + s;
	return "http://" + s;
    }
}
