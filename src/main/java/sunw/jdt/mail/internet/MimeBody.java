package sunw.jdt.mail.internet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import sunw.jdt.mail.DtDataType;
import sunw.jdt.mail.DtDataTypeFactory;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.MethodNotSupportedException;
import sunw.jdt.mail.Multipart;

/**
 ** An implementation of a Body class that understands MIME.
 **
 ** @see sunw.jdt.mail.Store
 ** @see sunw.jdt.mail.InternetBody
 **/
public class MimeBody extends InternetBody {

    public MimeBody() {
        super();
    }

    MimeBody(InternetHeaders h) {
        super(h);
    }

    /**
     * Drops the copied byte array first, then copies the content. If the data type cannot be
     * cloned, a fresh data type is built from this body's headers and fed its own copy of the
     * current bytes. Any failure on that path is swallowed, and the clone keeps whatever was set
     * before it.
     */
    public Object clone() throws CloneNotSupportedException {

        MimeBody b = (MimeBody)super.clone();

        // Done before the null check, so even a clone without content never shares the original's
        // byte array.
        b.contentBytes = null;	// make sure any copied data is disposed.

        if (content == null)
            return (Object)b;

        try {
            b.content = (DtDataType)content.clone(); // try the easy way
        }
        catch(CloneNotSupportedException e) {
            // try the hard way.
            try {
                // Built from the same headers and flags as this body, so it gets the same type and
                // the same Content-Length and From-line handling.
                b.content = getDtDataType();
                // the clone's content reads from the clone's own copy
                // of the content bytes.
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                content.putByteStream(bos);
                b.contentBytes = bos.toByteArray();
                // The clone becomes the data source, so reads come from its own contentBytes
                // through produceInputStream.
                b.content.setDataSource(b);
                // Parameters come from the live content rather than the header, so edits made
                // after parsing carry over to the clone.
                String t = content.getContentTypeParameters();
                if (t != null) {
                    b.content.setContentTypeParameters(t);
                }
            } catch(Exception ex) {}
        }
        return (Object)b;
    }

    /**
     * The two flags must be set before getDtDataType runs, because it reads them to configure
     * nested messages and multiparts.
     */
    MimeBody(InternetHeaders h, byte b[], boolean useContentLength, boolean useUnixFrom)
        throws MessagingException {
        super(h);
        this.useContentLength = useContentLength;
        this.useUnixFrom = useUnixFrom;
        // The array is kept as given, not copied; produceInputStream serves it to the data type.
        contentBytes = b;

        // Build the data type from the Content-Type header (or the default
        // type) and let it read its data from this body.
        content = getDtDataType();
        content.setDataSource(this);
    }

    public void setDefaultContentType(String ct) {
        defaultType = ct;
    }

    public String getDefaultContentType() {
        return defaultType;
    }

    /**
     * Only the first Content-Type header counts. For "text/plain; charset=us-ascii" the type is
     * "text/plain" and the parameters are "charset=us-ascii". A value with no ';' after its first
     * character is used whole, trimmed. Without a header the default type applies.
     */
    private DtDataType getDtDataType() throws MessagingException {
        String ctParam = null;          // NULL, since not present in all parts
        String ct = defaultType;

        String[] h = getHeaders("Content-Type");
        if ((h != null) && (h.length > 0)) {
            int i = h[0].indexOf(';');
            if (i > 0) {
                try {
                    ct = h[0].substring(0, i).trim();
                    ctParam = h[0].substring(i+1).trim();
                } catch (StringIndexOutOfBoundsException ex) {
                    // trouble parsing the header; skip it.
                }
            } else {
                ct = h[0].trim();
            }
        }

        DtDataType ddt = DtDataTypeFactory.getDtDataType(ct);

        // See if the content type had some param info
        if (ctParam != null) {
            ddt.setContentTypeParameters(ctParam);
        }

        // The flags only reach nested messages and multiparts; other data types are left as built.
        if (!useContentLength) {
            if (ddt instanceof InternetMessage) {
                ((InternetMessage)ddt).ignoreContentLength();
            }
            else if (ddt instanceof MimeMultipart) {
                ((MimeMultipart)ddt).ignoreContentLength();
            }
        }

        if (!useUnixFrom) {
            if (ddt instanceof InternetMessage) {
                ((InternetMessage)ddt).ignoreUnixFrom();
            }
            else if (ddt instanceof MimeMultipart) {
                ((MimeMultipart)ddt).ignoreUnixFrom();
            }
        }

        return ddt;
    }

    /**
     ** Get the size in bytes of the message that contains this body section.
     **
     ** (This attribute does not appear explicitly in the MIME format and is part
     ** of local repository meta data.)
     **
     ** @return Size of the message in bytes, -1 if not known
     ** @see #setSize
     **/
    public int getSize() throws MessagingException {
        // Yields -1 when the header is missing or not a decimal int.
        String[] s = headerStore.getHeaders("X-Sun-Content-Length");
        if ((s != null) && (s.length > 0)) {
            try {
                return Integer.parseInt(s[0]);
            }
            catch (NumberFormatException e) { }
        }
        return -1;
    }

    /**
     ** Set the size attribute of the message that contains this body section.
     **
     ** (This attribute does not appear explicitly in the MIME format and is part
     ** of local repository meta data.)
     **
     ** @param size Size of the message in bytes
     ** @see #getSize
     **/
    public void setSize(int size) throws MessagingException {
        headerStore.setHeader("X-Sun-Content-Length", String.valueOf(size));
    }

    /**
     ** Get the content-type of the receiver without its parameters.
     **
     ** @return the content type, or null if there is no Content-Type header.
     **/
    public String getContentType() throws MessagingException {
        // The type is cut at the first ';' and not trimmed, so "text/plain ; x=y" yields
        // "text/plain " with the trailing space.
        String[] s = headerStore.getHeaders("Content-Type");
        if ((s != null) && (s.length > 0)) {
            int i = s[0].indexOf(';');
            if(i != -1)
                return s[0].substring(0, i);
            else
                return s[0];
        }
        return null;
    }

    /**
     ** Set the Content-Type header of the receiver.
     **
     ** @param type The full content type, optionally with parameters.
     **/
    public void setContentType(String type) throws MessagingException {
        headerStore.setHeader("Content-Type", type);
    }


    /**
     ** Get the charset name in the Content-type field.
     **/
    public String getCharSet() throws MessagingException {
        // Reads only the first Content-Type header; without one there is no charset.
        String[] h = headerStore.getHeaders("Content-Type");
        if (h == null || h.length == 0)
            return null;
        return getParameter(h[0],"charset");
    }

    /**
     ** Set the charset name in the Content-Type field.
     **/
    public void setCharSet(String s) throws MessagingException {
        // Rewrites the whole header value: the leading type token is kept, and charset is replaced
        // or appended.
        String[] h = headerStore.getHeaders("Content-Type");
        String t = (h != null && h.length > 0) ? h[0] : defaultType;
        headerStore.setHeader("Content-Type", setParameter(t,"charset",s));
    }

    /**
     ** Get the "Content-Transfer-Encoding" of this body.
     **
     ** @return The encoding as an int.
     **/
    public int getEncoding() throws MessagingException {
        String[] s = headerStore.getHeaders("Content-Transfer-Encoding");
        // A missing header passes null to StringToEncoding.
        return StringToEncoding((s != null && s.length>0) ? s[0] : null);
    }


    /**
     ** Set the content transfer encoding of the receiver.
     **
     ** @param e The Encoding type.
     **/
    public void setEncoding(int e) throws MessagingException {
        headerStore.setHeader("Content-Transfer-Encoding", EncodingToString(e));
    }

    /**
     ** Gets the disposition for this Body section:
     ** INLINE or ATTACHMENT.
     **/
    public int getDisposition() throws MessagingException {
        String[] s = headerStore.getHeaders("Content-Disposition");
        // Compares the value before any parameters, ignoring case; a missing header yields ATTACHMENT.
        if (s != null && (s.length > 0)
            && (s[0].indexOf(';') >= 0 ? s[0].substring(0, s[0].indexOf(';')) : s[0]).trim().equalsIgnoreCase("INLINE"))
            return INLINE;
        else
            return ATTACHMENT;
    }

    /**
     ** Set the "Content-Disposition" of this body section
     ** (INLINE is inline, anything else is attachment).
     **/
    public void setDisposition(int disposition) throws MessagingException {
        // Any value other than INLINE is written as "attachment".
        headerStore.setHeader("Content-Disposition", (disposition == INLINE) ? "inline" : "attachment");
    }


    /**
     ** Get the description of this Body-section.
     **/
    public String getDescription() throws MessagingException {
        return InternetHeaders.decodeHeader(headerStore.getHeader("Content-Description"));
    }

    /**
     ** Set the description of this Body-section. The description
     ** string could be used to display additional info about
     ** this body section.
     ** @param s Description of this body Section
     **/
    public void setDescription(String s) throws MessagingException {
        headerStore.setHeader("Content-Description", s, null);
    }

    /**
     ** Set the filename to be associated with this body-section.
     ** @param name  the filename for this body-section.
     **/
    public void setFileName(String name) throws MessagingException {
        // The name goes into two places: the "name" parameter of the content type and the
        // "filename" parameter of Content-Disposition.
        String s = null;

        if (content != null) {
            s = content.getContentTypeParameters();
            s = setParameter(s, "name", name);
            content.setContentTypeParameters(s);
        }

        // Set the disposition headers
        String[] h = getHeaders("Content-Disposition");
        if (h != null && h.length > 0) {
            s = setParameter(h[0], "filename", name);
        }
        else {
            // With no disposition yet, the header is started as an attachment, e.g. name "a b.txt"
            // gives: attachment; filename="a b.txt".
            s = setParameter("attachment", "filename", name);
        }
        setHeader("Content-Disposition", s);

        // if no description yet, set it to the filename
        if (getDescription() == null)
            setDescription(name);
    }


    /**
     ** Returns the value of "name" or "filename" properties in the Content-Type
     ** or Content-Disposition headers respectively.
     **
     ** @return The filename for this body-section, null if not set.
     **/
    public String getFileName() throws MessagingException {
        // The filename parameter of Content-Disposition wins; the content type's "name" is only
        // consulted when that is absent.
        String name = null;
        boolean searchContentType = true;

        // The Content-Disposition header takes precedence.
        String[] h = getHeaders("Content-Disposition");
        if (h != null && h.length > 0) {
            name =  getParameter(h[0], "filename");
            if (name != null)
                searchContentType = false;
        }

        if (searchContentType && content != null) {
            String s = content.getContentTypeParameters();
            if (s != null && s != "") {
                name = getParameter(s, "name");
            }
        }

        return name;

    }


    /**
     ** MD5 integrity checksum associated with this bodysection
     ** @return The MD5 checksum for this body section.
     **/
    public String getContentMD5() throws MessagingException {
        String[] md5 = headerStore.getHeaders("Content-MD5");
        if ((md5  != null) && (md5.length > 0))
            return md5[0];
        return null;
    }

    /**
     ** Set the Content MD5 of this body- section.
     **/
    public void setContentMD5(String md5) throws MessagingException {
        headerStore.setHeader("Content-MD5", md5);
    }


    /**
     ** Get the content ID associated with this body-section.
     ** This method returns null if the content ID is not
     ** defined.
     **/
    public String getContentID() throws MessagingException {
        String[] id = headerStore.getHeaders("Content-ID");
        if ((id != null) && (id.length > 0))
            return id[0];
        return null;
    }

    /**
     ** Set the content ID of this body-section.
     **/
    public void setContentID(String id) throws MessagingException {
        headerStore.setHeader("Content-ID", id);
    }

    /**
     ** Merge information from the supplied datatype with this object's header set.
     **
     ** The content type of the content is copied into the Content-Type header,
     ** and a transfer encoding (and charset) is chosen if none is set yet.
     **/
    protected void updateHeaders() throws MessagingException {

        // Copy the content-type header.
        if (content != null) {
            // Joined as type + "; " + parameters, e.g. "text/plain; charset=us-ascii"; without
            // parameters the type is written alone.
            String ctype = content.getContentType();
            String params = content.getContentTypeParameters();
            if (params != null) {
                ctype = new StringBuffer(String.valueOf(ctype)).append("; ").append(params).toString();
            }
            setContentType(ctype);
        }

        // Set an appropriate content transfer encoding too, if it has not been set yet
        if (content != null && (getEncoding()  == NONE)) {

            // Runs after Content-Type is written above, because getCharSet reads that header. The
            // encoding is only chosen while none is set yet.
            EncodingInfo ec = EncodingUtility.getEncodingInfo(content, getCharSet(), false);
            setEncoding(ec.encoding);
            if (ec.charset != null)
                setCharSet(ec.charset);
        }
    }

    /**
     ** Save any changes made to the cached header information of this body-section.
     ** The effect of this method is to synchronize any header information that 
     ** represents data type specific information that appears in an associate
     ** header value.
     **
     ** Additionally, if the content is a MimeMultipart or an InternetMessage,
     ** its changes are saved as well.
     **/
    protected void saveChanges() throws MessagingException {
        // Own headers are synced before the nested parts are. A MethodNotSupportedException from a
        // nested save is ignored.
        updateHeaders();
        // Make sure the sub parts have headers synced up
        try {
            if (content instanceof MimeMultipart) {
                ((MimeMultipart)content).saveChanges();
            }
            else if (content instanceof InternetMessage) {
                ((InternetMessage)content).saveChanges();
            }
        }
        catch (MethodNotSupportedException e) {
        }
    }

    /**
     ** Create a MultiPart object container for a MultiPart content
     **/
    public Multipart createMultipart() throws MessagingException {
        // Replaces any existing content; the headers follow only on the next updateHeaders.
        content = new MimeMultipart();
        return (Multipart)content;
    }


    // Return a stream over the raw content bytes of this body.
    protected InputStream produceInputStream() throws MessagingException {
        // Each call returns a new stream over the same array, so the content can be read more than
        // once.
        return new ByteArrayInputStream(contentBytes);
    }

    /**
     ** Takes a ';' separated parameter string and looks for the
     ** value of the given parameter (case insensitive).
     **/
    public static String getParameter(String params, String option) {
        // A token matches when it starts with option + "=", ignoring case, after trimming. So
        // "name" never matches a "filename=" token, and the leading type token only matches if it
        // has that prefix. Returns null when nothing matches.
        Enumeration tok = splitParams(params).elements();
        String scopy = new StringBuffer(String.valueOf(option)).append("=").toString(); // case-insens
        int n = scopy.length();
        String next;
        while (tok.hasMoreElements()) {
            next = ((String)tok.nextElement()).trim();
            if (next.regionMatches(true, 0, scopy, 0, n))  {
                int len = next.length();
                int start = n;
                // A quoted value loses both quotes: charset="utf-8" yields utf-8.
                if (start < len && next.charAt(start) == '"') {
                    start += 1;
                    len = len - 1;
                }
                return next.substring(start, len);
            }
        }
        return null;
    }


    // Sets or replaces a parameter in a ';' separated parameter string.
    // Values with characters outside the range (0x20..0x7f) or with
    // special characters are quoted.
    //
    public static String setParameter(String params, String parameter, String value) {

        // Rebuilds the list with "; " separators, replacing every matching token in place or
        // appending one at the end. The key is written in the caller's case. Example:
        // ("text/plain; Charset=x", "charset", "utf-8") gives "text/plain; charset=utf-8", and a
        // null list gives "charset=utf-8".
        String quoted_val = quote(value);

        if (params == null)
            params = "";

        String scopy = new StringBuffer(String.valueOf(parameter)).append("=").toString(); // case-insens.
        int n = scopy.length();
        Enumeration tok = splitParams(params).elements();

        StringBuffer ret = new StringBuffer();
        boolean set = false;
        boolean first = true;
        while (tok.hasMoreElements()) {
            String next = ((String)tok.nextElement()).trim();
            if (!first) {
                ret.append("; ");
            }
            first = false;
            if (next.regionMatches(true, 0, scopy, 0, n))  {
                // can do a "replace" here
                ret.append(scopy).append(quoted_val);
                set = true;
            }
            else {
                ret.append(next);
            }
        }
        if (!set) {
            // No separator when the list had no tokens.
            if(!first)
                ret.append("; ");	// must have had a parameter before
            ret.append(scopy).append(quoted_val);
        }
        return ret.toString();
    }


    // Splits a ';' separated parameter string, keeping ';' inside quoted values.
    private static Vector splitParams(String params) {
        Vector v = new Vector();
        boolean quoted = false;
        int start = 0;
        for (int i = 0; i < params.length(); i++) {
            char ch = params.charAt(i);
            if (quoted && ch == '\\')
                i++;
            else if (ch == '"')
                quoted = !quoted;
            else if (ch == ';' && !quoted) {
                if (i > start)
                    v.addElement(params.substring(start, i));
                start = i + 1;
            }
        }
        if (params.length() > start)
            v.addElement(params.substring(start));
        return v;
    }

    /**
     * A value containing '"' is always quoted, with each '"' preceded by a backslash: a"b becomes
     * "a\"b". Any other value is quoted whole only if it has a control character, a char above 127
     * or one of the special characters. For example, "a b.txt" is quoted because of the space.
     */
    protected static String quote(String value) {
        try {
            int srclen = value.length();
            if (value.indexOf('"') >= 0) {
                StringBuffer b = new StringBuffer();
                b.append('"');
                int i;
                for(i = 0; i < srclen; i++) {
                    char ch = value.charAt(i);
                    if (ch == '"') {
                        b.append('\\');
                    }
                    b.append(ch);
                }
                b.append('"');
                return b.toString();
            }
            else {
                // value is one token. RFC 2045, sec 5.1.
                for (int i = 0; i < srclen; i++) {
                    char ch = value.charAt(i);
                    if (ch < 32 || ch > 127 || special.indexOf(ch) >= 0) {
                        StringBuffer b = new StringBuffer();
                        b.append('"').append(value).append('"');
                        return b.toString();
                    }
                }
                return value;
            }
        }
        catch (StringIndexOutOfBoundsException ex) {  };
        // Reached only when the index exception above was caught; the value is then returned
        // unquoted.
        return value;
    }

    /**
     * Used by getDtDataType when the body has no Content-Type header.
     */
    private String defaultType  = "text/plain";	// the default content type for the body.
    private byte contentBytes[]; 		// bytes that make up the body
    static private final String special = " ()<>@,;:\\/[]?=";
}
