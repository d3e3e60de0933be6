package sunw.jdt.mail.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.FileNameMap;
import java.net.URLConnection;

/**
 * Guess content type of a stream containing object data according to
 * file's contents.
 *
 */

public class DataTypingUtility {
    /**
     * Passed as length to mean no byte limit.
     */
    public static final int ALL = -1;

    /**
     * Guess the content type of a stream according to the content stored
     * in it.  Examine and possibly mark/reset the InputStream to determine
     * its content type.
     *
     * @param is 	InputStream to be examined.
     * @return 		A string containing the mime type of the data in the stream;
     *                  null if the stream couldn't be examined.
     */
    public static String guessContentTypeFromPrefix(InputStream is) {
	try {
	    // if possible mark the stream at current position
	    if (!is.markSupported()) is = new BufferedInputStream(is);
	    // The read limit of 10 covers the four bytes read below. The stream must be back at its
	    // start before guessContentTypeFromStream reads its own prefix.
	    is.mark(10); // be sure to store at least 10 bytes or mark/reset will
	    // be of no use to us

	    // check for PostScript
	    int byte1 = is.read();
	    int byte2 = is.read();
	    int byte3 = is.read();
	    int byte4 = is.read();
	    is.reset(); // reset state of stream to it's original state
	    // "%!PS" is the PostScript signature.
	    if (byte1 == '%' && byte2 == '!' && byte3 == 'P' && byte4 == 'S') {
		return "application/postscript";
	    } else {
		// The JDK sniffer needs mark support, which the wrapping above guarantees; it may return
		// null.
		return URLConnection.guessContentTypeFromStream(is);
	    }

	} catch (Exception e) {
	    // Any failure, including a failed reset, yields null.
	    return null;
	}
    }

    private static FileNameMap map = null;
    private static boolean inited = false;

    private static FileNameMap winmap = null;
    private static boolean wininited = false;

    /**
     * Decide the mime-type of a file based on it's filename
     *
     * @param name the name of the file
     * @return 	The mime-type 
     */
    public static String guessContentTypeFromName(String name) {

	// A case-insensitive prefix match on "Windows" selects the platform table.
	String osname = System.getProperty("os.name");

	String returnString = null;
	if (osname.regionMatches(true, 0, "Windows", 0, 7)) {
	    // load in filemap data - only try this once, we don't care
	    // whether it fails or not
	    if (!wininited) {
		// The flag is set before the attempt, so a failure is never retried.
		wininited = true;
		try {
		    Class mstable;
		    // The class is loaded by reflection, so its absence only surfaces as an exception
		    // caught below.
		    mstable = Class.forName("sunw.jdt.datatypes.launchapp.AppLaunch");
		    java.lang.reflect.Method ms = mstable.getMethod("getDefaultTable", (Class[])null);
		    winmap = (FileNameMap) ms.invoke(null,(Object[])null);
		    returnString = winmap.getContentTypeFor(name);
		    if (returnString != null) return(returnString);
		} catch (Exception e) {
		    // do nothing; we'll use the default method of
		    // finding the content type if searching the windows
		    // registry did not work
		}
	    } else if (winmap != null) {
		returnString = winmap.getContentTypeFor(name);
		if (returnString != null) return(returnString);
	    }
	}

	if (!inited) { // load in filemap data - only try this once
	    inited = true;
	    try {
		Class mstable;
		mstable = Class.forName("sun.net.www.MimeTable");
		java.lang.reflect.Method ms = mstable.getMethod("getDefaultTable", (Class[])null);
		map = (FileNameMap)ms.invoke(null, (Object[])null);
	    } catch (Exception e) {}
	}
	// Falls back to the default table when the platform lookup gave nothing.
	if (returnString==null && map != null) // current method failed
	    returnString = map.getContentTypeFor(name);

	return returnString;

    }

    /**
     * Guess the content type of a stream according to the content stored
     * in it.  InputStream is needed instead of Reader, because we need
     * to examine 8bit values to determine what character set the file
     * might be encoded with.
     *
     * @param is 	InputStream to be examined
     * @param length 	Maximum number of bytes to inspect
     * @return A string containing the mime type of the data in the stream
     */
    public static String guessContentTypeFromStream(InputStream is,
	    int length) {

	// The buffer is at most 4096 bytes, smaller when the byte limit is smaller.
	int buflen = 4096;
	if (length != ALL && length < buflen)
	    buflen = length;
	byte[] buf = new byte[buflen]; 
	int len;
	CheckOutputStream ic = new CheckOutputStream(
		CheckOutputStream.CHECK_8BIT |
		CheckOutputStream.CHECK_NONPRINTABLE);

	while (true) {
	    if (length == ALL || length > 0) {
		try {
		    if ((len = is.read(buf, 0,
			    (length == ALL || length > buflen) ? buflen : length)) == -1)
			break;
		} catch (IOException eof) {
		    break;
		}
		try {
		    ic.write(buf, 0, len);
		} catch (IOException allcheckspassed) {
		    // Any 8-bit or control byte marks the data as binary.
		    return "application/octet-stream";
		}
		if (length != ALL)
		    length -= len;
	    } else
		break;
	}

	return "text/plain";
    }

    /**
     * Guess the content type of an array of bytes according to the content stored
     * in it, by examining 8bit and non-printable values.
     *
     * @param arrayOfBytes	Array of bytes to examine
     * @param offset		Offset into array of bytes where data for inspection begins
     * @param length 		Maximum number of bytes to inspect
     * @return A string saying the mime type of the bytes
     */
    public static String guessContentTypeFromByteArray(byte[] arrayOfBytes, int offset, int length) {

	// Same checks as for streams; the first offending byte ends the scan.
	CheckOutputStream ic = new CheckOutputStream(
		CheckOutputStream.CHECK_8BIT |
		CheckOutputStream.CHECK_NONPRINTABLE);

	try {
	    ic.write(arrayOfBytes, offset, length);
	} catch (IOException allcheckspassed) {
	    return "application/octet-stream";
	}

	return "text/plain";
    }

    /**
     * An array of bytes is converted into a String.
     *
     * @param arrayOfBytes	Array of bytes to examine
     * @param start		Where bytes of interest start
     * @param end 		Where bytes of interest end
     * @return String representation of array of bytes
     */
    public static String toString(byte[] arrayOfBytes, int start, int end) {

	// end is exclusive. Each byte is cast straight to char, so only 0x00 to 0x7F keep their value;
	// byte 0xE9 (-23) becomes U+FFE9.
	int len = end - start;
	char[] cBuf = new char[len];
	for (int i = 0, j = start; i < len; i++, j++)
	    cBuf[i] = (char)arrayOfBytes[j];
	return (new String(cBuf));
    }
}
