/*
 * Holds a flags string; IMAPEnvelope passes responses carrying one to dispatch.
 */
package sunw.jdt.mail.imap;

final class FlagData {
	public String flags;

	FlagData() {}
	FlagData(String flags) { this.flags=flags; }
}
