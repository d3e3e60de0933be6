package sunw.jdt.mail;

/**
 * A MethodNotSupportedException notifies clients that a problem has occured with the email
 *
 */
public class MethodNotSupportedException extends MessagingException
{
	// Constructor methods
	public MethodNotSupportedException()
	{
		super();
	}
	/**
	 * A MessagingException subclass, so handlers for that also catch this.
	 */
	public MethodNotSupportedException(String description)
	{
		super(description);
	}
}
