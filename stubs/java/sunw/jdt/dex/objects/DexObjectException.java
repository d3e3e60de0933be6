/*
 * Stand-in for the address book's (NameView's) failure to read an entry, part of a small
 * working replacement of the address book sunw.jdt.dex.
 */
package sunw.jdt.dex.objects;

/**
 * Thrown when an address book entry or one of its attributes cannot be read.
 */
public class DexObjectException extends Exception {

	public DexObjectException(String msg) {
		super(msg);
	}
}
