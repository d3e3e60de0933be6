/*
 * Pairs an encoding code with a charset name, both set at construction.
 */
package sunw.jdt.mail.internet;

class EncodingInfo {

	int encoding;
	String charset;

	EncodingInfo(int e, String c) {
	    encoding = e;
	    charset  = c;
	}

}
