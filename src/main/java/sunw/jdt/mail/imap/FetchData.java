/*
 * Groups the parsed items of one fetch response by message number.
 */
package sunw.jdt.mail.imap;

import java.util.Vector;

final class FetchData {
	public int msgno;
	public Vector data;

	FetchData() {}
	FetchData(int msgno, Vector data) {
		this.msgno=msgno;
		this.data=data;
	}
}
