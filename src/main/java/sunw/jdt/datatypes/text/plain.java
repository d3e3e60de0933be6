/*
 * Wraps a text body for the mail viewer, held either as a data source or as an in-memory String.
 * setDataSource and setContent each clear the other field, so at most one is set through these
 * methods, and every reader branches on which one it is. Bytes from the source are decoded with
 * the charset parameter, and String content is encoded with it when written, falling back to the
 * platform default encoding. Viewing and printing both read the same content through getContent or
 * the source stream.
 */
package sunw.jdt.datatypes.text;

import java.awt.Component;
import java.awt.Image;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URL;

import sunw.jdt.mail.DtDataSource;
import sunw.jdt.mail.DtDataType;
import sunw.jdt.mail.internet.MimeBody;
import sunw.jdt.mail.internet.MimeCharset;
import sunw.jdt.mail.ui.HtmlInputStream;
import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.mail.ui.MessageBodyViewer;
import sunw.jdt.mail.util.NewlineOutputStream;
import sunw.jdt.util.print.GraphicsPrintJob;
import sunw.jdt.util.print.PrintOptions;
import sunw.jdt.util.print.TextPrintJob;

public class plain implements DtDataType, Cloneable {

    private String type;
    /**
     * Raw content-type parameter string; getCharset pulls the charset value out of it.
     */
    private String params;
    /**
     * Either ds or textData holds the content, and readers check them in that pairing.
     */
    protected DtDataSource ds;
    protected String textData;

    public plain() {
	this("text/plain");
    }

    public plain(String type) {
	this.type = type;
    }

    public Image getIcon() throws Exception {
	return MailResource.getImage("mailview.attachment.text.image");
    }

    public String getName() {
	return MailResource.getString("mailview.attachment.text.label", true) ;
    }

    public URL getHelpURL() {
	return MailResource.getURL("mailview.attachment.text.help.url");
    }

    public String getContentType() {
	return this.type;
    }

    public void setContentTypeParameters(String params) {
	this.params = params; 
    }

    public String getContentTypeParameters() {
	return this.params;
    }

    public boolean isText() {
	return true;
    }

    public void setDataSource(DtDataSource ds) {
	// Dropping any cached text makes the new source the content that getContent and putByteStream
	// read.
	this.textData = null;
	this.ds = ds;
    }

    public void putByteStream(OutputStream os) throws Exception {

	OutputStream bos = new BufferedOutputStream(os);

	// With no content at all, writing fails rather than producing an empty body.
	if (ds == null && textData == null)
		throw new IOException();

	// A source is copied as raw bytes through NewlineOutputStream without decoding; only String
	// content is encoded with the charset.
	if (ds != null) {
		BufferedInputStream in = new BufferedInputStream(ds.getInputStream());
		try {
		OutputStream nos = new NewlineOutputStream(bos);

		int line;
		byte buf[] = new byte[2048];

		while ((line = in.read(buf)) != -1) {
		  nos.write(buf, 0, line);
		}
		nos.flush();
		} finally {
		  in.close();
		}
	} else {
		String str = (String)getContent();
		Writer out = null;
		try {
		  // Encodes with the charset named in the parameters; an unknown or malformed name falls
		  // back to the platform default so the text is still written.
		  out = new OutputStreamWriter(bos, MimeCharset.toJavaCharset(getCharset()));
		} catch (UnsupportedEncodingException uee) {
		  out = new OutputStreamWriter(bos);  // use default encoding
		} catch (IllegalArgumentException iae2) {
		  out = new OutputStreamWriter(bos);  // use default encoding
		}
		out.write(str, 0, str.length());
		// Flushing the writer pushes its bytes through the BufferedOutputStream into os; the
		// caller's stream is left open.
		out.flush();
	}
    }


    public Object getContent() throws Exception {
	BufferedInputStream in;

	// Empty content yields an empty string rather than an exception.
	if (ds == null && textData == null)
		return("");
	else if (ds != null && textData == null) {
		in = new BufferedInputStream(ds.getInputStream());
		try {
		int line;
		ByteArrayOutputStream bos;
		byte[] buf;
		buf = new byte[2048];
		bos = new ByteArrayOutputStream();

		while ((line = in.read(buf)) != -1)
			bos.write(buf, 0, line);

		byte b[] = bos.toByteArray();
		// The whole source is buffered before decoding, so a multi-byte character split across two
		// 2048-byte reads still decodes intact.
		String JavaCharset = MimeCharset.toJavaCharset(getCharset());

		return (new String(b, JavaCharset));
		} finally {
		  in.close();
		}
	}
	else if (ds == null && textData != null)
		return textData;

	// Reached only if both fields are set, which setDataSource and setContent prevent.
	return null;
    }

    public void setContent(Object obj) throws Exception {
	// A non-String argument still drops the data source but keeps any previous text before the
	// exception is thrown.
	this.ds = null;
	if (obj instanceof String)
		this.textData = (String)obj;
	else
		throw new Exception("Bad content.");
    }

    public void printContent(Object obj) throws Exception {

	PrintOptions po = (PrintOptions) obj;

	TextPrintJob tjob = new TextPrintJob(po);

	// The job is ended in the finally block, so it is closed even when reading the content or
	// printing fails.
	try {
	String ts = (String)getContent();

	tjob.print(ts); 
	} finally {
	((GraphicsPrintJob) tjob).endJob();
	}
    }

    public Component getViewer() throws Exception {

 	MessageBodyViewer viewer = null;

	// String content is encoded back to bytes with the same charset the viewer is told to use, so
	// the characters survive the round trip.
	String JavaCharset = MimeCharset.toJavaCharset(getCharset());

	BufferedInputStream bis;

	if (ds != null) {
		bis = new BufferedInputStream(ds.getInputStream());
	} else if (textData != null) {
		ByteArrayInputStream bai = new ByteArrayInputStream(textData.getBytes(JavaCharset));
		bis = new BufferedInputStream(bai);
	} else
		throw new Exception("No content data");

	viewer = getDefaultViewer();
	// No viewer class could be loaded, so the caller gets null instead of a component.
	if (viewer == null) return null;

	((Component)viewer).setSize(600, 500);  // hardcoded
	viewer.setCharacterSet(JavaCharset);

	// An HTML-capable viewer gets the stream wrapped in HtmlInputStream; any other viewer gets the
	// raw bytes.
	if (viewer.supportsHtml())
		viewer.showBody(new HtmlInputStream(bis, false));
	else
		viewer.showBody(bis);

	 return((Component)viewer);
    }

    public boolean viewerSelfContained() {
	return false;
    }

    public Object clone() {
	try {
		plain obj = (plain)super.clone();
		// The copy holds the content as a String instead of sharing the data source; if reading
		// fails, clone returns null.
		obj.ds = null;
		obj.textData = (String)getContent();
		return obj;
	} catch(Exception e) { return null; }
    }

    private MessageBodyViewer getDefaultViewer() {

	MessageBodyViewer mbv = null;
        String className = null;

	try {
        	// The class name comes from the mailview.viewer.type property, defaulting to
        	// RichTextArea, inside package sunw.jdt.mail.ui; if that fails, HtmlPane is tried, and
        	// if that fails too the result is null.
        	className = MailResource.getStringProp("mailview.viewer.type", "RichTextArea");
        	mbv = (MessageBodyViewer)(Class.forName("sunw.jdt.mail.ui."+className).newInstance());
	} catch (Exception e) {
		try {
                	mbv = (MessageBodyViewer)(Class.forName("sunw.jdt.mail.ui.HtmlPane").newInstance());
		} catch (Exception e2) {
			e2.printStackTrace();
		}
        }
        return mbv;
    }

    public String getCharset() {
	String charset = null;
	if (params != null) {
		// Without parameters this returns null; otherwise it returns whatever
		// MimeBody.getParameter yields for charset, which callers map through toJavaCharset.
		charset = MimeBody.getParameter(params, "charset");
	}
	return charset;
    }
}
