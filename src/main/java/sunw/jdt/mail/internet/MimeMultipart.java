package sunw.jdt.mail.internet;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.Vector;

import sunw.jdt.mail.Body;
import sunw.jdt.mail.DtDataSource;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.Multipart;
import sunw.jdt.mail.ui.AttachmentIcon;
import sunw.jdt.mail.ui.MessageBodyViewer;
import sunw.jdt.mail.ui.MessageDisplayViewer;
import sunw.jdt.mail.ui.ScrolledAttachmentPanel;

/**
 ** An implementation of a Multipart class thats understands multiparts
 ** separated by MIME style boundaries.
 **
 ** @see sunw.jdt.mail.Store
 ** @see sunw.jdt.mail.InternetBody
 **/
public class MimeMultipart extends Multipart {

    /**
     ** Constructor - creates a new boundary and associates it with
     ** the returned MultiPart.
     **/
    public MimeMultipart() {
	// A new multipart is empty and counts as parsed. The boundary is put into params at once, so
	// the parameters always carry it.
	super();
	subtype = "mixed";
	boundary = generateBoundary();
	parsed = true;
	params = MimeBody.setParameter(params, "boundary", boundary);
    }

    /**
     * Set before a data source is attached; parseData passes both flags on to each child body.
     */
    void ignoreContentLength() {
	useContentLength = false;
    }

    void ignoreUnixFrom() {
	useUnixFrom = false;
    }

    /**
     ** Return a copy of this MultiPart object in memory. Each body is
     ** cloned as well.
     **
     ** @return a copy of this object, or null if the data could not be parsed.
     **/
    public Object clone() throws CloneNotSupportedException {
	// Parses first so there are bodies to copy. A parse failure returns null rather than throwing.
	try {
	    if (!parsed)
		parseData();
	}
	catch (Exception ex) {
	    return null;
	}

	MimeMultipart nb = (MimeMultipart)super.clone();

	// With no data source and parsed already true, the clone never re-parses.
	nb.ds = null;						// don't want a copy of the datasource!

	// The vector is copied and then each entry replaced by a cloned body, so the copies share no
	// body objects.
	nb.bodies = (Vector)bodies.clone();		// create a new vector

	// Now, clone each body.
	for(int i = 0 ; i < nb.bodies.size() ; i++) { 
	    nb.bodies.setElementAt(((MimeBody)
	            bodies.elementAt(i)).clone(), i);
	}
	return (Object)nb;
    }

    /**
     ** Get the number of Body objects contained in the Multipart.
     **/
    public int countBodies() throws  MessagingException {
	// Bodies are parsed lazily on first access.
	if (!parsed)
	    parseData();
	return super.countBodies();
    }

    /**
     ** Return a Body section at the specified index.
     **/
    public Body getBody(int index) throws MessagingException {
	if (!parsed)
	    parseData();
	return super.getBody(index);
    }

    /**
     ** Set the subtype of this multipart object.  
     **/
    public void setSubType(String subType) throws MessagingException	{
	subtype = subType;
    }

    /**
     ** Get the MIME style subtype identifier for the Multipart.
     **/
    public String getSubType() throws MessagingException {
	return subtype;
    }

    /**
     ** Synchronize semantic information associated with the Multipart that
     ** may be represented as a header object. Since no extra info is
     ** present in a MIME Multipart section, nothing is done by this class.
     **/
    protected void updateHeaders() throws MessagingException {
    }

    /**
     ** Saves the changes of each of the sections included in the body
     ** part of this object.
     **/
    protected void saveChanges() throws MessagingException {
	updateHeaders();
	for (int i = 0; i < bodies.size(); i++) 
	    ((MimeBody)bodies.elementAt(i)).saveChanges();
    }

    /**
     ** Create a new empty MimeBody, add it to this container
     ** and return it.
     **
     ** @return A new MimeBody instance thats part of this container.
     **/
    public Body createBody() throws MessagingException {
	// Parses before adding, because parseData appends; otherwise the new body would end up ahead
	// of the parsed ones.
	if (!parsed)
	    parseData();
	Body b = new MimeBody();
	bodies.addElement(b);
	return b;
    }

    /** 
     ** Query what content type this multi part section describes.
     ** The returned string is always the primary string,
     ** "multipart" and a sub-type separated by a '/' character.
     */
    public String getContentType() {
	return new StringBuffer("multipart/").append(subtype).toString();
    }

    public void setDataSource(DtDataSource ds) {
	    // Accepted only once and only while there are no bodies; later calls are ignored, so a
	    // multipart built in memory is not replaced.
	    if (this.ds == null && bodies.size() == 0)	{
		super.setDataSource(ds);
		// Defers splitting until the bodies are first needed.
		parsed = false;
	    }
	}


    public String getContentTypeParameters() {
	return params;
    }

    public void setContentTypeParameters(String paramList) {
	params = paramList;
	// A boundary in the new parameters wins. If there is none, the current boundary is appended,
	// so the header and the written stream agree.
	String b = MimeBody.getParameter(params, "boundary");
	if (b != null && b.length() > 0) {
	    boundary = b;
	}
	else {
	    params = MimeBody.setParameter(params, "boundary", boundary);
	}
    }

    /**
     **  Return an AWT presentation of the file.
     **
     **	@see #viewerSelfContained
     */
    public Component getViewer() throws Exception, MessagingException {
	// Needs at least one body. The first body is shown as text only if it is text/html or
	// text/plain; otherwise cs stays null and every body becomes an attachment icon.
	Component cs = null;
	ScrolledAttachmentPanel ca = null;

	MessageDisplayViewer ret = new MessageDisplayViewer();

	int index = 0;

	// Check if there is a text part (text/html or text/plain) that
	// has to be displayed at the top as the content of the multipart.
	String cType = getBody(0).getContent().getContentType().toLowerCase();

	if (cType.equals("text/html") || cType.equals("text/plain")) {
	    cs = getBody(index++).getContent().getViewer();
	}

	// Any remaining parts are displayed as attachment icons.
	if (index < countBodies()) {

	    ca = new ScrolledAttachmentPanel();
	    for(int i=index; i < countBodies(); i++) {
		ca.addItem(
		    new AttachmentIcon(
			getBody(i).getContent().getIcon(),
			getBody(i).getDescription(),
			getBody(i)
		    )
		);
	    }
	}

	ret.setMessageComponents((MessageBodyViewer)cs, ca); 
	ret.resize(500,300);
	return (Component)ret;
    }

    public boolean viewerSelfContained()	{
	return false;
    }

    public void putByteStream(OutputStream o) throws Exception {

	// Parse errors are ignored; whatever bodies exist are written.
	try {
	    if (!parsed)
		parseData();
	} catch (MessagingException mex) {};

	PrintStream out = new PrintStream(o);
	try {
	    // Each body follows a "--boundary" line. A MessagingException stops the loop, but the
	    // closing "--boundary--" is still written.
	    int count = countBodies();

	    // Now, output all the Bodies.
	    for ( int i =0; i < count; i++) {
		// Inital boundary
		out.println("--" + boundary);

		Body b = getBody(i);
		b.putByteStream(o);
		out.println();
	    }
	} 	catch (MessagingException me) {};

	// Final boundary
	out.println("--" + boundary + "--");
    }


    // Splits the data source into MimeBody parts at the boundary lines.
    private void parseData() throws MessagingException {
	bodies.removeAllElements();
	DataInputStream in = null;
	try {
	    in = new DataInputStream(new BufferedInputStream(ds.getInputStream()));
	} catch (Exception e) {
	    throw new MessagingException("Can't get InputStream from DtDataSource");
	}

	// The boundary bytes are compared one char per byte; this getBytes keeps the low 8 bits of
	// each char.
	String b   = "--" + boundary;
	int blen = b.length();
	byte bc[] = new byte[blen];
	b.getBytes(0, blen, bc, 0);
	boolean done = false;

	try {
	    String line;
	    // Scan forward to the first boundary line
	    while ((line = in.readLine()) != null ) {
		// Preamble lines before the first boundary are skipped; the boundary line is compared
		// after trimming.
		if (line.trim().equals(b))
		    break;
	    }

	    // No boundary line at all? Bail
	    if (line == null) {
		throw new MessagingException("Missing start boundary");
	    }


	    // Now we loop, creating children.
	    while (!done) {

		// First the headers
		InternetHeaders h = new InternetHeaders();
		while((line = in.readLine()) != null ) {
		    if (line.trim().length() == 0)
			break;
		    h.addHeaderLine(line);
		}
		// If a part's headers do not end in a blank line, parsing stops and that part is dropped.
		if (line == null) {
		    // Failed to find end of headers!
		    break;
		}

		// mark and reset are needed to look ahead for a boundary and step back when there is none.
		if (!in.markSupported())
		    throw new MessagingException("Stream doesn't support mark");

		int b1;
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		while ((b1 = in.read()) >= 0) {

		    // boundary should be at the start of a line
		    // new line character <CR> <LF> always preced a boundary.

		    if (b1 == '\r' || b1 == '\n') {

			// Look for Boundary at this line.
			in.mark(blen+4+1);		// room for the boundary, optional --'s
			// and end-of-line characters.

			if (b1 != '\n') {		// <CR> doesn't have to be followed
			    // by <LF>
			    if  (in.read() != '\n') {	// but if not, we unread 
				// A lone CR is a line break; the next byte is pushed back and the mark is set
				// again after the CR.
				in.reset();		// that char.
				in.mark(blen+4);	// room for the boundary, optional --'s
				// and end-of-line characters.
			    }
			}

			int n = 0;
			for (n = 0; n < blen; n++) {
			    int c;
			    if ((c = in.read()) != bc[n]) {
				break;
			    }
			}
			// After the boundary, an optional "--" marks the last part, then one LF or CRLF is
			// skipped.
			if (n == blen) {			// did we find the boundary?
			    b1 = in.read();			// skip -- if there
			    if (b1 == '-' && in.read() == '-') {
				done = true;
				b1 = in.read();
			    }
			    if (b1 == -1)			// end of stream after boundary
				break;
			    if (b1 == '\n') 			// skip new line
				break;
			    if (b1 == '\r') {
				in.mark(1);
				if (in.read() != '\n') {
				    in.reset();
				}
				// The line break before the boundary was never written, so the part's bytes
				// exclude it.
				break; // end of this part
			    }
			}
			// Not a boundary: rewind to just after the line break and keep its bytes as content.
			in.reset();
		    }
		    // write goes here
		    content.write(b1);
		}
		// Each part gets its own byte array and this multipart's two flags.
		MimeBody body = new MimeBody(h, content.toByteArray(), useContentLength, useUnixFrom);

		bodies.addElement(body);
	    }
	} catch (IOException e) {
	    throw new MessagingException("IO Error");
	} finally {
	    try {
		if (in != null)
		    in.close();
	    } catch (IOException e) {}
	}
	// Set only after the whole stream is split; on an exception it stays false and the next access
	// parses again.
	parsed = true;
    }

    /**
     * Each byte of the current date text is appended as a decimal number ('M' gives "77"), so the
     * boundary is all digits and quote leaves it unquoted.
     */
    private String generateBoundary() {
	Date d = new Date();
	String du = d.toString();
	byte  b[] = new byte[du.length()];
	StringBuffer buf = new StringBuffer();
	du.getBytes(0, du.length(), b, 0);
	for(int i = 0; i < b.length; i++)
	    buf.append(b[i]);
	synchronized (MimeMultipart.class) {
	    buf.append(boundaryCount++);
	}
	return new String(buf);
    }

    protected String subtype;
    protected String boundary;
    /**
     * Holds the content-type parameters, including boundary.
     */
    protected String params;
    // Boolean to indicate if the data has been parsed into bodies or not.
    protected boolean parsed = true;

    private static int boundaryCount = 0;

    private boolean useContentLength = true;
    private boolean useUnixFrom = true;

}
