package sunw.jdt.mail.ui;

import java.awt.Image;
import java.util.Date;

import sunw.jdt.mail.Envelope;
import sunw.jdt.mail.Folder;
import sunw.jdt.mail.Message;
import sunw.jdt.mail.MessagingException;

/**
 * Component for displaying the a messages
 * flag images and its date
 * @see sunw.jdt.mail.ui.MailHeader
 */
public class HeaderFlagsAndDate implements MailHeader {
    Image newHeaderFlag =
	    MailResource.getImage("mail.comp.folder.image.newmailFlag");

    Image attachmentHeaderFlag =
	    MailResource.getImage("mail.comp.folder.image.attachmentFlag");

    public Object getHeaderItem(Folder folder, int msgno, int flags,
					Envelope envelope) {
	return getDate(envelope, flags);
    }

    public Object getHeaderItem(Message msg) {
	try {
	    return getDate(msg.getEnvelope(), msg.getFlags());
	} catch (MessagingException me) {
	    return new DateAndFlagsHeaderItem(null, false);
	}
    }

    /**
     * Sent date first, received date if that is null. On failure the item gets a null date and no
     * flags.
     */
    private DateAndFlagsHeaderItem getDate(Envelope env, int flags) {
	try {
	    Date date = env.getSentDate();
	    if (date == null) {
		date = env.getReceivedDate();
	    }

	    DateAndFlagsHeaderItem di = new DateAndFlagsHeaderItem(date, false);
	    setFlags(di, flags, env);
	    return di;

	} catch (MessagingException me) {
	    return new DateAndFlagsHeaderItem(null, false);
	}
    }

    /**
     * An unseen message (SEEN clear) gets the new-mail image ahead of any attachment image. Only
     * one flag image is ever set.
     */
    private void setFlags(DateAndFlagsHeaderItem di, int flags, Envelope env) {
	try {
	    if ((flags & Message.SEEN) == 0) {
		di.setFlagImage(newHeaderFlag);

	    } else if (env.hasAttachments()) {
		di.setFlagImage(attachmentHeaderFlag);

	    } else {
		di.setFlagImage(null);
	    }
	} catch (MessagingException me) {
	    di.setFlagImage(null);
	}
	
	// The reference image is set to the attachment image on every path, even after a lookup
	// failure.
	di.setRefImage(attachmentHeaderFlag);
    }
}
