package sunw.jdt.mail.file;

// Folder name matching with IMAP-style % and * wildcards

class match {
    /**
     * '%' matches any run without a separator, '*' matches any run, and other characters match
     * literally. A separator of (char)0 removes the separator limit on '%'. Running off the end of
     * either string counts as no match.
     */
    public static boolean path(String path, String pattern, char seperator) {
	try {
	    return path(path, 0, path.length(), pattern, 0, pattern.length(), seperator);
	} catch (StringIndexOutOfBoundsException sioob) {
	    return false;
	}
    }

    private static boolean path(String path, int pstart, int pend, String pattern, int sstart, int send, char seperator)
					throws StringIndexOutOfBoundsException {
	char c;

	while (true) {
	    if (sstart >= send) {
		if (pstart < pend) {
		    return false;
		} else {
		    return true;
		}
	    }

	    switch (c = pattern.charAt(sstart)) {
	    // Tries each split point for '%', stopping after the attempt at a separator, so '%' never
	    // consumes one.
	    case '%':
		if (++sstart >= send) {
		    // % matches the rest of the name as long as there
		    // are no more seperators.

		    if (seperator != (char)0 && path.indexOf(seperator, pstart) >= 0) {
			return false;
		    } else {
			return true;
		    }
		}

		// else we gotta look for a match of the rest of the
		// path.. pretty much like * but we can't go past a
		// seperator

		do {
		    // try the rest
		    if (path(path, pstart, pend, pattern, sstart, send, seperator)) {
			return true;
		    }

		} while (path.charAt(pstart) != seperator && ++pstart < pend);

		// all failed
		return false;
	    // Tries every remaining split point for '*'.
	    case '*':
		if (++sstart >= send) {
		    // * matches the rest of the string
		    return true;
		}

		// else we gotta look for a match of the rest of the
		// path

		do {
		    // try the rest
		    if (path(path, pstart, pend, pattern, sstart, send, seperator)) {
			return true;
		    }

		    // next iteration ..
		} while (++pstart < pend);

		// all failed
		return false;
	    default:
		if (pstart >= pend || c != path.charAt(pstart)) {
		    // not a match
		    return false;
		}

		// else it's a match .. goto the next step
		++pstart;
		++sstart;
		break;
	    }
	}
    }

    /**
     * Answers whether anything below the directory path could still match. For example, "mail/"
     * against "mail/%" is true, and "mail/a/" against "mail/%" is false. Callers pass paths that
     * end in a separator.
     */
    public static boolean dir(String path, String pattern, char seperator) {
	try {
	    return dir(path, 0, path.length(), pattern, 0, pattern.length(), seperator);
	} catch (StringIndexOutOfBoundsException sioob) {
	    return false;
	}
    }

    private static boolean dir(String path, int pstart, int pend, String pattern, int sstart, int send, char seperator)
					throws StringIndexOutOfBoundsException {
	char c;
	while (true) {
	    if (sstart >= send) {
		if (pstart < pend) {
		    return false;
		} else {
		    return true;
		}
	    }

	    switch (c = pattern.charAt(sstart)) {
	    case '%':
		// The path is used up, so the remaining pattern can match names inside this directory.
		if (pstart >= pend) {
		    // % matches the rest of the name as long as there
		    // are no more seperators.  The rest of the name matches
		    // so it's ok to return true.
		    return true;
		} else if (++sstart >= send) {
		    // % matches the rest of the name as long as there
		    // are no more seperators.  But, there are seperators
		    // so we can't return true. Return false.
		    return false;
		}

		// else we gotta look for a match of the rest of the
		// path.. pretty much like * but we can't go past a
		// seperator

		do {
		    // try the rest
		    if (dir(path, pstart, pend, pattern, sstart, send, seperator)) {
			return true;
		    }

		} while (path.charAt(pstart) != seperator && ++pstart < pend);

		// '%' stopped on a separator that is the last character of the path, which counts as a
		// match.
		if (pstart+1 == pend) {
		    // % matched the rest of the string
		    return true;
		}

		// all failed
		return dir(path, pstart, pend, pattern, sstart, send, seperator);
	    // '*' can cross separators, so any subtree may match.
	    case '*':
		// anything goes from here .. so we know we return true
		return true;
	    default:
		// The path ended partway through the pattern. Deeper names can match only if the pattern
		// continues with a separator.
		if (pstart >= pend) {
		    // out of name .. but is it a path seperator?
		    if (c != seperator) {
			// the alternative is that we have a % matching
			// the last part of a name.. and we didn't punt
			// there because we wanted a % at the end of the
			// name to match names without a ending separator
			return false;
		    } else {
			// pattern (i.e. path) is seperator and name has
			// ended, so condition is true
			return true;
		    }
		} else if (c != path.charAt(pstart)) {
		    // not a match
		    return false;
		}

		// else it's a match .. goto the next step
		++pstart;
		++sstart;
		break;
	    }
	}
    }
}
