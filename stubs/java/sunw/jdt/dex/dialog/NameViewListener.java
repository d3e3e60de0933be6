/*
 * Stand-in for the address book's (NameView's) listener interface, part of a small working
 * replacement of the address book sunw.jdt.dex.
 */
package sunw.jdt.dex.dialog;

import java.util.EventListener;

/**
 * Told when the user chooses an address book entry for an action.
 */
public interface NameViewListener extends EventListener {

	public void nameViewActionPerformed(NameViewEvent e);
}
