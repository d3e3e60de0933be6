package sunw.jdt.mail;

/**
 * A MimeTypeNotFoundException notifies clients that a mime type has not been found for the given file
 *
 */
public class MimeTypeNotFoundException extends MessagingException
{
	// Constructor methods
	public MimeTypeNotFoundException()
	{
		super();
	}
	/**
	 * A MessagingException subclass, so handlers for that also catch this.
	 */
	public MimeTypeNotFoundException(String description)
	{
		super(description);
	}
}
