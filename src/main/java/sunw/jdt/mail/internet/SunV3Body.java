package sunw.jdt.mail.internet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Enumeration;

import sunw.jdt.mail.DtDataType;
import sunw.jdt.mail.DtDataTypeFactory;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.MethodNotSupportedException;
import sunw.jdt.mail.Multipart;

/**
 * Body whose type, charset, encoding, size and description come from X-Sun-* headers.
 */
public class SunV3Body extends InternetBody {

    /**
     * Disposition lives only in this field, not in a header, so putByteStream does not write it.
     */
    private int disposition =    INLINE;

    private String defaultType = "text/plain";

    public SunV3Body() {
    }
    
    SunV3Body(InternetHeaders headers) {
	super(headers);
    }

  public Object clone() throws CloneNotSupportedException {
	SunV3Body p = (SunV3Body) super.clone();
	// Nulled because the copy gets either cloned content, which needs no bytes, or freshly written
	// bytes below.
	p.contentBytes = null; // Don't need old contentBytes
	if (content == null)
	    return p;
	// First of all, try to clone the content
	try {
	    p.content = (DtDataType) content.clone();
	} catch (CloneNotSupportedException e) {
	    // If that fails, we have to actually copy the bytes of data
	    try {
		// Fallback: build new content from the headers and feed it the original content's
		// serialized bytes. setDataSource(p) makes it read them through the copy's
		// produceInputStream.
		p.content = getDtDataType();
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		content.putByteStream(os);
		p.contentBytes = os.toByteArray();
		p.content.setDataSource(p);
		// Carries parameters such as a charset set on the original over to the copy.
		String newCTP = content.getContentTypeParameters();
		if (newCTP != null)
		    p.content.setContentTypeParameters(newCTP);
	    } catch (Exception ee) {
		// Give up; no usable copy can be made
		throw new CloneNotSupportedException();
	    }
	}
	return p;
    }

    private byte[] contentBytes;

    /**
     * Constructs an SunV3Body object and initializes it
     * with the supplied data.
     *
     * @param headers	The headers, if known
     * @param data	The data for the body
     * @param useContentLength false to make message content ignore its Content-Length
     * @param useUnixFrom false to make message content ignore its Unix From line
     */
    SunV3Body(InternetHeaders headers, byte[] data, boolean useContentLength,
				 boolean useUnixFrom)
						throws MessagingException {
	super(headers);
	this.useContentLength = useContentLength;
	this.useUnixFrom = useUnixFrom;
	contentBytes = data;
        // Must follow the field assignments, since getDtDataType reads both flags and content
        // reads contentBytes.
        content = getDtDataType();
        content.setDataSource(this);
    }

    private DtDataType getDtDataType() throws MessagingException {
	String ctype = getContentType();
	String paramList = null;
	if (ctype == null)
	    ctype = defaultType;	// fake it
	// XXX - should handle charsets better than it does
	if (ctype.equalsIgnoreCase("text/plain")) {
	    String cset = getCharSet();
	    if (cset != null)
		paramList = "charset=" + MimeBody.quote(cset);
	}
	DtDataType content = DtDataTypeFactory.getDtDataType(ctype);
	if (paramList != null)
	    content.setContentTypeParameters(paramList);
	// Nested messages inherit this body's Content-Length and Unix From choices.
	if (content instanceof InternetMessage) {
	    if (useContentLength == false)
		((InternetMessage)content).ignoreContentLength();
	    if (useUnixFrom == false)
		((InternetMessage)content).ignoreUnixFrom();
	}
	return content;
    }

    public int getSize() throws MessagingException {
	// Returns -1 when the header is absent or not an integer.
	String hdrs[] = headerStore.getHeaders("X-Sun-Content-Length");
	if (hdrs != null && hdrs.length > 0) {
	    try {
	        return Integer.parseInt(hdrs[0]);
	    } catch (NumberFormatException e) {
		return -1;
	    }
	}
	return -1;
    }

    public void setSize(int size) throws MessagingException {
	headerStore.setHeader("X-Sun-Content-Length",
				String.valueOf(size));
    }


  public String getContentType() throws MessagingException {
	String hdrs[] = headerStore.getHeaders("Content-Type");
	// fall back to the V3-only header if missing
	if (hdrs == null)
	    hdrs = headerStore.getHeaders("X-Sun-Data-Type");
	if (hdrs != null && hdrs.length > 0)
	    return MimeV3Entry.toMimeString(hdrs[0]);
	return null;
    }

    public void setContentType(String contentType) throws MessagingException {
	// Stored in V3 form; getContentType converts it back to MIME. A type with no V3 name is
	// stored as given, so the header keeps it, though getContentType reads it as null.
	String v3 = MimeV3Entry.toV3String(contentType);
	headerStore.setHeader("Content-Type",
                                v3 != null ? v3 : contentType);
    }

    public String getCharSet() throws MessagingException {
	String hdrs[] = headerStore.getHeaders("X-Sun-Charset");
	if (hdrs != null && hdrs.length > 0)
	    return hdrs[0];
	return null;
    }

    public void setCharSet(String charset) throws MessagingException {
	headerStore.setHeader("X-Sun-Charset", charset);
    }


    public int getEncoding() throws MessagingException {
	String hdrs[] = headerStore.getHeaders("X-Sun-Encoding-Info");
	String enc = null;
	if (hdrs != null && hdrs.length > 0)
	    enc = hdrs[0];
	return InternetBody.StringToEncoding(enc);
    }

    public void setEncoding(int encoding) throws MessagingException {
	headerStore.setHeader("X-Sun-Encoding-Info",
				InternetBody.EncodingToString(encoding));
    }

    public int getDisposition() throws MessagingException {
	return disposition;
    }

    public void setDisposition(int disposition) throws MessagingException {
	this.disposition = disposition;
    }

    /**
     * There is no file name header here, so it is ignored on set and null on get.
     */
    public void setFileName(String filename) throws MessagingException {
	/* does nothing */
    }

    public String getFileName() throws MessagingException {
	return null;
    }

    public String getDescription() throws MessagingException {
	String hdrs[] = headerStore.getHeaders("X-Sun-Data-Name");
	if (hdrs != null && hdrs.length > 0)
	    return hdrs[0];
	return null;
    }

    public void setDescription(String description) throws MessagingException {
	headerStore.setHeader("X-Sun-Data-Name", description);
    }

    public String getContentMD5() throws MessagingException {
	return null;
    }

    public void setContentMD5(String md5) throws MessagingException {
	throw new MethodNotSupportedException();
    }
    public String getContentID() throws MessagingException {
	return null;
    }

    public void setContentID(String id) throws MessagingException {
	throw new MethodNotSupportedException();
    }


    protected void saveChanges() throws MessagingException {
    }

  public Multipart createMultipart() throws MessagingException {
        throw new MessagingException("Multipart creation not supported");
    }



  public void putByteStream(OutputStream ostream) throws Exception {
	Enumeration headerLines = getAllHeaderLines();
        PrintStream ps = new PrintStream(ostream);
        while (headerLines.hasMoreElements())
	    ps.println(headerLines.nextElement());
        // A blank line separates the headers from the content bytes.
        ps.println();
        getContent().putByteStream(ostream);
    }


  protected InputStream produceInputStream() throws MessagingException {
	// Each call gives a new stream over the same array, so content can be read more than once.
	return new ByteArrayInputStream(contentBytes);
    }
}
