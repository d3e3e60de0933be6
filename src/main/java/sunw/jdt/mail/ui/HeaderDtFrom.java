/*
 * Builds a sender column value that pairs the joined From names with a colour taken from the first
 * x-mailer header: red when it contains "dtmail", blue for "mailview", none otherwise. Both entry
 * points reach getDtFrom, which returns a DtFrom.
 */
package sunw.jdt.mail.ui;

import java.awt.Color;

import sunw.jdt.mail.Address;
import sunw.jdt.mail.Envelope;
import sunw.jdt.mail.Folder;
import sunw.jdt.mail.Message;
import sunw.jdt.mail.MessagingException;

/**
 * Column header that composes a Dt from address
 * from a message's from and x-mailer fields.
 * @see sunw.jdt.mail.ui.MailHeader
 */
public class HeaderDtFrom implements MailHeader {
    public Object getHeaderItem(Folder f, int msgno, int flags,
					Envelope env) {
	return getDtFrom(env);
    }

    public Object getHeaderItem(Message msg) {
	try {
	    return getDtFrom(msg.getEnvelope());
	} catch (MessagingException me) {
	    return "";
	}
    }

    protected Object getDtFrom(Envelope env) {
	String from = getFrom(env);
	Color color = null;

	try {
	    String xmailer[] = env.getHeaders("x-mailer");
	    // Only the first x-mailer value is checked. Lowercasing makes the match case-insensitive,
	    // and "dtmail" wins when both strings appear.
	    if (xmailer != null && xmailer[0] != null) {
		String xm = xmailer[0].toLowerCase();
		if (xm.indexOf("dtmail") != -1) {
		    color = Color.red;
		} else if (xm.indexOf("mailview") != -1) {
		    color = Color.blue;
		}
	    }
	} catch (MessagingException me) {
	    // A failed header lookup still yields a DtFrom, with no colour.
	    me.printStackTrace();
	}
	return new DtFrom(from, color);
    }

    private String getFrom(Envelope env) {
	try {
	    StringBuffer buffer = new StringBuffer();
	    Address addresses[];

	    if ((addresses = env.getFrom()) != null) { 
		for (int i = 0; i < addresses.length; i++) {
		    String name = addresses[i].getPersonal();
		    // Each address shows its personal name, or the bare address when none is set. Entries
		    // are joined with ", ".
		    if (name == null)
			name = addresses[i].getAddress();

		    buffer.append(name);
		    if (i < addresses.length - 1)
			buffer.append(", ");
		}
	    }
	    return buffer.toString();

	} catch (MessagingException ex) {
	    return "";
	}
    }
}
