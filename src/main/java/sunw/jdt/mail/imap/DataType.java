/*
 * Tags a parsed value with its kind (atom, astring, literal or list) and an optional charset.
 */
package sunw.jdt.mail.imap;

import sunw.jdt.mail.internet.EncodingUtility;

final class DataType { public final static int
	ATOM=1, ASTRING=2, LITERAL=3, LIST=4;
	public int type;
	public Object data;
	public String charset;

	DataType() {}
	DataType(int type, Object data) {
		this.type=type;
		this.data=data;
	}

	DataType(int type, Object data, String charset) {
		this(type, data);
		this.charset=charset;
		// An all-ASCII string keeps no charset, since none is needed to send it.
		if ((data instanceof String) && EncodingUtility.isOnlyAscii((String)data)) {
			this.charset=null;
		}
	}
}
