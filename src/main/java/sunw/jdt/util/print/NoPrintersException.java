package sunw.jdt.util.print;

/**
 * Thrown when there is no printer to print on; getResource() gives the text that says why.
 */
public class NoPrintersException extends Exception {

    private String resource;

    public NoPrintersException(String resource) {
	super(resource);
	this.resource = resource;
    }

    /** The reason, shown by Printers.showNoPrintersNotice. */
    public String getResource() {
	return resource;
    }
}
