/*
 * Wraps an attachment whose content is a single URL string, held either in a data source or in a
 * String, with setDataSource and setContent each clearing the other. getContent produces that
 * string, and every other operation builds on it. Writing prints the string, printing parses it as
 * a URL and renders the page, and viewing either shows it in an HTML pane or, inside an applet,
 * asks the applet context to open it.
 */
package sunw.jdt.datatypes.text;

import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;

import sunw.jdt.mail.DtDataSource;
import sunw.jdt.mail.DtDataType;
import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.mail.ui.MessageBodyViewer;
import sunw.jdt.util.print.HTMLPrintJob;
import sunw.jdt.util.print.PrintOptions;

public class x_url implements DtDataType, Cloneable {

    private String type;
    private String params;
    protected DtDataSource ds;
    protected String textData;

    public x_url() {
	this("text/x-url");
    }

    public x_url(String type) {
	this.type = type;
    }

    public Image getIcon() throws Exception {
	return MailResource.getImage("mailview.attachment.url.image");
    }

    public String getName() {
	return "URL";
    }

    public URL getHelpURL() {
	return MailResource.getURL("mailview.attachment.html.help.url");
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
	this.textData = null;
	this.ds = ds;
    }

    public void putByteStream(OutputStream os) throws Exception {
	// With no content, writing fails instead of emitting nothing.
	if (ds == null && textData == null)
		throw new IOException();

	// PrintStream encodes the string with the platform default charset, not with any charset
	// parameter.
	PrintStream ps = new PrintStream(os);

	try {
		String urlString = (String) getContent();
		ps.print(urlString);
	   	ps.flush();
	} catch(Exception e) {
		// Any failure is logged and rethrown as a bare IOException without the original cause.
		System.out.println("Exception in plain.putByteStream(): "+e.getMessage());
		throw new IOException();
	}
    }

    public Object getContent() throws Exception {
	// Missing content throws here, so printContent, getViewer and clone fail as well.
	if (ds == null && textData == null)
		throw new Exception();
	else if (ds != null && textData == null) {
		BufferedInputStream bis;

		bis = new BufferedInputStream(ds.getInputStream());
		int line;

		StringBuffer sb = new StringBuffer();
		try {
			// Each byte becomes one char with the same value from 0 to 255, with no multi-byte
			// decoding; the two bytes 0xC3 0xA9 yield two chars.
			while ((line = bis.read()) != -1) {
				sb.append((char)line);
			}
		} finally {
			bis.close();
		}

		return(new String(sb.toString()));

	} else if (ds == null && textData != null)
		return textData;

	// Reached only if both fields are set, which setDataSource and setContent prevent.
	return null;
    }

    public void setContent(Object obj) throws Exception {
	this.ds = null;		
	if (obj instanceof String)
		this.textData = (String)obj;
	else
		throw new Exception("Bad content - expected String.");
    }

    public void printContent(Object obj) throws Exception {

	PrintOptions po = (PrintOptions)obj;

	HTMLPrintJob hjob = new HTMLPrintJob(po);

	String urlString = (String) getContent();

	// A string that is not a valid URL throws MalformedURLException before any printing starts.
	URL url = new URL(urlString);

	hjob.print(url);
    }

    public Component getViewer() throws Exception {
	MessageBodyViewer mbv = null;

	// Without an applet, the URL text goes to an HtmlPane created by reflection and sized 600 by
	// 500.
	if (sunw.jdt.mail.ui.MailResource.applet == null) {
		mbv = getHtmlViewer();
		((Component)mbv).setSize(600, 500);
		mbv.showBody((String)getContent());
	} else {
		try {
			URL aURL = new URL((String) getContent());
			// Inside an applet, the document opens in the target named URL Viewer, and this method
			// returns null because mbv is never assigned on this path.
			AppletContext context = MailResource.applet.getAppletContext();
			if (context != null)
				context.showDocument(aURL, "URL Viewer");
		} catch(MalformedURLException e) {
			// An invalid URL produces a panel with a message instead of an exception.
			Panel p = new Panel();
			p.setLayout(new BorderLayout());
			p.add("Center", new Label("This URL referenced in this attachment is invalid."));
			return (Component) p;
			
		}
	}

	return (Component) mbv;
    }

    public boolean viewerSelfContained() {
	return false;
    }

    private MessageBodyViewer getHtmlViewer() {
	MessageBodyViewer mbv = null;

        String        className = "HtmlPane";


	try {
                // Loading failures are only printed, so callers may receive null.
                mbv = (MessageBodyViewer) (Class.forName("sunw.jdt.mail.ui."+className).newInstance());
	} catch (Exception e) {
		e.printStackTrace();
        }

        return mbv;
    }

    public Object clone() {
	try {
		x_url obj = (x_url)super.clone();
		// The copy holds the URL as a String instead of sharing the source; if reading fails,
		// clone returns null.
		obj.ds = null;
		obj.textData = (String)getContent();
		return obj;
	} catch(Exception e) { return null; }
    }
}
