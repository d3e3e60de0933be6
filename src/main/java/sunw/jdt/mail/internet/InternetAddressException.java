package sunw.jdt.mail.internet;

import sunw.jdt.mail.AddressException;

/** 
 * This exception is thrown whenever there is a parse 
 * failure on an Internet address string.
 *
 */

public class InternetAddressException extends AddressException {

    /**
     * String in which the error was detected. Could be null.
     */
    protected String ref;
    
    /**
     * Position in the <code>ref</code> string indicating the location 
     * of the error. Could be -1 when no specific location, or indeed
     * string, is relevant.
     */
    protected int pos = -1;

    public InternetAddressException() {}

    /**
     * Constructor
     *
     * @param message  The error string.
     */

    public InternetAddressException(String message) {
	super(message);
    }

    /**
     * Constructor
     *
     * @param message  The error string.
     * @param ref      The string in which the error was detected.
     */

    public InternetAddressException(String message, String ref) {
	super(message);
	this.ref = ref;
    }

    /**
     * Constructor
     *
     * @param message  The error string.
     * @param ref      The string in which the error was detected.
     * @param pos      The position of the error in <code>ref</code>.
     */

    public InternetAddressException(String message, String ref, int pos) {
	super(message);
	this.ref = ref;
	this.pos = pos;
    }

    public String getRef() {
	return this.ref;
    }

    public int getPos() {
	return this.pos;
    }

    /**
     * Ref and position are appended only when present. Example: "... in string ``a>'' at position
     * 1".
     */
    public String toString() {
	
	String s = getClass().getName();
	String m = super.getMessage();
	if (m != null) s += ": " + m;

	if (ref == null) return s;
	s += " in string ``" + ref + "''";

	if (this.pos < 0) return s;

	s += " at position " + pos;

	return s;
    
    }

    /**
     * Adds the trimmed ref but never the position, then wraps the text through newlines.
     */
    public String getMessage() {
        String s = super.getMessage();
        // wrap the message onto several lines

        if (ref == null) return s == null ? s : newlines(s);
	s += " in string ``" + ref.trim() + "''";
	return newlines(s);
    }

    /**
     * Also prints the message to standard output. Lines break at spaces, with each break placed at
     * the last space no more than pad (32) characters past the current line start.
     */
    private String newlines(String s) {
        System.out.println("\n" + s);
        int pad = 32;
        StringBuffer sb = new StringBuffer();
        int bot = 0;
        int lastbreaker;
        int white = s.indexOf(' ');
        if (white == -1) return s;
        while (white != -1) {
            lastbreaker = -1;
            while ((white - bot <= pad || lastbreaker < 0) && white != -1) {
                lastbreaker = white;
                white = s.indexOf(' ', white+1);
            }
            // On the last stretch the rest is emitted whole if it fits in pad. Otherwise it is
            // split once more at the last space found.
            if (white == -1) {
                if (s.length() - bot <= pad)
                    sb.append(s.substring(bot));
                else {
                    sb.append(s.substring(bot, lastbreaker));
                    bot = lastbreaker +1;
                    sb.append('\n');
                    sb.append(s.substring(bot));
                }
            } else {
                sb.append(s.substring(bot, lastbreaker));
                sb.append('\n');
                bot = lastbreaker +1;
                lastbreaker = 0;
            }
        }
        return sb.toString();
    }
}
