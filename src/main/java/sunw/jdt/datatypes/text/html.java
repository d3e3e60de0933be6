package sunw.jdt.datatypes.text;

import java.awt.Component;
import java.awt.Image;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.Locale;
import java.util.StringTokenizer;

import sunw.jdt.mail.DtDataSource;
import sunw.jdt.mail.DtDataType;
import sunw.jdt.mail.MemoryDataSource;
import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.mail.ui.MessageBodyViewer;
import sunw.jdt.util.print.HTMLPrintJob;
import sunw.jdt.util.print.PrintOptions;

/**
 * Data type for HTML attachments. Content lives in one DtDataSource, which setContent can fill
 * only once.
 */
public class html implements DtDataType, Cloneable {

    String type;
    String params;
    protected DtDataSource ds;

    public html() {
	this("text/html");
    }

    public html(String type) {
	this.type = type;
    }

    public Image getIcon() throws Exception {
	return MailResource.getImage("mailview.attachment.html.image");
    }

    public String getName() {
	return "HTML file";
    }

    /**
     * Always text/html, whatever type was passed to the constructor.
     */
    public String getContentType() {
	return "text/html";
    }

    public URL getHelpURL() {
	return MailResource.getURL("mailview.attachment.html.help.url");
    }

    public void setContentTypeParameters(String params) {
	this.params = params; 
    }

    public String getContentTypeParameters() {
	return params;
    }

    public boolean isText() {
	return true;
    }

    public void setDataSource(DtDataSource ds) {
	this.ds = ds;
    }

    /**
     * Copies the content bytes unchanged. With no data source, or on any failure, throws an
     * IOException with no message.
     */
    public void putByteStream(OutputStream os) throws Exception {
	OutputStream bos = new BufferedOutputStream(os);

        if (ds == null)  {
		throw new IOException();
	}

	PrintStream ps = new PrintStream(bos);
	
	try {

	    DataInputStream dis = new DataInputStream((InputStream)getContent());

	    byte buf[] = new byte[2048];
	    int line;

	    while ((line = dis.read(buf)) != -1) {
		ps.write(buf, 0, line);
	    }
	    ps.flush();

	} catch(Exception e) {
		throw new IOException();
	}
    }

    /**
     * Reads the whole source into memory, so each call returns a fresh stream positioned at the
     * start.
     */
    public Object getContent() throws Exception {
	if (ds == null)
		throw new Exception();

	BufferedInputStream in = new BufferedInputStream(ds.getInputStream());

	int line;

	byte[] buf = new byte[2048];

	ByteArrayOutputStream bos = new ByteArrayOutputStream();
	try {
		while ((line = in.read(buf)) != -1) 
			bos.write(buf, 0, line);
	} finally {
		in.close();
	}

	byte b[] = bos.toByteArray();

	return(new ByteArrayInputStream(b));
    }

    /**
     * Strings are encoded with getCharset(). Content already present is never replaced.
     */
    public void setContent(Object obj) throws Exception {
	String charset = getCharset();
	if (ds != null)
		throw new Exception("Content already set");
	else if (obj instanceof InputStream) {
		ds = new MemoryDataSource((InputStream)obj);
	} else if (obj instanceof String) {
		ds = new MemoryDataSource(new ByteArrayInputStream(((String)obj).getBytes(charset)));
	}
	else
		throw new Exception("Expected an InputStream");
    }

    public void printContent(Object obj) throws Exception {
	PrintOptions po = (PrintOptions)obj;

	HTMLPrintJob hjob = new HTMLPrintJob(po);

	InputStream is = (InputStream)getContent();

	hjob.print(is);
    }

    public Component getViewer() throws Exception {
	String charset = getCharset();

	MessageBodyViewer mbv = getHtmlViewer();
	mbv.setCharacterSet(charset);
	mbv.showBody((InputStream)(getContent()));
	return((Component)mbv);
    }

    public boolean viewerSelfContained() {
	return false;
    }

    /**
     * Returns null if HtmlPane cannot be loaded or instantiated.
     */
    private MessageBodyViewer getHtmlViewer() {
	MessageBodyViewer mbv = null;

	try {
                mbv = (MessageBodyViewer) (Class.forName("sunw.jdt.mail.ui.HtmlPane").newInstance());
	} catch (Exception e) {
		e.printStackTrace();
        }

        return mbv;

    }

    /**
     * The copy gets its own MemoryDataSource built from this one. Any exception yields null.
     */
    public Object clone() {
	try {
		html obj = (html)super.clone();
		obj.ds = new MemoryDataSource(ds);
		return obj;
	} catch(Exception e) { return null; }
    }

    /**
     * Starts from the platform's default reader encoding. The resource
     * mailview.default.charset.<ISO3 language>, such as the "jpn" key under a Japanese locale,
     * overrides it.
     */
    public String getDefaultEncoding() {
	 InputStreamReader isr = new InputStreamReader(new ByteArrayInputStream((new String()).getBytes()));
	 String defaultEncoding = isr.getEncoding();

	 // find the default charset based on current locale
	 String language = Locale.getDefault().getISO3Language();
	 String localeProperty = "mailview.default.charset."+language;
         defaultEncoding = MailResource.getStringProp(localeProperty, defaultEncoding);
	 return defaultEncoding;
    }


    /* RFC 1521 states:
     *
     * charset := "us-ascii" | "iso-8859-1" | "iso-8859-2"
     *        | "iso-8859-3" | "iso-8859-4" | "iso-8859-5"
     *        | "iso-8859-6" | "iso-8859-7" | "iso-8859-8"
     *        | "iso-8859-9" | "iso-2022-jp" | "koi8-r"
     *        | extension-token
     *
     * This routine makes sure that the value of charset is valid by
     * finding an encoder for it.
     *
     * We also make it work for some common cases ("us-ascii", "iso-2022-jp", etc.),
     * as well as cases where the mail reading system isn't conforming to
     * the language in RFC 1521. (eg: iso8859_1 instead of iso-8859-1)
     *
     * In cases where we can't make it work, we use the locale's default charset.
     */

    public String getCharset() {
	String defaultEncoding = getDefaultEncoding();
	if (params == null) return defaultEncoding;
	String charset = new String();

	// For "charset=ISO-8859-1; format=flowed" the token after "charset" is "ISO-8859-1". The value
	// itself is not trimmed.
	StringTokenizer st = new StringTokenizer(params,";");

	while (st.hasMoreTokens()) {
		String tmp = st.nextToken();
		StringTokenizer st2 = new StringTokenizer(tmp,"=");
		while(st2.hasMoreTokens()) {
			String tmp2 = st2.nextToken();
			if (tmp2.trim().equalsIgnoreCase("charset")) {
				String value = st2.nextToken();
				if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\""))
					value = value.substring(1, value.length() - 1);
				charset = value;
			}
		}
	}

	// some people send "ISO-8859_1"; strip the "ISO-" prefix

	String str1 = "ISO-";
	int prefixLength = str1.length();

	// Only "ISO-" or "iso-" is stripped, 4 characters, so "ISO-8859-1" becomes "8859-1".
	if ((charset.startsWith(str1)) || (charset.startsWith(str1.toLowerCase()))) {
		charset = charset.substring(prefixLength,charset.length());
	}

	// A blank value falls back to the default. This runs after the prefix strip, so "ISO-2022-JP"
	// is matched next as "2022-JP" and mapped to JIS.
	if (charset.trim().equals("")) charset = defaultEncoding;

	// handle cases where JDK doesn't follow RFC 1521 for "extension" tokens.

	if (charset.equalsIgnoreCase("2022-JP")) charset = "JIS";
	// US-ASCII maps to 8859_1, which covers every ASCII byte.
	if (charset.equalsIgnoreCase("us-ascii")) charset = "8859_1";
	if (charset.equalsIgnoreCase("X-us-ascii")) charset = "8859_1";
 
	// Done after the name checks above, which expect dashes. "8859-1" becomes "8859_1".
	String charset2 = charset.replace('-', '_');  // handle case where user types ISO-8859-1

	try {
		// Encoding an empty string only tests that the name is supported. An unsupported name
		// falls back to the default.
		byte b[] = (new String()).getBytes(charset2);  // find out if encoder can be found
		String s = new String(b, charset2);  // see if character set is correct
		charset = charset2;
	} catch (java.io.UnsupportedEncodingException e) {
		charset = defaultEncoding;
	}

	return(charset);
    }
}
