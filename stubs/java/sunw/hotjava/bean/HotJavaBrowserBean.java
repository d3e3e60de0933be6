/*
 * Stand-in for sunw.hotjava.bean.HotJavaBrowserBean, the HTML browser component of HotJava
 * (another program, not available). An AWT Panel around the JDK's javax.swing.JEditorPane.
 */
package sunw.hotjava.bean;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.PrintJob;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.Vector;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.Element;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import sunw.hotjava.doc.DocumentEvent;
import sunw.hotjava.doc.NamedLink;

/**
 * Shows HTML from a URL or a Reader, loaded on a background thread. An activated link becomes a
 * DocumentEvent 1002 with a NamedLink, passed to processDocumentEvent, whose default follows it.
 * Documents loaded from URLs are kept in a back/forward history.
 */
public class HotJavaBrowserBean extends Panel {
    JEditorPane pane;
    String documentString;
    URL documentURL;
    String charset;
    Vector history = new Vector();
    int current = -1;
    volatile Thread loader;

    public HotJavaBrowserBean() {
	setLayout(new BorderLayout());
	pane = new JEditorPane();
	pane.setEditable(false);
	pane.setContentType("text/html");
	pane.addHyperlinkListener(new HyperlinkListener() {
	    public void hyperlinkUpdate(HyperlinkEvent e) {
		// Links to schemes without a JDK handler, or relative ones without a base, have no URL.
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null) {
		    processDocumentEvent(new DocumentEvent(HotJavaBrowserBean.this, 1002,
			new NamedLink(e.getURL(), target(e.getSourceElement()))));
		}
	    }
	});
	add("Center", new JScrollPane(pane));
    }

    /** The TARGET attribute of the link at this element, or null. */
    static String target(Element el) {
	if (el == null)
	    return null;
	Object a = el.getAttributes().getAttribute(HTML.Tag.A);
	if (a instanceof AttributeSet)
	    return (String) ((AttributeSet) a).getAttribute(HTML.Attribute.TARGET);
	return null;
    }

    /**
     * Hook for document events; for 1002 (link activated) the default is to follow the link.
     */
    public void processDocumentEvent(DocumentEvent e) {
	if (e.getID() == 1002) {
	    setDocumentURL(((NamedLink) e.getArgument()).url);
	}
    }

    /** Shows the document at url and records it in the history. */
    public void setDocumentURL(URL url) {
	while (history.size() > current + 1)
	    history.removeElementAt(current + 1);
	history.addElement(url);
	current++;
	load(url);
    }

    /**
     * The document string is the document's location. Text that is no URL is shown as HTML.
     */
    public void setDocumentString(String s) {
	try {
	    setDocumentURL(new URL(s));
	} catch (MalformedURLException e) {
	    setDocumentSource(new StringReader(s));
	}
    }

    public String getDocumentString() {
	return documentString;
    }

    /** Shows the HTML read (to its end) from r; such a document has no location. */
    public void setDocumentSource(final Reader r) {
	documentURL = null;
	documentString = null;
	start(new Thread("HotJavaBrowserBean reader") {
	    public void run() {
		show(this, r, "text/html", null);
	    }
	});
    }

    /** Charset of bytes loaded from URLs; null or unknown names mean the document's own. */
    public void setCharset(String charset) {
	this.charset = charset;
    }

    public void stopLoading() {
	loader = null;
    }

    public boolean canStopLoading() {
	return loader != null;
    }

    public void reloadDocument() {
	if (documentURL != null)
	    load(documentURL);
    }

    public boolean isDocumentReloadable() {
	return documentURL != null;
    }

    public boolean canBack() {
	return current > 0;
    }

    public boolean canForward() {
	return current < history.size() - 1;
    }

    /** Moves by delta in the history and shows that document. */
    void step(int delta) {
	int i = current + delta;
	if (i >= 0 && i < history.size()) {
	    current = i;
	    load((URL) history.elementAt(i));
	}
    }

    /** Forgets the history except the current document. */
    void eraseHistory() {
	history.removeAllElements();
	current = -1;
	if (documentURL != null) {
	    history.addElement(documentURL);
	    current = 0;
	}
    }

    /**
     * Prints the document onto the job (the project's GraphicsPrintJob), page by page, and ends
     * the job.
     */
    public void print(PrintJob pj) {
	Dimension page = pj.getPageDimension();
	JEditorPane p = new JEditorPane();
	p.setEditorKit(pane.getEditorKit());
	p.setDocument(pane.getDocument());
	p.setSize(page.width, 1);
	p.setSize(page.width, p.getPreferredSize().height);
	for (int y = 0; y < p.getHeight(); y += page.height) {
	    Graphics g = pj.getGraphics();
	    if (g == null)
		break;
	    g.translate(0, -y);
	    p.printAll(g);
	    g.dispose();
	}
	pj.end();
    }

    void load(final URL url) {
	documentURL = url;
	documentString = url.toString();
	start(new Thread("HotJavaBrowserBean loader") {
	    public void run() {
		try {
		    URLConnection c = url.openConnection();
		    String type = c.getContentType();
		    String cs = charset;
		    if ((cs == null || !Charset.isSupported(cs)) && type != null
			&& type.toLowerCase().indexOf("charset=") >= 0) {
			cs = type.substring(type.toLowerCase().indexOf("charset=") + 8).replace('"', ' ').trim();
		    }
		    if (cs == null || !Charset.isSupported(cs))
			cs = Charset.defaultCharset().name();
		    show(this, new InputStreamReader(c.getInputStream(), cs),
			type != null && type.startsWith("text/plain") ? "text/plain" : "text/html", url);
		} catch (Exception e) {
		    show(this, new StringReader("<html><body>" + e + "</body></html>"), "text/html", url);
		}
	    }
	});
    }

    void start(Thread t) {
	loader = t;
	t.setDaemon(true);
	t.start();
    }

    /**
     * Reads the document fully on the loader thread t, then shows it, unless loading was stopped
     * or another load started meanwhile.
     */
    void show(final Thread t, Reader r, final String type, URL base) {
	try {
	    final EditorKit kit = JEditorPane.createEditorKitForContentType(type);
	    final Document doc = kit.createDefaultDocument();
	    doc.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
	    if (doc instanceof HTMLDocument && base != null)
		((HTMLDocument) doc).setBase(base);
	    kit.read(r, doc, 0);
	    r.close();
	    EventQueue.invokeLater(new Runnable() {
		public void run() {
		    if (loader != t)
			return;
		    loader = null;
		    pane.setEditorKit(kit);
		    pane.setDocument(doc);
		    pane.setCaretPosition(0);
		}
	    });
	} catch (Exception e) {
	    if (loader == t)
		loader = null;
	    e.printStackTrace();
	}
    }
}
