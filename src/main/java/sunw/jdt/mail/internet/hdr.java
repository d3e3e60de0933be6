package sunw.jdt.mail.internet;

class hdr {
    String name;
    String line;

    hdr(String l) {
	// The name is the trimmed text before the first colon, or the whole trimmed line if there is
	// none.
	int i = l.indexOf(':');
    	if (i < 0) {
	    name = l.trim();
	} else {
	    try {
	    	name = l.substring(0, i).trim();
	    } catch (StringIndexOutOfBoundsException e) {
	    	// XXX - should never happen
	    }
	}
	line = l;
    }

    hdr(String n, String l) {
	name = n;
	line = new StringBuffer(String.valueOf(n)).append(": ").append(l).toString();
    }

    String getName() {
	return name;
    }

    String getValue() {
	int i = line.indexOf(':');
	if (i < 0) {
	    return line;
	}
	// Skips the colon and a single space after it if present, matching ": " from the
	// two-argument constructor. "Subject: hi" gives "hi".
	int j = i + 1;
	if (j < line.length() && line.charAt(j) == ' ') {
	    j++;
	}
	return line.substring(j);
    }
}
