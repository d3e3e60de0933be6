package sunw.jdt.mail.search;

import sunw.jdt.mail.Address;
import sunw.jdt.mail.Message;
import sunw.jdt.mail.MessagingException;

/**
 * Matches when a recipient of the given type (1 To, 2 Cc, 3 Bcc) equals the
 * given address or contains its text.
 */
public class RecipientTerm extends Term {
    public int type;
    public Address address;

    public RecipientTerm(int type, Address address) {
	this.type = type;
	this.address = address;
    }

    public boolean match(Message msg) throws MessagingException {
	return AddressMatch.any(msg.getEnvelope().getRecipients(type), address);
    }
}
