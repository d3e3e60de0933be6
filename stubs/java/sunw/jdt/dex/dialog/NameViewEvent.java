/*
 * Stand-in for the address book's (NameView's) event, part of a small working replacement of the
 * address book sunw.jdt.dex.
 */
package sunw.jdt.dex.dialog;

import java.awt.AWTEvent;

import sunw.jdt.dex.objects.DexObject;

/**
 * An entry chosen for an action. Id CHOSEN (2000) is the only one sent; the data is that of the
 * action's NameViewData.
 */
public class NameViewEvent extends AWTEvent {

	/** The user chose the entry for an action. */
	public static final int CHOSEN = 2000;

	private DexObject dexObject;

	private Object data;

	public NameViewEvent(Object source, int id, DexObject dexObject, Object data) {
		super(source, id);
		this.dexObject = dexObject;
		this.data = data;
	}

	/** The chosen entry, or null when there is none. */
	public DexObject getDexObject() {
		return dexObject;
	}

	public Object getData() {
		return data;
	}
}
