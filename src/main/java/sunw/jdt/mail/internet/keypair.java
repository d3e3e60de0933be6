/*
 * Pairs one character with a Vector, keeping the caller's Vector itself, not a copy.
 */
package sunw.jdt.mail.internet;

import java.util.Vector;

class keypair {
	char firstchar;
	Vector value;

	keypair(char f, Vector v) {
		firstchar = f;
		value = v;
    	}
}
