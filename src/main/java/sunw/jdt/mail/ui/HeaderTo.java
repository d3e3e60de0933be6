package sunw.jdt.mail.ui;

import sunw.jdt.mail.Address;
import sunw.jdt.mail.Envelope;
import sunw.jdt.mail.Folder;
import sunw.jdt.mail.Message;
import sunw.jdt.mail.MessagingException;

/**
 * The HeaderTo adapter class.
 */
public class HeaderTo implements MailHeader {

    private boolean showname = true;

/**
 * Constructor.
 */

    public HeaderTo() {
	showname = MailResource.getBooleanProp("mailview.showname", true);
    }


/**
 * Implement the MailHeader interface. 
 * Return a header item given a MailFolder, index of 
 * the message to get from, and an Envelope.
 * @param fold Folder (not used).
 * @param msgno Message number (not used).
 * @param flags Message flags (not used).
 * @param env Envelope where the header item will be extracted from.
 * @return The extracted header.
 */
    
    public Object getHeaderItem(Folder fold, int msgno, int flags, 
				Envelope env) {
	return new CaseIndependentString(getTo(env));
    }

/**
 * Implement the MailHeader interface. 
 * Return a header item given a Message.
 * @param msg The Message where the header item will be extracted from.
 * @return The extracted header.
 */

    public Object getHeaderItem(Message msg) {
	try {
	    return new CaseIndependentString(getTo(msg.getEnvelope()));
	} catch (MessagingException e) {
	    return "";
	}
    }

    private String getTo(Envelope env) {
	try {
	    String user;
	    StringBuffer buff = new StringBuffer();
	    Address[] to;

	    if ((to = env.getRecipients(Envelope.TO)) != null)
		for (int i=0; i < to.length; i++) {

		    user = null;

		    if (showname)
			user = to[i].getPersonal();

		    if (user == null)
			user = to[i].getAddress();

		    buff.append(user);

		    if (i < to.length - 1)
			buff.append(", ");
		}
	    return buff.toString();
	} catch (MessagingException e) {
	    return "";
	}
    }
}
