package sunw.jdt.mail;

/**
 * A Messaging Exception notifies clients that a problem has occured with the email
 *
 */
public class MessagingException extends Exception
{
	// Constructor methods
	public MessagingException()
	{
		super();
	}
	/**
	 * The description becomes the text returned by getMessage().
	 */
	public MessagingException(String description)
	{
		super(description);
	}
}
