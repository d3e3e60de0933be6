/*
 * Stand-in for the address book's (NameView's) action description, part of a small working
 * replacement of the address book sunw.jdt.dex.
 */
package sunw.jdt.dex.dialog;

/**
 * One action button of a NameViewDialog: its label, the listener told of the chosen entry, and
 * the data handed back with the event.
 */
public class NameViewData {

	String label;

	NameViewListener listener;

	Object data;

	public NameViewData(String label, NameViewListener listener, Object data) {
		this.label = label;
		this.listener = listener;
		this.data = data;
	}
}
