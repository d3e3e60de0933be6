package sunw.jdt.mail;

import java.io.IOException;

////
//	Method Evaluations:
//	
//	Handles transportation of e-mail
////

abstract public class Transport
{
	// Instance Variables
	private boolean	debug = false;

	public synchronized void setDebug(boolean debug)
	{
		this.debug = debug;
	}

	////
	//	Method Evaluations:
	//	
	//	Creates the transport for the given protocol
	////
	public static Transport getTransport(String protocol) throws MessagingException
	{
		Object newObject = null;
	
		try
		{
			// Get the class name of the transport
			String className =	"sunw.jdt.mail." + protocol.toLowerCase() + "." + protocol.toUpperCase() + "Transport";
			Class thisClass = Class.forName(className);

			// Get the appropriate transport
			newObject = thisClass.newInstance();
		}
		catch (Exception e)
		{
			// Every failure, including a null protocol, is reported as this one message.
			throw new MessagingException("Unknown Protocol");
		}

		return (Transport)newObject;
	}

	public abstract void connect(String hostname, int port, String username, String password) throws IOException;

	public abstract void connect() throws IOException;

	public abstract void send(Message message, Address[] addresses) throws MessagingException, IOException;
}
