/*
 * Gets a single header item for a message, either from the Message or from folder, message-number,
 * type and envelope data.
 */
package sunw.jdt.mail.ui;

import sunw.jdt.mail.Envelope;
import sunw.jdt.mail.Folder;
import sunw.jdt.mail.Message;

public interface MailHeader {
	public Object getHeaderItem(Message m);
	public Object getHeaderItem(Folder folder, int msgnum, int type, Envelope envelope);
}
