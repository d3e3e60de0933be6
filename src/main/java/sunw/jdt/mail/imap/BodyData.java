/*
 * Holds the raw bytes of a fetched body section.
 */
package sunw.jdt.mail.imap;

final class BodyData {
	public byte[] data;

	BodyData() {
	}

	BodyData(byte[] data) {
		this.data = data;
	}
}
