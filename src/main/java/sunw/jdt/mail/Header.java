package sunw.jdt.mail;

/**
 * One header field of a message, as the header enumerations give it: its name.
 */
public class Header {

    private String name;

    public Header(String name) {
	this.name = name;
    }

    /** The name as stored, in its original case. */
    public String getName() {
	return name;
    }
}
