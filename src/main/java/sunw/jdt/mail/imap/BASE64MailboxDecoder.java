package sunw.jdt.mail.imap;

/**
 * Decodes IMAP mailbox names from modified UTF-7 (RFC 3501, 5.1.3), the
 * inverse of BASE64MailboxEncoder. A malformed shift sequence is kept as it is.
 */
class BASE64MailboxDecoder {

    static String decode(String name) {
	if (name == null || name.indexOf('&') < 0)
	    return name;
	StringBuffer sb = new StringBuffer();
	int n = name.length();
	for (int i = 0; i < n; i++) {
	    char c = name.charAt(i);
	    if (c != '&') {
		sb.append(c);
		continue;
	    }
	    int end = name.indexOf('-', i + 1);
	    if (end < 0) {
		sb.append(name.substring(i));
		break;
	    }
	    if (end == i + 1) {
		sb.append('&');
	    } else {
		String d = decodeRun(name.substring(i + 1, end));
		sb.append(d != null ? d : name.substring(i, end + 1));
	    }
	    i = end;
	}
	return sb.toString();
    }

    // Decodes modified base64 into UTF-16 characters, or null if malformed.
    private static String decodeRun(String s) {
	StringBuffer sb = new StringBuffer();
	int bits = 0, nbits = 0;
	for (int i = 0; i < s.length(); i++) {
	    int v = BASE64MailboxEncoder.ALPHABET.indexOf(s.charAt(i));
	    if (v < 0)
		return null;
	    bits = bits << 6 | v;
	    nbits += 6;
	    if (nbits >= 16) {
		nbits -= 16;
		sb.append((char)(bits >> nbits & 0xffff));
	    }
	}
	// Leftover bits must be fewer than 6 and zero.
	if (nbits >= 6 || (bits & ((1 << nbits) - 1)) != 0)
	    return null;
	return sb.toString();
    }
}
