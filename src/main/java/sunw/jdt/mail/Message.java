package sunw.jdt.mail;

import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.Date;
import java.util.Vector;

import sunw.jdt.mail.search.Term;
import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.mail.util.HtmlProducer;
import sunw.jdt.util.print.GraphicsPrintJob;
import sunw.jdt.util.print.PrintOptions;
import sunw.jdt.util.print.TextPrintJob;

/**
 * This <code>Message</code> class represents a single message.
 * A message's header contains address information and miscellaneous
 * textual information about the message itself. The <code>Envelope</code>
 * object, which is composed of a message header, contains data about the
 * final destination of the message. A message also has flags, which are
 * bits that indicate the message status. A message's <code>flags</code>
 * can be set, cleared, or queried.
 */

abstract public class Message implements DtDataType {
    
    // The number associated with this message.
    protected int msgno;
    
    // Indicates if the message is expunged.
    protected boolean expunged = false;
    
    /**
     * This means that the Message is answered. 
     */ 
    public static final int ANSWERED = 0x0001;
    
    /**
     * This means that the Message is deleted.
     */
    public static final int DELETED = 0x0002; 

    /**
     * This means that the Message is draft.
     */
    public static final int DRAFT = 0x0004; 

    /**
     * This means that the Message is marked. 
     */
    public static final int FLAGGED = 0x0008; 

    /**
     * This means that the Message is recent. 
     */
    public static final int RECENT = 0x0010; 
    
    /**
     * This means that the Message is seen. 
     */
    public static final int SEEN = 0x0020;
    
    // Reply to just sender.
    public static final int REPLY_SENDER = 1;

    // Reply to just sender with included message.
    public static final int REPLY_SENDER_INCLUDE = 2;

    // Reply to all recipients.
    public static final int REPLY_ALL = 3;

    // Reply to all recipients with included message.
    public static final int REPLY_ALL_INCLUDE = 4;
	
    // Forward message to other recipients.
    public static final int FORWARD = 5;

    // The data associated with this <code>Message</code>.
    protected DtDataSource ds;

    /**
     * This returns the <code>Flags</code> that have been retrieved.
     * The return value may only represent a subset of the flags 
     * that are actually set on the server.
     * @return the set of flags that have been set.
     * @exception MessagingException if an I/O error occured 
     */
    abstract public int getFlags() throws MessagingException;
	
    /**
     * This indicates if a specific flag is 
     * set in this <code>Message</code>.
     * @param flag the flag
     * @return the status of the specified flag
     * @exception MessagingException if an I/O error occured
     */
    public boolean getFlag(int flag) throws MessagingException {
	// Returns true if any bit of flag is set. A combined mask such as SEEN | ANSWERED is therefore
	// true when either one is set.
	return (getFlags() & flag) == 0 ? false : true;

    }
	
    /**
     * This changes the flags on this message.
     * @param flag the flags to be set or cleared
     * @param status status of the flags, where true means to 
     *  set the flags and false means to clear the flags
     * @exception MessagingException If an I/O error occured
     */
    abstract public void setFlags(int flag, boolean status) 
                throws MessagingException;

    /**
     * This returns the message number of this <code>Message</code> 
     * within its <code>Folder</code>.
     * @return the message number
     */
    public int getMessageNumber() {
	return msgno;
    }

    /**
     * This sets the message number of this <code>Message</code> 
     * within its <code>Folder</code>.
     */
    public void setMessageNumber(int msgno) {
	this.msgno = msgno;
    }
	
    /**
     * This indicates if this <code>Message</code> object 
     * represents an expunged <code>Message</code>.
     * @return the expunged status of this message
     * @exception MessagingException if an I/O error occured
     */
    public boolean isExpunged() throws MessagingException {
	return expunged;
    }
    
    /**
     * This does whatever is necessary to make this message an
     * expunged message.
     * @param expunged whether this message expunged
     * @exception MessagingException if an I/O error occured 
     */
    public void setExpunged(boolean expunged) throws MessagingException {
	this.expunged = expunged;
    }
    
    /**
     * This gets the message envelope.
     * @return the message envelope
     * @exception MessagingException if an I/O error occured
     */
    abstract public Envelope getEnvelope() throws MessagingException;

    /**
     * This gets the message body.
     * @return the message body
     * @exception MessagingException if an I/O error occured
     */
    abstract public Body getBody() throws MessagingException;
    
    /**
     * This sends this <code>Message</code> to the recipients.
     * @exception MessagingException if an I/O error occured
     */
    public void send() throws MessagingException, IOException {
	// Headers are brought up to date before the recipients are read from the envelope.
	saveChanges();
	Envelope e = getEnvelope();
	
	// Each element is a Vector holding one protocol name followed by the addresses that use that
	// protocol.
	Vector alist = new Vector(1);

	sortAddresses(e.getRecipients(Envelope.TO), alist);
	sortAddresses(e.getRecipients(Envelope.CC), alist);
	sortAddresses(e.getRecipients(Envelope.BCC), alist);

	int size = alist.size();
	// Fails before any transport is contacted when all three recipient lists are empty or null.
	if (size == 0) {
	    throw new AddressException("Please add an address in the To: field.");
	}
	for (int i = 0; i < size; i++){
	    Vector v = (Vector)alist.elementAt(i);
	    int vsize = v.size();
	    // Always true for groups built by sortAddresses, which adds an address together with every
	    // protocol entry.
	    if (vsize > 1) {
		Transport t = Transport.getTransport((String)v.elementAt(0));
		Address[] addresses = new Address[vsize - 1];
		for (int j = 1; j < vsize; j++) {
		    addresses[j-1] = (Address)v.elementAt(j);
		}
		// Uses one transport per protocol, and each transport gets all of its addresses in a
		// single send. A failure for one protocol stops the loop, leaving earlier groups already
		// sent.
		t.connect();
		t.send(this, addresses);
	    }
	}
    }

    // Groups the addresses by protocol: each entry of alist is a Vector
    // holding the interned protocol name followed by its addresses.
    private void sortAddresses(Address[] addresses, Vector alist) 
	    throws sunw.jdt.mail.AddressException {
	// A null recipient list adds nothing.
	if (addresses == null) {
	    return;
	}
	for (int i = 0; i < addresses.length; i++) {
	    // The name is interned so that the identity comparison below matches equal protocol names.
	    String protocol = addresses[i].getProtocol().intern();
	    boolean match = false;
	    int asize = alist.size();
	    for (int j = 0; j < asize; j++) {
		Vector v = (Vector)alist.elementAt(j);
		// Each protocol appears in alist at most once, so at most one group matches.
		if (protocol == v.elementAt(0)) {
		    match = true;
		    v.addElement(addresses[i]);
		}
	    }
	    if (!match) {
		Vector ve = new Vector(5);
		ve.addElement(protocol);
		ve.addElement(addresses[i]);
		alist.addElement(ve);
	    }
	}
    }

    /**
     * This updates the appropriate header fields of this message 
     * to be consistent with its content.
     * @exception MessagingException if an I/O error occured 
     */
    abstract public void saveChanges() throws MessagingException;

    /**
     * This matches the specified condition with this message. This method
     * is equivalent to <code>Term.match(Message)</code>.
     * @param term the condition to be matched
     * @return <code>true</code> if the match is successful; 
     *         otherwise, <code>false</code>
     * @exception MessagingException if an I/O error occured
     */
    public boolean match(Term term) throws MessagingException {
	return term.match(this);
    }

    /**
     * This returns the icon associated with this message.
     */
    public Image getIcon() throws MessagingException {
	return MailResource.getImage("mailview.attachment.mail.image");
    }

    /**
     * This returns the name of this message.
     */
    public String getName() {
	return "Message";
    }

    /**
     * This returns the URL of the help documentation
     * associated with this message.
     */
    public URL getHelpURL() {
	return MailResource.getURL("mailview.attachment.msg.help.url");
    }
    
    /**
     * This returns a String that indicates the type of this message.
     */
    public String getContentType() {
	return "message/rfc822";
    }
    
    /**
     * This returns a String of parameters for this message.
     */
    public String getContentTypeParameters() {
	return null;
    }

    /**
     * This sets a String that specifies additional information
     * for this message.
     */
    public void setContentTypeParameters(String params) {
    }

    /**
     * This returns an boolean indicating if this message is text.
     */
    public boolean isText() {
	return true;
    }

    /**
     * This returns an object containing the content of this message.
     */
    public Object getContent() throws MessagingException {
	return this;
    }

    /**
     * This sets the content of this message.
     */
    public void setContent(Object obj) throws Exception {
    }
    
    /**
     * This prints the content of an object.
     * @param options a <code>PrintOptions</code> object that contains all of
     *   the information needed to print.
     * @exception throws Exception if an error occurs during the printing
     */
    public void printContent(Object options) throws Exception {
	   // Create a TextPrintJob.
	   TextPrintJob pj = new TextPrintJob((PrintOptions) options);
	   try {
	   // The header is printed in bold; the body switches to plain.
	   pj.setFontSytle(Font.BOLD);

	   // Generate the header text for printing.
	   Envelope ee = getEnvelope();
	   Date date=ee.getSentDate();
	   String strDate=null;
	   // A missing sent date is passed on as null.
	   if (date!=null)
		strDate=date.toString();
	   String hs=new HtmlProducer(ee).genHeaderForPrinting(strDate,
			    ee.getRecipients(Envelope.TO),ee.getFrom(),ee.getRecipients(Envelope.CC), ee.getSubject());
	   pj.print(hs);

	   // Print the content.
	   DtDataType content=getBody().getContent();
 	   // toLowerCase makes the text/plain test case-insensitive.
 	   String contentType=(content==null) ? "" : content.getContentType().toLowerCase();

	   // For a multipart message, only the first part is printed, and only when it is text/plain.
	   // Any other content prints the header alone.
	   if (content instanceof Multipart) {
	        Multipart mp=(Multipart)content;
		String cType=mp.getBody(0).getContent().getContentType().toLowerCase();

		if (cType.equals("text/plain")) {
		    // Only print text/plain.
		    pj.setFontSytle(Font.PLAIN);
		    pj.print((String)mp.getBody(0).getContent().getContent());
		}
	    } else if (contentType.equals("text/plain")) {
	        // Only print text/plain.
		pj.setFontSytle(Font.PLAIN);
		pj.print((String)content.getContent());
	    }
	   } finally {
	   ((GraphicsPrintJob)pj).endJob();
	   }
    }   

    /**
     * Get a component that can be used to display this
     * message.  The content and view are inextricably linked.  
     * The type of the content dictates the valid view.  
     * @return a view compatible with the type of the content of this DtDataType
     * @exception MessagingException if an error occured creating
     *  the view
     */
    abstract public Component getViewer() throws MessagingException;

    /**
     * Returns whether this DtDataType's viewer is self-contained or
     * is tied directly to the authoritative data model.
     * <p>
     * If this method returns true, the viewer won't be altered if the data model
     * changes.  The data model should be replaced with a fresh DtDataType.
     * @return whether this DtDataType's viewer is self-contained
     */
    abstract public boolean viewerSelfContained();

    /** 
     * This sets the <code>DataSource</code> for this message.
     * @param ds the new DtDataSource that this object uses to construct
     * the actual <code>DataType</code> object
     */
    public void setDataSource(DtDataSource ds) {
	this.ds = ds;
    }

    /** 
     * This writes the content of this <code>Message</code>
     * to the specified output stream.
     * @param out the ouput stream
     * @exception Exception if an I/O error occurred
     */
    abstract public void putByteStream(OutputStream out) throws Exception;

    /**
     * This gets a copy of this object.
     */
    public Object clone() throws CloneNotSupportedException {
	// Object.clone copies fields one by one, so the copy shares ds and every other referenced
	// object with this message.
	return (Message) super.clone();
    }

    /**
     * This removes the body of this message.
     * @exception if an I/O error occured
     */
    abstract protected void removeBody() throws MessagingException;

    /**
     * This indicates that the body of this message is null.
     * @exception if an I/O error occured
     */
    abstract protected boolean isBodyNull() throws MessagingException;
    
    /**
     * This displays information about this message.
     * @exception Exception if an error occurs
     */
    abstract public void printInfo() throws Exception;
    
    /**
     * This adds a new part to this message.
     * @param part the new part of this message
     * @return the Required Body.
     * @exception MessagingException if the part cannot be added
     */    
    public Body addPart(DtDataType part) 
	   throws MessagingException {
	   // Appends after the last existing part.
	   return addPart(part, getPartCount());
    }
    
    /**
     * This adds a new part to this message.
     * @param part the new part of this message
     * @param index the index of the placement of the
     *        part.
     * @return the Required Body.
     * @exception MessagingException if the part cannot be added
     */    
    public Body addPart(DtDataType part, int index) 
	   throws MessagingException {
		
	// The message is converted to multipart first, so the body is read only afterwards.
	makeMultipart();
	Body b = getBody();
	DtDataType content = b.getContent();
	
	if (content instanceof Multipart) {
	    Multipart mp = (Multipart)content;
	    Body part_b = mp.createBody(index);
	    part_b.setContent(part);
	    
	    return part_b;
	} else if (content == null && index == 0) {
	    // When there is no content yet, index 0 puts the part directly into the body.
	    b.setContent(part);
	    return b;
	} else {
	    // Any other combination has no place for the part.
	    throw new MessagingException();
	}
    }	

    /**
     * This adds a new part to this message.
     * @param part the string of the new part
     * @param index the index of the placement
     */    
    public Body addPart(String part, int index)
	throws MessagingException {
	// The string is wrapped in a text/plain data type before being added.
	DtDataType t = 
	    DtDataTypeFactory.getDtDataType("text/plain");
	
        try {
	   t.setContent(part);
        }
        catch(Exception ex){
           ex.printStackTrace();
	   throw new MessagingException();
        }
		
	return addPart(t, index);
    }

    /**
     * This returns the beg-based nth part.
     * @param part index of the <code>Body</code> Required
     * @return the <code>Body</code> that is required.
     */
    public Body getPart(int part) 
    	    throws MessagingException, ArrayIndexOutOfBoundsException {
		
	// Indexes are 0-based; an index equal to or past the part count throws.
	if (part >= getPartCount()) {
	    throw new ArrayIndexOutOfBoundsException();
	}
		
	Body b = getBody();
	
	DtDataType content = b.getContent();
	if (content instanceof Multipart){
	    Multipart mp = (Multipart) content;
	    return mp.getBody(part);
	} else {
	    // A single-part message has one part, index 0, which is the body itself.
	    return b;
	}
    }

    /**
     * This updates content of a part.
     * @param part the new content
     * @param index the beg-based nth part of this
     *        message.
     */
    public Body updatePart(DtDataType part, int index)
	    throws MessagingException, ArrayIndexOutOfBoundsException {
		
	if (index >= getPartCount()) {
	    throw new ArrayIndexOutOfBoundsException();
	}
		
	Body b = getPart(index);
	DtDataType content = b.getContent();
	String id1 = content.getContentType();
	String id2 = part.getContentType();
	// Content types must match exactly, including case.
	if (id1.equals(id2)) {
	    b.setContent(part);
	    return b;
	} else {
	    throw new MessagingException("data types don't match");
	}
    }

    /**
     * This gets the part count in this message.
     */
    public int getPartCount() 
	    throws MessagingException {
		
	// A null body, or a body with no content, counts as zero parts; non-multipart content counts
	// as one.
	if (isBodyNull()) return 0;
	
	Body b = getBody();
	DtDataType content = b.getContent();
	
	if (content == null){
	    return 0;
	} 
	else if (content instanceof Multipart) {
	    Multipart m = (Multipart) content;
	    return m.countBodies();
	}
	return 1;
    }
    
    /**
     * This gets an array of all <code>Bodies</code>.
     */
    public Body[] getParts()
	    throws MessagingException {
		
	int count = getPartCount();
	Body[] m = new Body[count];
	for (int i = 0; i < count; i++) {
	    m[i] = getPart(i);
	}
	return m;
    }

    /**
     * This removes the beg-based nth part of this message.
     * @param index the index of the part that has to be removed.
     * @exception if the index is not valid
     */
    public void removePart(int index)
	    throws MessagingException, ArrayIndexOutOfBoundsException{
		
	if (index >= getPartCount()) {
	    throw new ArrayIndexOutOfBoundsException();
	}
		
	Body b = getBody();
	DtDataType content = b.getContent();
	
	if (content instanceof Multipart) {
	    Multipart mp = (Multipart)content;
	    mp.removeBody(index);
	} else {
	    removeBody();
	}
	// Once only one part is left, the message is turned back into a single part.
	if (getPartCount() == 1) {
	    makeSinglepart();
	}
    }

    /**
     * This removes all parts.
     * @exception MessagingException if an I/O error occurred
     */
    public void removeAllParts()
	    throws MessagingException {
		
	int count = getPartCount();
	for (int i = 0; i < count; i++) {
	    // Always removes index 0, because the remaining parts shift down after each removal; count
	    // is fixed before the loop starts.
	    removePart(0);
	}
    }

    /**
     * Makes this part of this message a Multipart.
     */
    abstract protected void makeMultipart()
	    throws MessagingException;

    /**
     * Makes this part of this message a Singlepart.
     */
    abstract protected void makeSinglepart()
	    throws MessagingException;

}
