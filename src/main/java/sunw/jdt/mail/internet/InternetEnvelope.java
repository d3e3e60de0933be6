package sunw.jdt.mail.internet;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import sunw.jdt.mail.Address;
import sunw.jdt.mail.Envelope;
import sunw.jdt.mail.Header;
import sunw.jdt.mail.MessagingException;

/**
 * internet specific abstract of an envelope
 * meta information.
 */

public class InternetEnvelope extends Envelope implements Cloneable {
	/* Container for headers of the message. 
	 */
	protected InternetHeaders headerStore;

	/* The presence of attachments. */
	protected boolean has_attachments = false;

	/* The date the message was received. */
	protected java.util.Date receivedDate;

	/* Constructor.
	 */
	public InternetEnvelope() {
		headerStore = new InternetHeaders();
	}

        /**
         * As in InternetBody, the copy gets its own header store. receivedDate and the attachment
         * flag are copied as they are.
         */
        public Object clone() throws CloneNotSupportedException {
                 InternetEnvelope envelope = (InternetEnvelope)super.clone();
                 envelope.headerStore = (InternetHeaders) headerStore.clone();
                return envelope;
        }

	/* Get the "From:" 
	 */
	public Address[] getFrom() throws MessagingException {
		return(getAddressHeader("From"));
	}

	/* Set the "From:" 
	 */
	public void setFrom(Address from) throws MessagingException {
		// Writes from.toString() directly; the array form instead removes the header when given
		// null or an empty array.
		headerStore.setHeader("From", from.toString());
	}

	/* Set the "From:" 
	 */
	public void setFrom(Address[] from) throws MessagingException {
		setAddressHeader("From", from);
	}

	/* Add this InternetAddress to the existing From header 
	 * representation.
	 */
	public void addFrom(Address[] from) 
			throws MessagingException {
		addAddressHeader("From", from);
	}

	/* Get recipients of this InternetMessage.
	 */
	public Address [] getRecipients(int type) throws MessagingException {
		// type must be TO, CC or BCC; any other value throws MessagingException.
		return(getAddressHeader(getHeaderName(type)));
	}

	/* Set recipients of this InternetMessage.
	 */
	public void setRecipients(int type, Address[] add, String charset) 
			throws MessagingException {
		setAddressHeader(getHeaderName(type), add, charset);
	}
	
	/* Set recipients of this InternetMessage.
	 */
	public void setRecipients(int type, Address[] add) 
			throws MessagingException {
		setAddressHeader(getHeaderName(type), add);
	}
	
	/* Add these recipients to the existing recipient's representation.
	 */
	public void addRecipients(int type, Address[] add) throws MessagingException {
		addAddressHeader(getHeaderName(type), add);
	}
	
	/* Get the "Reply-To:" 
	 */
	public Address[] getReplyTo() throws MessagingException {
		// Without a Reply-To header the From addresses are returned, which may also be null.
		Address[] add = getAddressHeader("Reply-To");
		if(add == null) add = getFrom();

		return(add);
	}

	/* Set the "Reply-To:" 
	 */
	public void setReplyTo(Address[] as)
			throws MessagingException {
		setAddressHeader("Reply-To", as);
	}

	/** 
	 * Utility to translate Recipient types (TO, CC, BCC)
	 * to RFC822 header keywords 
	 */
	private final String getHeaderName(int type) throws MessagingException {
		String name;

		switch (type) {
		case TO:
			name = "To";
			break;
		case CC:
			name = "Cc";
			break;
		case BCC:
			name = "Bcc";
			break;
		default:
			throw new MessagingException("Invalid Recipient Type");
		}

		return(name);
	}

	/**
	 * Utility to massage a header string:
	 *	parse to RFC822 InternetAddress
	 */
	private final Address 
	[] getAddressHeader(String name) throws MessagingException {
		// Several headers of the same name are joined with "," and parsed as one list; the result
		// is null when none exist.
		String sv = getHeader(name, ",");
		
		if (sv == null) return(null);
		else return(InternetAddress.parseRFC822Address(sv, false));
	}
	
	/**
	 * Utility to massage an Address according to RFC822
	 */
	private final void setAddressHeader(String name, Address[] sv, String encoder) 
			throws MessagingException {

		// A null or empty array removes the header rather than writing an empty one.
		if (sv == null || sv.length == 0) {
			headerStore.removeHeader(name);
		} else {
			// Addresses are joined with ", ", so two addresses give "a, b".
			StringBuffer sb = new StringBuffer(addressText(sv[0], encoder));
			for (int i = 1; i < sv.length; i++) {
				// append ",addr"
				sb.append(", ").append(addressText(sv[i], encoder));
			}
			headerStore.setHeader(name, sb.toString());
		}
	}

	/**
	 * With an encoder only the personal name is encoded in it; the address is kept as it is.
	 */
	private static String addressText(Address a, String encoder) {
		if (encoder == null || a.getPersonal() == null || !(a instanceof InternetAddress))
			return a.toString();
		return InternetHeaders.encodeText(a.getPersonal(), encoder) + " <" + a.getAddress() + ">";
	}

	private final void setAddressHeader(String name, Address[] sv)
			throws MessagingException {
		setAddressHeader(name, sv, null);
	}

	private final void addAddressHeader(String name, Address[] sv)
			throws MessagingException {
		// A null array is ignored. A non-null one must have at least one element, since sv[0] is
		// read unconditionally.
		if (sv == null) return;

		StringBuffer sb = new StringBuffer(sv[0].toString());
		for (int i = 1; i < sv.length; i++) {
			// append ",addr"
			sb.append(", ").append(sv[i].toString());
		}

		// Adds another header of the same name instead of merging; getAddressHeader joins them
		// back when reading.
		headerStore.addHeader(name, sb.toString());
	}
			
	/* 
	 * Get the raw "Subject:" header.
	 */
	public String getRawSubject() throws MessagingException {
		// Only the first Subject header counts; the result is null when there is none.
		String s[] = headerStore.getHeaders("Subject");
		if(s == null) return(null);

		//only the first Subject header is used
		return(s[0]);
	}

	/* 
	 * Get the "decoded" subject
	 */
	public String getSubject() throws MessagingException {
		return(InternetHeaders.decodeHeader(getRawSubject()));
	}

	/* 
	 *  Set the "Subject:" header.
	 */
	public void setSubject(String s, String enc) throws MessagingException {
		headerStore.setHeader("Subject", s, enc);
	}

	/* 
	 *  Set the "Subject:" header.
	 */
	public void setSubject(String s) throws MessagingException {
		// The null encoding is passed on to the three-argument setHeader.
		headerStore.setHeader("Subject", s, null);
	}

	/* 
	 * Get the size of the InternetMessage
	 *	we must return size if we have at least something
	 *	to work with, otherwise return -1 if its unknown.
	 */
	public int getSize() throws MessagingException {
		//getContentSize takes into account its return value.
		int size = getContentSize();

		//do we have at least the content size?
		if(size >= 0) {
			// The result is -1 when Content-Length is missing or not a number; otherwise the
			// header size is added. With Content-Length 100 and header lines "From: a" and "To:
			// b", the size is 100 + 15 = 115.
			size += getHeaderSize();
		}

		//else -1
		return(size);
	}

	/* 
	 * Get the Sent date, parsed from the first "Date:" header.
	 * Returns null when there is no such header.
	 */
	public java.util.Date getSentDate() throws MessagingException {
		// Only the first Date header is parsed. A malformed one makes InternetDate.parse throw
		// IllegalArgumentException, which is unchecked.
		String s[] = getHeaders("Date");
		if(s == null) return(null);
		if(s.length <= 0) return(null);
		return(InternetDate.parse(s[0]));
	}

	/* 
	 * Set the Sent date
	 */
	public void setSentDate(java.util.Date d) throws MessagingException {
		// dateformat is one static instance shared by every envelope, so formatting is serialized
		// on it.
		synchronized(dateformat) {
			headerStore.setHeader("Date", dateformat.format(d));
		}
	}
	private static MailDateFormat dateformat = new MailDateFormat();

	/* 
	 * Get the Received date
	 */
	public java.util.Date getReceivedDate() throws MessagingException {
		// The received date is held only in this field and never appears among the headers.
		return(receivedDate); 
	}

	/* 
	 * Set the Received date field.
	 */
	public void setReceivedDate(java.util.Date d) throws MessagingException {
		receivedDate = d;
	}

	/* 
	 * Returns attachments. 
	 */
	public boolean hasAttachments() throws MessagingException {
		return has_attachments;
	}

	/* 
	 * Set attachments. 
	 */
	public void hasAttachments(boolean b) throws MessagingException {
		has_attachments = b;
	}

	/* 
	 * Get headers of this message
	 */
	public String[] getHeaders(String name) throws MessagingException {
		return(headerStore.getHeaders(name));
	}

	/* 
	 * Get header of this message
	 */
	public String getHeader(String name, String delimiter) throws MessagingException {
		//get the non-decoded version of the individual strings
		//then concat them together with the delimiter
                          
		String tokens[] = getHeaders(name);
		// The result is null when the header is absent, and the single value is returned
		// unchanged. Several values are joined with delimiter, so ["a", "b"] with "," gives "a,b".
		if(tokens == null)  return(null);
		if(tokens.length == 1) return(tokens[0]);

		StringBuffer s = new StringBuffer(tokens[0]);
		
		for (int i = 1; i < tokens.length; i++) {
			s.append(delimiter);
			s.append(tokens[i]);
		}

		return(s.toString());
	}

	/* 
	 * Set the specified header to be this value
	 */
	public void setHeader(String name, String value) throws MessagingException {
		headerStore.setHeader(name, value);
	}

	/* 
	 * Add the given value to this header name
	 */
	public void addHeader(String name, String value)
			throws MessagingException {
		headerStore.addHeader(name, value);
	}

	/* 
	 * Delete all headers with the given name
	 */
	public void removeHeader(String name) throws MessagingException {
		headerStore.removeHeader(name);
	}

	/* 
	 * Return an enumeration of all of the headers
	 */
	public Enumeration getAllHeaders() throws MessagingException {
		return(headerStore.getAllHeaders());
	}

	/* 
	 * Return a headers enumeration that limits itself to the given set
	 * of desired headers
	 */
	public Enumeration getMatchingHeaders(String [] names)
		throws MessagingException {
		return(headerStore.getMatchingHeaders(names));
	}

	/* 
	 * Return a headers enumeration that censores itself against the given set
	 * of undesired headers
	 */
	public Enumeration getNonMatchingHeaders(String [] names)
		throws MessagingException {
		return(headerStore.getNonMatchingHeaders(names));
	}

	/* 
	 * add the given header line to the list of headfers
	 */
	public void addHeaderLine(String line) throws MessagingException {
		headerStore.addHeaderLine(line);
	}

	/* 
	 * return all the headers in their "raw" state
	 */
	public Enumeration getAllHeaderLines() throws MessagingException {
		return(headerStore.getAllHeaderLines());
	}

	/* 
	 * limit the previous enumeration to reflect only a certain set
	 * of headers
	 */
	public Enumeration getMatchingHeaderLines(String [] names)
		throws MessagingException{
		return(headerStore.getMatchingHeaderLines(names));
	}

	/* 
	 * limit the previous enumeration to reflect only set
	 * of headers
	 */
	public Enumeration getNonMatchingHeaderLines(String [] names)
		throws MessagingException {
		return(headerStore.getNonMatchingHeaderLines(names));
	}

	/* 
	 * Get the size of the content header portion of
	 * an InternetMessage.  Return -1 when it is not known
	 */
	public int getContentSize() throws MessagingException {
		int size = -1;
		// Only the first Content-Length header is read; a value that does not parse leaves -1.
		String lens[] = headerStore.getHeaders("Content-Length");
		if(lens != null) {
			if(lens.length > 0) {
				String s = lens[0];
				try {
					size = Integer.parseInt(s);	
				} catch (NumberFormatException e) { }
			}
		}
		return(size);
	}

	/* Set the Content-Length
	 */
	public void setContentSize(int len) throws MessagingException {
		// Negative lengths are rejected; getContentSize uses -1 for an unknown size.
		if(len < 0) {
			throw(new MessagingException("Bad content length"));
		} else {
			headerStore.setHeader("Content-Length", String.valueOf(len));
		}	
	}

	/* 
	 * Return the size of the header portion of
	 * an InternetMessage: each header line plus its line end,
	 * plus the blank separator line.
	 */
	public int getHeaderSize() throws MessagingException {
		// Counting starts at 1 for the blank line ending the headers, and each line end adds one
		// character. "From: a" and "To: b" give 1 + 8 + 6 = 15.
		int total = 1;

		Enumeration headers = getAllHeaderLines();
		while(headers.hasMoreElements()) {
			String line = (String)headers.nextElement(); 
			total += line.length();
			total++;
		}

		return(total);
       	}
         
	/* 
	 * Aggregate all headers that indicate a
	 * content header.  This is something of a hybrid in the sense
	 * that some of these will be listed as envelop-specific.
	 */
	protected Header[] getMimeHeaders() throws MessagingException {
		Vector h = new Vector();
		Header header;

		for(Enumeration e = getAllHeaders(); 
				e.hasMoreElements();) {
			header = (Header)e.nextElement();
		        //we want case insensitive matches 
        		//look for the matches  "Content"
			if(header.getName().toLowerCase().startsWith("content")) {
				h.addElement(header);
			} 
		}
                // The result is null rather than an empty array when no content header exists.
                Header[] mimeHeaders = null;
		if(h.size() > 0) {
			mimeHeaders = new Header[h.size()];
			h.copyInto(mimeHeaders);
		}
		return(mimeHeaders);
	}
}
