package sunw.jdt.mail.imap;

/**
 * Encodes mailbox names for IMAP in modified UTF-7 (RFC 3501, 5.1.3):
 * printable ASCII stands for itself, '&' becomes "&-", and every run of other
 * characters becomes '&', the modified base64 of its UTF-16 code units
 * (',' for '/', no padding) and '-'.
 */
class BASE64MailboxEncoder {

    static final String ALPHABET =
	"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+,";

    static String encode(String name) {
	if (name == null)
	    return null;
	StringBuffer sb = new StringBuffer();
	int n = name.length();
	for (int i = 0; i < n; ) {
	    char c = name.charAt(i);
	    if (c >= 0x20 && c <= 0x7e) {
		sb.append(c);
		if (c == '&')
		    sb.append('-');
		i++;
		continue;
	    }
	    // A run of characters outside printable ASCII.
	    sb.append('&');
	    int bits = 0, nbits = 0;
	    for (; i < n && ((c = name.charAt(i)) < 0x20 || c > 0x7e); i++) {
		bits = bits << 16 | c;
		nbits += 16;
		while (nbits >= 6) {
		    nbits -= 6;
		    sb.append(ALPHABET.charAt(bits >> nbits & 63));
		}
	    }
	    if (nbits > 0)
		sb.append(ALPHABET.charAt(bits << (6 - nbits) & 63));
	    sb.append('-');
	}
	return sb.toString();
    }
}
