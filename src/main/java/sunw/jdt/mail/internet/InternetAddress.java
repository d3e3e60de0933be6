package sunw.jdt.mail.internet;

import java.util.StringTokenizer;
import java.util.Vector;

import sunw.jdt.mail.Address;
import sunw.jdt.mail.AddressException;

/**
 * This class represents an Internet email address
 * using the syntax of RFC822. The syntax is as follows :
 * <PRE>
 *	personal_business_name ` ` `<` RFC822_address `>`
 * </PRE>
 * A valid example of an RFC822 address is :
 * <PRE>
 *	root@localhost
 * </PRE>
 * <P>
 * Internet addresses are used to specify the sender/receiver
 * of a message. Addresses are typically specified using the 
 * literal string "From:" for the sender and "To:" for the receiver.
 * <P>
 * This class parses the Internet address string into the
 * desired structure. Note that just as this class will
 * accept any kind of addresses, it is also liberal in
 * the address check it performs. A strict check could certainly
 * be subclassed in.
 * 
 */

public class InternetAddress extends Address {

    /** Create an empty address */

    public InternetAddress() {}

    /** 
     * Create an address object by parsing the given address string.
     *
     * The protocol and host fields have null values. 
     *
     * @throws AddressException  If there is a parse error.
     */

    public InternetAddress(String address) throws AddressException {

	parse(address);

    }

    /** 
     * A constructor when the fields of the address are
     * known explicitly. The address string supplied to this constructor
     * should be the pure RFC822 address - no personal name etc, only
     * the RFC822 address syntax. No error checks are done.
     *
     */

    public InternetAddress(String protocol, String host, int port, 
	    String address, String personal) {
	// Fields are stored as given, with no parsing or validation.
	this.protocol = protocol;
	this.host = host;
	this.port = port;
	this.address = address;
	this.personal = personal;
    }

    /** 
     * A constructor when the fields of the address are
     * known explicitly. The address string supplied to this constructor
     * should be the pure RFC822 address - no personal name etc, only
     * the RFC822 address syntax. No error checks are done.
     *
     */

    public InternetAddress(String protocol, String host, int port, 
	    String address) {
	this.protocol = protocol;
	this.host = host;
	this.port = port;
	this.address = address;
    }

    // Documentation is inherited
    public String toString() {

	// A personal name is header-encoded and the address is wrapped in angle brackets. Without a
	// name only the address is returned, which may be null.
	StringBuffer sb = new StringBuffer();
	if (personal != null) {
	    sb.append(InternetHeaders.encodeText(personal, null) + " <" 
		      + address + ">");
	      return sb.toString();
	} else
	    return address;
    }

    // Documentation is inherited
    protected void parse(String s) throws AddressException {
	
	// The inherited parse runs first. The resulting address is then reparsed strictly and must
	// yield exactly one entry, whose fields replace this object's.
	super.parse(s);

	InternetAddress[] a = parseRFC822Address(address, true);
	if (a.length != 1)
	    throw new InternetAddressException("Illegal address", address);

	protocol = a[0].protocol;
	host = a[0].host;
	port = a[0].port;
	address = a[0].address;
	personal = a[0].personal;

    }

    /**
     * Parse the given address string and return an array of
     * InternetAddress objects.
     * <P>
     *
     * Quoted strings within the address are honored, i.e.
     * specials like ` ` '@' '.' and ',' within quotes still
     * belong to the token. Parenthesized text in front of a
     * route address, or a comment, is used as the personal name.
     * <P>
     *
     * A group address like `group:member1,member2;` is returned
     * as a single InternetAddress holding the whole group text.
     * <P>
     *
     * The members of a group should be ','-separated.
     *
     * @param	s		Address string
     * @param	strict		Perform strict/stringent parsing
     * @return 			Array of Internet addresses
     * @exception AddressException	If there is a parse error
     *
     */

    public static InternetAddress[] parseRFC822Address(String s, 
	boolean strict) throws AddressException {

	// Start/end bracket the current address and pstart/pend the personal name. -1 means not yet
	// seen. An address is emitted at each ',' outside a group, at each ';' and at the end of the
	// string.
	int start = -1;		// starting pos of address
	int end = -1;		// end pos of address
	int pstart = -1;		// starting pos of personal name
	int pend = -1;		// end pos of personal name
	int l = s.length();

	boolean nquote = false; // true when the next char is escaped
	int incomment = 0;	// nesting level - when scanning ( ... )
	boolean inroute = false;	// true when scanning < ... >
	boolean ingroup = false;	// true when scanning :
	boolean specialEncountered = false;

	char c;
	Vector v = new Vector();

	int i;
	for (i = 0; i < l; i++) {

	    c = s.charAt(i);

	    switch(c) {
	    case '<':
		specialEncountered = true;
		if (inroute) // should never happen
		    throw new InternetAddressException("Extra route-addr",
			    s, i);
		inroute = true;
		// Inside a group the route does not move start, so the group text stays whole until ';'.
		if (!ingroup) {
		    // Text before '<' becomes the personal name. Example: "Joe <j@x>" gives address "j@x"
		    // and personal "Joe".
		    if (start >= 0) {
			pstart = start;
			pend = i;
		    }
		    start = i + 1;
		}
		/* Scan until '>', honoring quotes */
		nquote = false;
		for (++i; i < l; i++) {
		    c = s.charAt(i);
		    if (nquote) {
			nquote = false;
		    } else {
			if (c == '\\')
			    nquote = true;
			else if (c == '>')
			    break;
		    }
		}
		if (i >= l)
		    throw new InternetAddressException("Missing '>'", s, i);
		// End stops at '>', so the bracket is left out of the address.
		end = i;
		break;

	    case '>':
		throw new InternetAddressException("Missing '<'", s, i);

	    case '(':	// a nested comment
		specialEncountered = true;
		incomment++;	
		// A comment after the address ends it there. A comment also supplies the personal name if
		// none was seen. Example: "j@x (Joe)" gives "j@x" and "Joe".
		if (start >= 0 && end == -1) 
		    end = i;
		if (pstart == -1)
		    pstart = i + 1;
		/* Scan until ')', honoring escapes */
		for (++i; i < l && incomment > 0; i++) {
		    c = s.charAt(i);
		    if (c == '\\')
			i++;
		    else if (c == ')')
			incomment--;
		    else if (c == '(')
			incomment++;
		}
		if (incomment > 0)
		    throw new InternetAddressException("Missing ')'", s, i);
		/*
		 * At this point, 'i' points to the last character
		 * of the comment (a ')'). The for() loop will therefore
		 * increment 'i' and we ll resume the scan at 'i'+1
		 */
		i--;
		// After the i-- above, i is at the closing ')', so the name substring excludes both
		// parentheses.
		if (pend == -1)
		    pend = i;
		break;

	    case ')':
		throw new InternetAddressException("Missing '('", s, i);

	    case '[':
		specialEncountered = true;
		/* Scan until ']' */
		for (++i; i < l; i++) {
		    c = s.charAt(i);
		    if (c == '\\')
			i++;
		    else if (c == ']')
			break;
		}
		if (i >= l)
		    throw new InternetAddressException("Missing ']'", s, i);
		break;

	    case '"':
		specialEncountered = true;
		// A quote opens the address if nothing has started, so a quoted local part stays inside
		// it.
		if (start == -1)
		    start = i;

		/* Scan until '"', honoring escapes */

		for (++i; i < l; i++) {
		    c = s.charAt(i);
		    if (c == '\\')
			i++;
		    else if (c == '"')
			break;
		}
		if (i >= l)
		    throw new InternetAddressException("Missing '\"'", s, i);
		break;

	    case ',':
		// A leading or doubled comma emits nothing and just clears the route and special state.
		if (start == -1) {	
		    // empty, continue
		    inroute = false;
		    specialEncountered = false;
		    start = end = -1;
		} else if (!ingroup) {
		    // With no route, the address runs up to the comma.
		    if (end == -1)
			end = i;

		    String addr = s.substring(start, end).trim(); 

		    // In non-strict mode a plain run of words is split on whitespace, one address per
		    // word. Example: "a b" gives a and b.
		    if (!specialEncountered && !strict) {
			StringTokenizer st = new StringTokenizer(addr);
			while (st.hasMoreTokens()) {
			    String a = st.nextToken();
			    checkAddress(a, false, strict);	
			    InternetAddress ma = new InternetAddress();
			    ma.setAddress(a);
			    v.addElement(ma);
			}
		    } else {
			checkAddress(addr, inroute, strict);
			InternetAddress ma = new InternetAddress();
			ma.setAddress(addr);
			if (pstart >= 0) {
			    ma.setPersonal(InternetHeaders.decodeHeader(
			      s.substring(pstart, pend).trim()
			    ));
			    // The name is cleared so that it does not carry over to the next address.
			    pend = pstart = -1;
			}
			v.addElement(ma);
		    }

		    inroute = false;
		    specialEncountered = false;
		    start = end = -1;
		}
		inroute = false;
		break;

	    case ' ':
	    case '\t':
	    case '\n':
	    case '\r':
		break; 

	    // Opens a group. Its members are not split at commas but kept as one entry when ';' closes
	    // it.
	    case ':':
		specialEncountered = true;
		if (ingroup)
		    throw new InternetAddressException("Nested group", s, i); 
		ingroup = true;
		break;

	    case ';':
		if (!ingroup) {
		    throw new InternetAddressException(
			"Illegal semicolon, not in group", s, i);
		}
		ingroup = false;
		InternetAddress a = new InternetAddress();
		// The group entry runs from its start through the ';' itself.
		a.setAddress(s.substring(start, i + 1).trim());
		v.addElement(a);
		inroute = false;
		start = end = -1;
		break;

	    default:
		if (start == -1) start = i;
		break;
	    }
	}

	// A trailing address with no closing ',' is handled like the ',' case above.
	if (start >= 0) {
	    if (end == -1) end = i;
	    String addr = s.substring(start, end).trim();

	    if (!specialEncountered && !strict) {
		StringTokenizer st = new StringTokenizer(addr);
		while (st.hasMoreTokens()) {
		    String a = st.nextToken();
		    checkAddress(a, false, strict);	
		    InternetAddress ma = new InternetAddress();
		    ma.setAddress(a);
		    v.addElement(ma);
		}
	    } else {
		checkAddress(addr, inroute, strict);
		InternetAddress a = new InternetAddress();
		a.setAddress(addr);
		if (pstart >= 0) {
		    a.setPersonal(InternetHeaders.decodeHeader(
			s.substring(pstart, pend).trim()
		    ));
		    pend = pstart = -1;
		}
		v.addElement(a);
	    }
	}

	// Empty or whitespace-only input gives a zero-length array, which parse() rejects.
	InternetAddress[] p = new InternetAddress[v.size()];
	v.copyInto(p);
	return p;	
    }

    /**
     * Any '"' in the string skips every check below.
     */
    private static void checkAddress(String s, boolean routeAddr, 
			    boolean strict) throws InternetAddressException {

	int start = 0, i;

        /*
         * Skip quoted strings.
         */
        if (s.indexOf('"') >= 0)
            return;

	// Strips a leading route list such as "@a,@b:". Each segment before ',' or ':' must begin with
	// '@'. Example: "@a,@b:u@c" leaves "u@c" to check.
	if (!strict || routeAddr) {
	    // Parse route-addr, if present
	    while ((i = indexOfAny(s, ",:", start)) >= 0) {
		// find route delimiter
		if (s.charAt(start) != '@')
		    throw new InternetAddressException("Illegal route-addr", s);
 		if (s.charAt(i) == ':') {
		    // end of address route-list
		    start = i + 1;
		    break;
		}
		else
		    // no, move on to the next character
		    start = i + 1;
	    }
	}
	// An '@' needs a local part before it and a domain after it. Example: "@x" and "u@" both fail.
	if ((i = s.indexOf('@', start)) >= 0) {
	    if (i == start) 
		throw new InternetAddressException("Missing local name", s);
	    if (i == s.length() - 1) 
		throw new InternetAddressException("Missing domain", s);
	} else {
	    // A strict route address must contain '@'. Otherwise a bare name is accepted if it has no
	    // whitespace.
	    if (routeAddr && strict)
		throw new InternetAddressException("Missing final '@domain'", 
						   s);
	    if (indexOfAny(s, " \t\n\r", start) >= 0)
		throw new InternetAddressException(
		    "Illegal whitespace in address", s);
	}
    }

    private static int indexOfAny(String s, String any) {
	return indexOfAny(s, any, 0);
    }

    /**
     * A start past the end gives -1 from the loop. A negative start makes charAt throw, which is
     * caught and also gives -1.
     */
    private static int indexOfAny(String s, String any, int start) {
	try {
	    int len = s.length();
	    for (int i = start; i < len; i++) {
		if (any.indexOf(s.charAt(i)) >= 0) {
		    return i;
		}
	    }
	    return -1;
	} catch (StringIndexOutOfBoundsException e) {
	    return -1;
	}
    }

}
