/*
 * Reports whether any non-null list entry matches the given address; a null list or null address
 * gives false.
 */
package sunw.jdt.mail.search;

import sunw.jdt.mail.Address;

/**
 * Address comparison shared by FromTerm and RecipientTerm.
 */
class AddressMatch {
    static boolean any(Address[] list, Address address) {
	if (list == null || address == null)
	    return false;
	for (int i = 0; i < list.length; i++) {
	    if (list[i] == null)
		continue;
	    if (list[i].getClass() == address.getClass() && list[i].equals(address))
		return true;
	    // Otherwise a case-insensitive substring test on the address strings.
	    if (Term.contains(list[i].getAddress(), address.getAddress()))
		return true;
	}
	return false;
    }
}
