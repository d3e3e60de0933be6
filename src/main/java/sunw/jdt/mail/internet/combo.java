/*
 * Pairs a name string with an integer action code, stored exactly as passed.
 */
package sunw.jdt.mail.internet;

class combo {
    String name;
    int action;

    combo(String n, int a) {
	name = n;
	action = a;
    }
}
