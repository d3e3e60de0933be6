package sunw.jdt.mail.ui;

import sunw.jdt.mail.Envelope;
import sunw.jdt.mail.Folder;
import sunw.jdt.mail.Message;

/**
 * HeaderMessageNumber implements header for the number of the message.
 */


public class HeaderMessageNumber implements MailHeader {

    /**
     * Uses the number alone; the folder, flags and envelope are ignored.
     */
    public Object getHeaderItem(Folder folder, int num, int flags, Envelope e) {
	return new Integer(num);
    }

    public Object getHeaderItem(Message m) {
	return new Integer(m.getMessageNumber());
    }
}
