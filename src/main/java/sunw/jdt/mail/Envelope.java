/*
 * Abstract message envelope covering sender, recipients by type, subject, dates, size, attachment
 * flag and headers, all declared for subclasses to supply. Only the reply-to pair has a body here:
 * reading returns the From list, and setting fails unless a subclass overrides it.
 */
package sunw.jdt.mail;

import java.util.Date;
import java.util.Enumeration;

public abstract class Envelope {
  /**
   * Recipient type codes passed to getRecipients, setRecipients and addRecipients.
   */
  public static final int TO  = 1;
  public static final int CC  = 2;
  public static final int BCC = 3;

  /**
   * setFrom takes either a whole list or a single address.
   */
  public abstract Address[]    getFrom()	                    throws MessagingException;
  public abstract void         setFrom(Address[] addresses)     throws MessagingException;
  public abstract void         setFrom(Address address)         throws MessagingException;
  public abstract Address[]    getRecipients(int RecipientType) throws MessagingException;
  public abstract void         setRecipients(int RecipientType, Address[] addresses)
    throws MessagingException;
  public abstract void         addRecipients(int RecipientType, Address[] addresses)
    throws MessagingException;
  /**
   * With no override, replies go to the From addresses.
   */
  public          Address[]    getReplyTo()		    throws MessagingException { return getFrom(); }
  public          void         setReplyTo(Address[] addresses)
    throws MessagingException {
    // A subclass that stores a reply-to list must override both methods, or getReplyTo keeps
    // returning the From list.
    throw new MethodNotSupportedException("setReplyTo");
  }
  public abstract String       getRawSubject()	    throws MessagingException;
  public abstract String       getSubject()		    throws MessagingException;
  public abstract void         setSubject(String subject)
    throws MessagingException;
  public abstract void         setSubject(String subject, String charset)
    throws MessagingException;
  public abstract int          getSize()		    throws MessagingException;
  public abstract Date         getSentDate()		    throws MessagingException;
  public abstract void         setSentDate(Date d)	    throws MessagingException;
  public abstract Date         getReceivedDate()	    throws MessagingException;
  public abstract void         setReceivedDate(Date d)  throws MessagingException;
  public abstract boolean      hasAttachments()	    throws MessagingException;
  public abstract String[]     getHeaders(String header_name)
    throws MessagingException;
  public abstract void         setHeader(String header, String value)
    throws MessagingException;
  public abstract void         addHeader(String header, String value)
    throws MessagingException;
  public abstract void         removeHeader(String header)
    throws MessagingException;
  public abstract Enumeration  getAllHeaders()
    throws MessagingException;
  public abstract Enumeration  getMatchingHeaders(String[] names)
    throws MessagingException;
  public abstract Enumeration  getNonMatchingHeaders(String[] names)
    throws MessagingException;
}
