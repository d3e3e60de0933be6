/*
 * Plain holder for the fields of one fetched envelope; IMAPEnvelope copies the address vectors
 * into arrays.
 */
package sunw.jdt.mail.imap;

import java.util.Date;
import java.util.Vector;

final class EnvelopeData {
	public Date date;
	public String subject;
	public Vector from;
	public Vector sender;
	public Vector replyTo;
	public Vector to;
	public Vector cc;
	public Vector bcc;
	public String in_reply_to;
	public String message_id;
}
