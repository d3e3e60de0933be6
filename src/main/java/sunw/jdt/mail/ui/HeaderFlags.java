package sunw.jdt.mail.ui;

import sunw.jdt.mail.Envelope;
import sunw.jdt.mail.Folder;
import sunw.jdt.mail.Message;
import sunw.jdt.mail.MessagingException;

/**
 * Component for displaying the a messages flags
 * @see sunw.jdt.mail.ui.MailHeader
 */
public class HeaderFlags implements MailHeader {

    public Object getHeaderItem(Folder folder, int msgno, int flags,
				Envelope envelope) {
	// On failure the message is shown as seen, with no attachments.
	try {
	    return new FlagsHeader(flags, envelope.hasAttachments());
	} catch (MessagingException me) {
	    return new FlagsHeader(Message.SEEN, false);
	}
    }

    public Object getHeaderItem(Message msg) {
	try {
	    return new FlagsHeader(msg.getFlags(),
				msg.getEnvelope().hasAttachments());
	} catch (MessagingException me) {
	    return new FlagsHeader(Message.SEEN, false);
	}
    }
}
