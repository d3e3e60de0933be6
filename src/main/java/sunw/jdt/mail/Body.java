/*
 * Abstract message part. It declares size, type, disposition, description, file name, stream and
 * header operations for subclasses, and itself only stores and returns the DtDataType content. As
 * a DtDataSource, a body can hand its bytes to a data type through getInputStream.
 */
package sunw.jdt.mail;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

public abstract class Body implements DtDataSource {
  public static final int ATTACHMENT = 1; // Attachment Content Disposition
  public static final int INLINE     = 2; // Inline Content Disposition

  /**
   * Null until setContent is called; getContent returns it unchanged.
   */
  protected DtDataType content;
  
  public abstract int			getSize()			throws MessagingException;
  public abstract String		getContentType()		throws MessagingException;
  public abstract int			getDisposition()		throws MessagingException;
  public abstract void			setDisposition(int disposition)	throws MessagingException;
  public abstract String		getDescription()		throws MessagingException;
  public abstract void			setDescription(String description) throws MessagingException;
  public abstract void			setFileName(String filename)    throws MessagingException;
  public abstract String		getFileName()			throws MessagingException;
  public          DtDataType		getContent()			throws MessagingException{return content;};
  public          void			setContent(DtDataType content)  {this.content = content;};
  public abstract void			putByteStream(OutputStream os)	throws Exception;
  /**
   * Narrows the DtDataSource throws clause from Exception to MessagingException.
   */
  public abstract InputStream		getInputStream()		throws MessagingException;
  protected abstract void		saveChanges()			throws MessagingException;
  public abstract Multipart		createMultipart()		throws MessagingException;
  
  /* Header Management Methods */
  
  public abstract String[] getHeaders(String header_name)  throws MessagingException;
  public abstract void setHeader(String header, String value)  throws MessagingException;
  public abstract void addHeader(String header, String value)  throws MessagingException;
  public abstract void removeHeader(String header)  throws MessagingException;
  public abstract Enumeration getAllHeaders()  throws MessagingException;
  public abstract Enumeration getMatchingHeaders(String[] names)  throws MessagingException;
  public abstract Enumeration getNonMatchingHeaders(String[] names)  throws MessagingException;
}
