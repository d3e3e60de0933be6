package sunw.jdt.mail;

/**
 * This represents the exception that is thrown when a write
 * is not allowed.
 */
  
public class IllegalWriteException extends MessagingException {

    /**
     * Creates the exception with no detail message.
     */
    public IllegalWriteException() {
	super();
    }

    public IllegalWriteException(String s) {
	super(s);
    }
}
