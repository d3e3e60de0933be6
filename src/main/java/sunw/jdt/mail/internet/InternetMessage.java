package sunw.jdt.mail.internet;

import java.awt.Component;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;

import sunw.jdt.mail.Body;
import sunw.jdt.mail.DtDataSource;
import sunw.jdt.mail.DtDataType;
import sunw.jdt.mail.Envelope;
import sunw.jdt.mail.Message;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.Multipart;
import sunw.jdt.mail.applet.MessageViewer;
import sunw.jdt.mail.ui.MailResource;

/**
 * An RFC 822 message: an envelope and a body that share one header store,
 * and flags. It is parsed from a stream (a mailbox, a news article, a data
 * source of a message/rfc822 part) or built up empty. The base of the
 * messages of all stores.
 */
public class InternetMessage extends Message {

    /** The envelope; null until built or loaded. */
    protected InternetEnvelope env;

    /** The body; null until built or loaded. */
    protected InternetBody body;

    /** The flags (Message.ANSWERED ... Message.SEEN). */
    protected int flags;

    /** The mailbox "From " line this message was read with, if any. */
    protected String unix_from;

    private boolean useContentLength = true;
    private boolean useUnixFrom = true;
    private boolean loaded = true;	// false while a data source waits to be parsed

    public InternetMessage() {
    }

    /**
     * Reads the message from the stream at once.
     */
    protected InternetMessage(InputStream in) throws MessagingException, IOException {
	load(in);
    }

    /**
     * Parses an RFC 822 message: an optional mailbox "From " line, the
     * header lines up to the first empty line, then the body (Content-Length
     * bytes when that header is valid and used, else the rest).
     */
    protected void load(InputStream in) throws IOException, MessagingException {
	ByteArrayOutputStream bos = new ByteArrayOutputStream();
	byte[] b = new byte[4096];
	int n;
	while ((n = in.read(b)) > 0)
	    bos.write(b, 0, n);
	byte[] data = bos.toByteArray();

	if (env == null)
	    env = new InternetEnvelope();
	InternetHeaders hs = env.headerStore;
	int pos = 0;
	boolean first = true;
	while (pos < data.length) {
	    int end = pos;
	    while (end < data.length && data[end] != '\n')
		end++;
	    int len = end - pos;
	    if (len > 0 && data[pos + len - 1] == '\r')
		len--;
	    String line = text(data, pos, len);
	    pos = Math.min(end + 1, data.length);
	    if (line.length() == 0)
		break;
	    if (first && useUnixFrom && line.startsWith("From "))
		unix_from = line;
	    else
		hs.addHeaderLine(line);
	    first = false;
	}

	int blen = data.length - pos;
	String cl = hs.getHeader("Content-Length");
	if (useContentLength && cl != null) {
	    try {
		int l = Integer.parseInt(cl);
		if (l >= 0 && l < blen)
		    blen = l;
	    } catch (NumberFormatException e) {
	    }
	}
	byte[] content = new byte[blen];
	System.arraycopy(data, pos, content, 0, blen);

	// A V3 type name (e.g. X-sun-attachment) means a Sun V3 body.
	String ct = hs.getHeader("Content-Type");
	if (ct != null) {
	    int i = ct.indexOf(';');
	    ct = (i < 0 ? ct : ct.substring(0, i)).trim();
	}
	if (ct != null && MimeV3Entry.toMimeString(ct) != null)
	    body = new SunV3Body(hs, content, false, false);
	else
	    body = new MimeBody(hs, content, false, false);
	env.has_attachments = ct != null &&
	    (ct.toLowerCase().startsWith("multipart") || ct.equalsIgnoreCase("X-sun-attachment"));
	loaded = true;
    }

    // Header text: UTF-8 when the bytes are valid UTF-8, else ISO-8859-1.
    private static String text(byte[] b, int off, int len) {
	try {
	    return StandardCharsets.UTF_8.newDecoder()
		.onMalformedInput(CodingErrorAction.REPORT)
		.onUnmappableCharacter(CodingErrorAction.REPORT)
		.decode(ByteBuffer.wrap(b, off, len)).toString();
	} catch (CharacterCodingException e) {
	    return new String(b, off, len, StandardCharsets.ISO_8859_1);
	}
    }

    // Parses the data source if one is waiting.
    private void checkLoaded() throws MessagingException {
	if (loaded)
	    return;
	loaded = true;
	try (InputStream in = ds.getInputStream()) {
	    load(in);
	} catch (MessagingException e) {
	    loaded = false;
	    throw e;
	} catch (Exception e) {
	    loaded = false;
	    throw new MessagingException("Cannot read message: " + e);
	}
    }

    /** The message is read from the data source when first needed. */
    public void setDataSource(DtDataSource ds) {
	super.setDataSource(ds);
	loaded = (ds == null);
    }

    /** A Content-Length header is not used to find the end of the body. */
    public void ignoreContentLength() {
	useContentLength = false;
    }

    /** A leading "From " line is not taken as a mailbox separator. */
    public void ignoreUnixFrom() {
	useUnixFrom = false;
    }

    public int getFlags() throws MessagingException {
	return flags;
    }

    public void setFlags(int flag, boolean set) throws MessagingException {
	if (set)
	    flags |= flag;
	else
	    flags &= ~flag;
    }

    public Envelope getEnvelope() throws MessagingException {
	checkLoaded();
	if (env == null)
	    env = new InternetEnvelope();
	return env;
    }

    public Body getBody() throws MessagingException {
	checkLoaded();
	if (body == null) {
	    if (env == null)
		env = new InternetEnvelope();
	    body = new MimeBody(env.headerStore);
	}
	return body;
    }

    // The header store of this message.
    private InternetHeaders headers() throws MessagingException {
	checkLoaded();
	if (env == null)
	    env = new InternetEnvelope();
	return env.headerStore;
    }

    /** Brings the headers up to date with the content and flags. */
    public void saveChanges() throws MessagingException {
	updateHeaders();
    }

    /**
     * Updates the body's content headers (and those of its parts) and
     * sets MIME-Version for a MIME body.
     */
    protected void updateHeaders() throws MessagingException {
	InternetBody b = (InternetBody)getBody();
	b.saveChanges();
	if (b instanceof MimeBody && b.getContent() != null)
	    headers().setHeader("MIME-Version", "1.0");
    }

    /**
     * Sets the flags from the mailbox headers "Status" (R seen, O old)
     * and "X-Status" (A answered, D deleted, F flagged, T draft).
     */
    protected void setFlagsFromHeaders() throws MessagingException {
	InternetHeaders hs = headers();
	String s = hs.getHeader("Status");
	String x = hs.getHeader("X-Status");
	s = s == null ? "" : s;
	x = x == null ? "" : x;
	flags = 0;
	if (s.indexOf('R') >= 0) flags |= SEEN;
	if (s.indexOf('O') < 0) flags |= RECENT;
	if (x.indexOf('A') >= 0) flags |= ANSWERED;
	if (x.indexOf('D') >= 0) flags |= DELETED;
	if (x.indexOf('F') >= 0) flags |= FLAGGED;
	if (x.indexOf('T') >= 0) flags |= DRAFT;
    }

    /** Writes the flags into the "Status" and "X-Status" headers. */
    protected void setHeadersFromFlags() throws MessagingException {
	InternetHeaders hs = headers();
	String s = ((flags & SEEN) != 0 ? "R" : "") + ((flags & RECENT) == 0 ? "O" : "");
	String x = ((flags & ANSWERED) != 0 ? "A" : "") + ((flags & DELETED) != 0 ? "D" : "")
	    + ((flags & FLAGGED) != 0 ? "F" : "") + ((flags & DRAFT) != 0 ? "T" : "");
	hs.setHeader("Status", s.length() > 0 ? s : null);
	hs.setHeader("X-Status", x.length() > 0 ? x : null);
    }

    /**
     * Writes the header lines, an empty line and the content encoded as
     * its Content-Transfer-Encoding says (not the "From " line).
     */
    public void putByteStream(OutputStream os) throws Exception {
	Body b = getBody();
	if (b.getContent() != null) {
	    b.putByteStream(os);
	    return;
	}
	PrintStream ps = new PrintStream(os);
	for (Enumeration e = headers().getAllHeaderLines(); e.hasMoreElements(); )
	    ps.println(e.nextElement());
	ps.println();
	ps.flush();
    }

    /** A copy with its own envelope, body and header store. */
    public Object clone() throws CloneNotSupportedException {
	try {
	    checkLoaded();
	} catch (MessagingException e) {
	    throw new CloneNotSupportedException(e.getMessage());
	}
	InternetMessage m = (InternetMessage)super.clone();
	if (env != null)
	    m.env = (InternetEnvelope)env.clone();
	if (body != null) {
	    m.body = (InternetBody)body.clone();
	    if (env != null && body.headerStore == env.headerStore)
		m.body.headerStore = m.env.headerStore;
	}
	return m;
    }

    protected void removeBody() throws MessagingException {
	getBody().setContent(null);
    }

    protected boolean isBodyNull() throws MessagingException {
	return getBody() == null;
    }

    // Moves the Content-* headers of one store into another.
    private static void moveContentHeaders(InternetHeaders from, InternetHeaders to) {
	for (Enumeration e = from.getAllHeaderLines(); e.hasMoreElements(); ) {
	    String l = (String)e.nextElement();
	    if (l.regionMatches(true, 0, "Content-", 0, 8))
		to.addHeaderLine(l);
	}
	for (Enumeration e = from.getAllHeaders(); e.hasMoreElements(); ) {
	    String name = ((sunw.jdt.mail.Header)e.nextElement()).getName();
	    if (name.regionMatches(true, 0, "Content-", 0, 8))
		from.removeHeader(name);
	}
    }

    /**
     * Turns a single-part message into a multipart whose first part holds
     * the old content with its content headers; nothing happens when there
     * is no content or it is a multipart already.
     */
    protected void makeMultipart() throws MessagingException {
	InternetBody b = (InternetBody)getBody();
	DtDataType c = b.getContent();
	if (c == null || c instanceof Multipart)
	    return;
	InternetHeaders hs = headers();
	// The old body keeps a copy of the headers, so content still read from it decodes right.
	b.headerStore = (InternetHeaders)hs.clone();
	MimeMultipart mp = new MimeMultipart();
	InternetBody part = (InternetBody)mp.createBody();
	moveContentHeaders(hs, part.headerStore);
	part.setContent(c);
	body = new MimeBody(hs);
	body.setContent(mp);
    }

    /**
     * Turns a multipart with one part back into a single-part message that
     * carries the part's content and content headers.
     */
    protected void makeSinglepart() throws MessagingException {
	DtDataType c = getBody().getContent();
	if (!(c instanceof Multipart) || ((Multipart)c).countBodies() != 1)
	    return;
	Body p = ((Multipart)c).getBody(0);
	InternetHeaders hs = headers();
	moveContentHeaders(hs, new InternetHeaders());
	if (p instanceof InternetBody)
	    moveContentHeaders((InternetHeaders)((InternetBody)p).headerStore.clone(), hs);
	body = new MimeBody(hs);
	body.setContent(p.getContent());
    }

    /** A message viewer showing this message. */
    public Component getViewer() throws MessagingException {
	MessageViewer v = new MessageViewer();
	v.init(MailResource.frame);
	v.setMessage(this);
	return v;
    }

    public boolean viewerSelfContained() {
	return true;
    }

    public void printInfo() throws Exception {
	Envelope e = getEnvelope();
	System.out.println("Message " + getMessageNumber() + ": " + e.getSubject()
			   + " (" + e.getSentDate() + ")");
    }
}
