/*
 * Builds the From column value as a CaseIndependentString of all sender entries joined with ", ".
 * The showname setting is read once at construction from the mailview.showname property, with true
 * as the default. It decides whether personal names are preferred over addresses.
 */
package sunw.jdt.mail.ui;

import sunw.jdt.mail.Address;
import sunw.jdt.mail.Envelope;
import sunw.jdt.mail.Folder;
import sunw.jdt.mail.Message;
import sunw.jdt.mail.MessagingException;

/**
 * A column header that displays the From fields of
 * envelope objects.
 * @see sunw.jdt.mail.ui.MailHeader
 */
public class HeaderFrom implements MailHeader {
    private boolean showname = true;

    public HeaderFrom() {
	// see if we should display personal names instead of email addresses
	showname = MailResource.getBooleanProp("mailview.showname", true);
    }

    public Object getHeaderItem(Folder f, int msgno,
					int flags, Envelope env) {
	return new CaseIndependentString(getFrom(env));
    }

    public Object getHeaderItem(Message msg) {
	try {
	    return new CaseIndependentString(getFrom(msg.getEnvelope()));
	} catch (MessagingException me) {
	    // Unlike the Folder path, a failure here returns a plain empty string, not a
	    // CaseIndependentString.
	    return "";
	}
    }

    private String getFrom(Envelope env) {
	try {
	    StringBuffer buffer = new StringBuffer();
	    Address addresses[];
	    
	    if ((addresses = env.getFrom()) != null) { 
		for (int i = 0; i < addresses.length; i++) {
		    String name = null;
		    // When showname is false or the personal name is null, the bare address is shown
		    // instead.
		    if (showname)
			name = addresses[i].getPersonal();
		    if (name == null)
			name = addresses[i].getAddress();

		    buffer.append(name);
		    if (i < addresses.length - 1) {
			buffer.append(", ");
		    }
		}
	    }
	    return buffer.toString();

	} catch (MessagingException ex) {
	    return "";
	}
    }
}
