package sunw.jdt.mail.internet;

import java.awt.Component;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import sunw.jdt.mail.Body;
import sunw.jdt.mail.DtDataSource;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.Multipart;
import sunw.jdt.mail.ui.AttachmentIcon;
import sunw.jdt.mail.ui.MessageBodyViewer;
import sunw.jdt.mail.ui.MessageDisplayViewer;
import sunw.jdt.mail.ui.ScrolledAttachmentPanel;

/**
 * The Sun V3 attachment format (multipart/x-sun-attachment): parts
 * separated by a line of ten '-', each with X-Sun-* headers, an empty line
 * and X-Sun-Content-Length bytes or X-Sun-Content-Lines lines of content.
 */
public class SunV3Multipart extends Multipart {

    private static final String SEPARATOR = "----------";

    private String params;
    private boolean parsed = true;

    public SunV3Multipart() {
    }

    /** The parts are read from the data source when first needed. */
    public void setDataSource(DtDataSource ds) {
	if (this.ds == null && bodies.size() == 0) {
	    super.setDataSource(ds);
	    parsed = false;
	}
    }

    public int countBodies() throws MessagingException {
	if (!parsed)
	    parseData();
	return super.countBodies();
    }

    public Body getBody(int index) throws MessagingException {
	if (!parsed)
	    parseData();
	return super.getBody(index);
    }

    public Body createBody() throws MessagingException {
	if (!parsed)
	    parseData();
	Body b = new SunV3Body();
	bodies.addElement(b);
	return b;
    }

    // Index of the end of the line starting at pos (the '\n' or data.length).
    private static int eol(byte[] data, int pos) {
	while (pos < data.length && data[pos] != '\n')
	    pos++;
	return pos;
    }

    private static String line(byte[] data, int pos, int end) {
	if (end > pos && data[end - 1] == '\r')
	    end--;
	return new String(data, pos, end - pos, java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    private static int number(InternetHeaders h, String name) {
	try {
	    String s = h.getHeader(name);
	    return s == null ? -1 : Integer.parseInt(s);
	} catch (NumberFormatException e) {
	    return -1;
	}
    }

    // Splits the data source into SunV3Body parts.
    private void parseData() throws MessagingException {
	parsed = true;
	byte[] data;
	try (InputStream in = ds.getInputStream()) {
	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    byte[] b = new byte[4096];
	    int n;
	    while ((n = in.read(b)) > 0)
		bos.write(b, 0, n);
	    data = bos.toByteArray();
	} catch (Exception e) {
	    parsed = false;
	    throw new MessagingException("Can't get InputStream from DtDataSource");
	}
	int pos = 0;
	// Skip to the first separator.
	while (pos < data.length) {
	    int end = eol(data, pos);
	    String l = line(data, pos, end);
	    pos = end + 1;
	    if (l.trim().equals(SEPARATOR))
		break;
	}
	while (pos < data.length) {
	    InternetHeaders h = new InternetHeaders();
	    while (pos < data.length) {
		int end = eol(data, pos);
		String l = line(data, pos, end);
		pos = end + 1;
		if (l.trim().length() == 0)
		    break;
		h.addHeaderLine(l);
	    }
	    int start = Math.min(pos, data.length);
	    int stop;
	    int len = number(h, "X-Sun-Content-Length");
	    int lines = number(h, "X-Sun-Content-Lines");
	    if (len >= 0) {
		stop = Math.min(start + len, data.length);
	    } else if (lines >= 0) {
		stop = start;
		for (int i = 0; i < lines && stop < data.length; i++)
		    stop = eol(data, stop) + 1;
		stop = Math.min(stop, data.length);
	    } else {
		stop = -1;
	    }
	    // Find the next separator line (at stop, or the first one after start).
	    int p = stop >= 0 ? stop : start;
	    int next = data.length;
	    while (p < data.length) {
		int end = eol(data, p);
		if (line(data, p, end).trim().equals(SEPARATOR)) {
		    next = p;
		    break;
		}
		p = end + 1;
	    }
	    if (stop < 0) {
		stop = next;
		// The line end before the separator belongs to it.
		if (stop > start && data[stop - 1] == '\n')
		    stop--;
		if (stop > start && data[stop - 1] == '\r')
		    stop--;
	    }
	    byte[] content = new byte[stop - start];
	    System.arraycopy(data, start, content, 0, content.length);
	    bodies.addElement(new SunV3Body(h, content, false, false));
	    if (next >= data.length)
		break;
	    pos = eol(data, next) + 1;
	}
    }

    public String getContentType() {
	return "multipart/x-sun-attachment";
    }

    public void setContentTypeParameters(String params) {
	this.params = params;
    }

    public String getContentTypeParameters() {
	return params;
    }

    /** The first part shown as text if it is text, the others as attachment icons. */
    public Component getViewer() throws Exception {
	Component cs = null;
	ScrolledAttachmentPanel ca = null;
	MessageDisplayViewer ret = new MessageDisplayViewer();
	int index = 0;
	if (countBodies() > 0) {
	    String t = getBody(0).getContent().getContentType().toLowerCase();
	    if (t.equals("text/html") || t.equals("text/plain"))
		cs = getBody(index++).getContent().getViewer();
	}
	if (index < countBodies()) {
	    ca = new ScrolledAttachmentPanel();
	    for (int i = index; i < countBodies(); i++)
		ca.addItem(new AttachmentIcon(getBody(i).getContent().getIcon(),
					      getBody(i).getDescription(), getBody(i)));
	}
	ret.setMessageComponents((MessageBodyViewer)cs, ca);
	ret.resize(500, 300);
	return ret;
    }

    public boolean viewerSelfContained() {
	return false;
    }

    /** Writes each part after a separator line, with its length headers brought up to date. */
    public void putByteStream(OutputStream o) throws Exception {
	PrintStream out = new PrintStream(o);
	for (int i = 0; i < countBodies(); i++) {
	    Body b = getBody(i);
	    if (b.getContent() != null) {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		b.getContent().putByteStream(buf);
		byte[] c = buf.toByteArray();
		int lines = 0;
		for (int j = 0; j < c.length; j++)
		    if (c[j] == '\n')
			lines++;
		b.setHeader("X-Sun-Content-Length", String.valueOf(c.length));
		b.setHeader("X-Sun-Content-Lines", String.valueOf(lines));
	    }
	    out.println(SEPARATOR);
	    out.flush();
	    b.putByteStream(o);
	    out.println();
	}
	out.flush();
    }
}
