package sunw.jdt.util.props;

/**
 * Thrown when a property set cannot be written.
 */
public class JDTPropertiesException extends Exception {
    public JDTPropertiesException(String msg) {
	super(msg);
    }
}
