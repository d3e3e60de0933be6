package sunw.jdt.mail;

/**
 * One header field of a message: its name and its value.
 */
public class Header {

    private String name;
    private String value;

    public Header(String name, String value) {
	this.name = name;
	this.value = value;
    }

    /** The name as stored, in its original case. */
    public String getName() {
	return name;
    }

    public String getValue() {
	return value;
    }
}
