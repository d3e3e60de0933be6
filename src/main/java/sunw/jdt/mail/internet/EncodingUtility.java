package sunw.jdt.mail.internet;

import sunw.jdt.mail.DtDataType;
import sunw.jdt.mail.Message;
import sunw.jdt.mail.Multipart;
import sunw.jdt.mail.util.CheckOutputStream;

/**
 * An utility class that computes the content-transfer-encoding and
 * the character-set to be used for a DtDataType object. 
 * 
 * @see sunw.jdt.mail.DtDataType
 * @see sunw.jdt.mail.Message
 * @see sunw.jdt.mail.Multipart
 *
 */

public class EncodingUtility {


    /** 
     * Return the encoding and character set to be used for the object.
     * <P>
     *
     * Messages and multiparts get encoding E7BIT and no character set.
     * Text objects are written to a CheckOutputStream: if checkPassed()
     * reports a hit the encoding is QP, otherwise E7BIT. Any other object
     * gets encoding BASE64.
     * <P>
     *
     * @param	part 	the object to be encoded
     * @param	cs	the character set to report
     * @param	rigid	true to also check for non-printable characters,
     *			line length and whitespace
     * 
     */

    public static EncodingInfo getEncodingInfo(DtDataType part, String cs, 
						boolean rigid) {

	//  Messages and multiparts are not checked
	if (part instanceof Message || part instanceof Multipart) {
	    return new EncodingInfo(InternetBody.E7BIT, null);
	}

	// Only text is written out and checked. Any other part gets BASE64 without its content being read.
	if (part.isText()) {

	    // The 8-bit check always applies. Rigid mode adds the other three checks.
	    int check = CheckOutputStream.CHECK_8BIT; 
	    if (rigid) {
		check |= CheckOutputStream.CHECK_NONPRINTABLE |
		    CheckOutputStream.CHECK_LINELENGTH |
			CheckOutputStream.CHECK_WHITESPACE;

	    }
	    CheckOutputStream cos = new CheckOutputStream(check);
	    try {
		// Write failures are ignored. The result then depends only on the bytes that reached cos
		// before the failure.
		part.putByteStream(cos);
	    } catch (Exception ex) {}
	    // cs is returned as given and is not checked against the content.
	    if (cos.checkPassed())
		return new EncodingInfo(InternetBody.QP, cs);
	    else
		return new EncodingInfo(InternetBody.E7BIT, cs);
	} else {
	    return new
		EncodingInfo(InternetBody.BASE64, cs);
	}

    }

    /** 
     * A utility method that decides if the given string contains only
     * US-ASCII characters.
     */

    public static boolean isOnlyAscii(String s) {
	// Characters up to 0x7f count as ASCII. A null string throws NullPointerException.
	char c[] = s.toCharArray();	
	for (int i =0 ; i<c.length; i++) {
	    if (c[i] > 0x7f)
		return false;
	}
	return true;
    }

}
