package sunw.jdt.mail.search;

import sunw.jdt.mail.Address;
import sunw.jdt.mail.Message;
import sunw.jdt.mail.MessagingException;

/**
 * Matches when a sender address equals the given address or contains its text.
 */
public class FromTerm extends Term {
    public Address address;

    public FromTerm(Address address) {
	this.address = address;
    }

    public boolean match(Message msg) throws MessagingException {
	return AddressMatch.any(msg.getEnvelope().getFrom(), address);
    }
}
