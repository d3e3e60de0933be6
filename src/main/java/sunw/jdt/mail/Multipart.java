package sunw.jdt.mail;

import java.awt.Component;
import java.awt.Image;
import java.io.OutputStream;
import java.net.URL;
import java.util.Vector;

import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.util.print.PrintOptions;
import sunw.jdt.util.print.TextPrintJob;

/**
 * The abstract superclass of multipart datatypes.
 *
 */
public abstract class Multipart implements DtDataType
{
	// Constructor
	protected Multipart()
	{
		super();
	}

	/**
	 * Holds Body objects in part order. getBody casts every element to Body.
	 */
	protected Vector bodies = new Vector();
	protected DtDataSource ds; 

	/************************************************************************************/
	/*                           DtDataType Interface                                   */
	/************************************************************************************/

	/**
	 * Returns the number of bodies in this multipart.
	 */
	public int countBodies() throws MessagingException
	{
		return bodies.size();
	}

	/**
	 * Returns the body part object located at the given index.
	 */
	public Body getBody( int index ) throws MessagingException
	{
		Body ret = null;
		try
		{
			// Negative or too-large indexes throw ArrayIndexOutOfBoundsException, which is caught
			// here and reported as MessagingException.
			ret = (Body)bodies.elementAt( index );
		}
		catch( IndexOutOfBoundsException e )
		{
			throw new MessagingException( "No such body part" );
		}
		
		return ret;
	}

	/**
	 * Creates a new body in this multipart and returns it.
	 */
	public abstract Body createBody() throws MessagingException;


	/**
	 * Creates a new body at the given index within this multipart.
	 */
	public Body createBody( int index ) throws MessagingException
	{
		Body ret = null;
		// Relies on createBody() appending the new body to bodies. It is then moved: with 3 bodies
		// and index 1, it ends at 1 and the old parts 1 and 2 shift to 2 and 3.
		if( index >= bodies.size() )
			ret = createBody();
		else
		{
			ret = createBody();
			bodies.removeElement( ret );
			try
			{
				bodies.insertElementAt( ret, index );
			}
			catch( ArrayIndexOutOfBoundsException e )
			{
				// With a negative index the new body has already been removed from bodies when
				// this is thrown.
				throw new MessagingException( "Invalid index" );
			}
		}
		
		return ret; 
	}


	/**
	 * Removes the given body from the Multipart.
	 */
	public boolean removeBody( Body _body ) throws MessagingException
	{
		// Removes the first element equal to _body. Returns false if there is none.
		return bodies.removeElement( _body );
	}


	/**
	 * Removes the body whose index corresponds to the given index from
	 * the Multipart.  
	 */
	public void removeBody( int index ) throws MessagingException
	{
		try
		{
			// Out-of-range indexes are ignored.
			bodies.removeElementAt( index );
		}
		catch( ArrayIndexOutOfBoundsException e )
		{
			// NOP. If this index does not exist.  
			return;
		}
	}

	// DtDataType

	/**
	 * Return an icon for this datatype; a multipart has none.
	 */
	public Image getIcon() throws Exception
	{
		return null;	
	}

	/**
	 * Return the name of this datatype
	 *
	 * @return name of this datatype
	 */
	public String getName() 
	{
		return "Multipart";
	}

	/**
	 * Return the help URL associated with this datatype.
	 *
	 * @return URL for this datatype.
	 */
	public URL getHelpURL() 
	{
		return MailResource.getURL("mailview.attachment.msg.help.url");
	}

	/**
	 * Get the content of this object, which is the multipart itself.
	 *
	 * @return the content object
	 *
	 */
	public Object getContent() throws Exception
	{
		return this;
	}

	/**
	 * Does nothing for a multipart.
	 *
	 * @param o the new content
	 */
	public void setContent(Object o) throws Exception
	{
	}

	/**
	 * Prints the first body if it is plain text.
	 */
	public void printContent(Object o) throws Exception
	{
		// Only the first part is printed, matched case-insensitively. o must be PrintOptions. An
		// empty multipart throws MessagingException.
		if (getBody(0).getContent().getContentType().toLowerCase().equals("text/plain"))
		{	
			TextPrintJob tpj = new TextPrintJob((PrintOptions)o);
			try
			{
				tpj.print ((String)((getBody(0)).getContent().getContent()));
			}
			finally
			{
				tpj.endJob();
			}
		}
	}
	

	/**
	 * Used to quickly indicate whether a datatype has any text content 
	 * to list in the callers.
	 */
	public boolean isText()
	{
		return false;
	};


	/**
	 * Return the Content-type of this datatype.
	 */
	abstract public String getContentType();

		
	/**
	 * Set the content type parameters on the content type of this
	 * datatype.  This will go with the value returned from
	 * getContentType.
	 */
	abstract public void setContentTypeParameters(String params);

		
	/**
	 * Get the Content type parameters of this
	 * datatype.  This will go with the value returned from
	 * getContentType.
	 */
	abstract public String getContentTypeParameters();
	
	

	/**
	 * Get a viewer suitable for this datatype.
	 */
	abstract public Component getViewer() throws Exception;
	

	/**
	 * Whether everything necessary for viewing this data is
	 * encapsulated in the viewer.
	 */
	abstract public boolean viewerSelfContained();
	

	/**
	 * Set the data source of this particular instance of this type
	 *
	 * @param dds the data source
	 */
	public void setDataSource(DtDataSource dds) 
	{
		ds = dds; 
	}


	/**
	 * Write a byte stream of the type to the given stream.
	 */
	abstract public void putByteStream(OutputStream os) throws Exception;


    /****************************************************************************************/
    /* Clonable Interface                                                                   */
    /****************************************************************************************/

    public Object clone() throws CloneNotSupportedException
    {
        // Shallow copy: the clone shares the same bodies Vector and data source.
        return (Multipart)super.clone();
    }
}
