package sunw.jdt.mail.nntp;

import sunw.jdt.mail.util.MessageSet;

/**
 * Various static utility methods to support the 
 * other classes in this package. 
 */
final class Util {

    static String toMessageSetString(MessageSet ms) { 

	StringBuffer sb = new StringBuffer(); 

	// Yields "7" when end is not past start and "7-12" otherwise, the range form XOVER takes.
	sb.append(ms.start); 
	if (ms.end > ms.start) { 
	    sb.append('-'); 
	    sb.append(ms.end); 
	} 
	return sb.toString(); 

    } 
}
