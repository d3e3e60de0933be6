/*
 * Read-only MIME part whose metadata comes from a server body structure and whose bytes are
 * fetched only when asked for. The first constructor fetches the structure plus an X-Sun-Charset
 * header itself, and the second takes a structure already parsed; both feed setBodyPartData, which
 * fills the fields and chooses the content object. produceInputStream fetches BODY[section] on
 * demand, and the header readers build a header store from the stored metadata on first use. Every
 * mutator throws IllegalWriteException, and copyInto moves headers and content into a writable
 * MimeBody.
 */
package sunw.jdt.mail.imap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import sunw.jdt.mail.Body;
import sunw.jdt.mail.DtDataType;
import sunw.jdt.mail.DtDataTypeFactory;
import sunw.jdt.mail.MemoryDataSource;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.Multipart;
import sunw.jdt.mail.internet.InternetBody;
import sunw.jdt.mail.internet.InternetHeaders;
import sunw.jdt.mail.internet.InternetMessage;
import sunw.jdt.mail.internet.MimeBody;
import sunw.jdt.mail.internet.MimeMultipart;

public class IMAPBody extends sunw.jdt.mail.internet.MimeBody {

	/**
	 * Owning message; its port runs every fetch and its number picks the message.
	 */
	private IMAPMessage msg;
	/**
	 * Set once loadHeaderStore has filled the inherited store, so headers are not added twice.
	 */
	private boolean headersLoaded;

	/**
	 * Lowercased "type/subtype", e.g. "text/plain".
	 */
	private String type;
	private int encoding;
	private int disposition;
	private String description;
	/**
	 * Undecoded description, written back as Content-Description; description holds the decoded
	 * form returned by getDescription.
	 */
	private String originalDescription;
	private String id;
	private String md5;
	private int lines;
	private int size;
	
	/**
	 * Refers to the body structure's own parameter table, including any charset merged in by the
	 * first constructor.
	 */
	private Hashtable ct_parameters;
	/**
	 * Part number used in the BODY[...] fetch; when null, produceInputStream throws.
	 */
	private String section_id;

	IMAPBody(IMAPMessage msg) throws MessagingException {
		this.msg = msg;
		headersLoaded = false;

		String item;
		if (msg.port.isIMAP4rev1()) {
			/* so as to not leave traces of having seen this message */
			item="BODYSTRUCTURE BODY.PEEK[HEADER.FIELDS (X-SUN-CHARSET)]";
		} else {
			// Servers older than IMAP4rev1 get the RFC822.HEADER.LINES form of the same header
			// request.
			item="BODYSTRUCTURE RFC822.HEADER.LINES (X-SUN-CHARSET)";
		}

		Vector r;
		if ((r=msg.port.fetch(msg.getMessageNumber(), item)) != null) {
			BodyStructure bs=null;
			String charset=null;
			FetchData fd;
			// Every response is scanned and the last body structure and last header text seen win.
			for (int i=0;i<r.size();i++) {
				fd=(FetchData)r.elementAt(i);
				for (int j=0;j<fd.data.size();j++) {
					if (fd.data.elementAt(j) instanceof BodyStructure)
						bs=(BodyStructure)fd.data.elementAt(j);
					else if (fd.data.elementAt(j) instanceof RFC822Data)
						charset=((RFC822Data)fd.data.elementAt(j)).data;
					else if (fd.data.elementAt(j) instanceof BodyData) {
						try {
							// ISO-8859-1 maps each byte to one char; if decoding fails, charset
							// keeps its previous value.
							charset=new String(((BodyData)fd.data.elementAt(j)).data, "8859_1");
						} catch (Exception e) {}
					}
				}
			}

			// Text without a colon (a bare "\r\n", or nothing) means the message has no
			// X-Sun-Charset header. Otherwise the text after the first colon, trimmed, becomes the
			// charset. For example, "X-Sun-Charset: utf-8\r\n\r\n" gives "utf-8".
			if ((charset!=null) && charset.indexOf(':') >= 0) {
				int index=charset.indexOf(':');
				// The table is created when the structure had no parameters, and the put replaces
				// any charset the structure already carried.
				if (bs.parameters == null)
					bs.parameters = new Hashtable();
				bs.parameters.put("charset", charset.substring(index+1).trim());
			}
			// Fields and content are built after the merge, so getCharSet sees the X-Sun-Charset
			// value.
			setBodyPartData(bs);
			// The whole response vector goes to the port once this body has read what it needs.
			msg.port.dispatchFetchResponses(r);
		}
	}

	/**
	 * Takes a structure already parsed; a null bs leaves every metadata field at its default and
	 * content unset.
	 */
	IMAPBody(IMAPMessage msg, BodyStructure bs) throws MessagingException {
		this.msg = msg;
		headersLoaded = false;
		if (bs != null)
			setBodyPartData(bs);
	}

	/**
	 * copyHeaders only decides whether header lines are copied. Content is copied whenever it is
	 * non-null.
	 */
	void copyInto(MimeBody mb, boolean copyHeaders) throws MessagingException {
		/* Copy headers */
		if (copyHeaders) {
			// getAllHeaderLines loads the synthesized headers first, so they are copied even if
			// never read before.
			Enumeration e = getAllHeaderLines();
			while (e.hasMoreElements())
				mb.addHeaderLine((String) e.nextElement());
		}

		/* Copy the DataType */
		if (content instanceof IMAPMultipart) {
			/* Generate a MimeMultipart */
			MimeMultipart mmp = (MimeMultipart) mb.createMultipart();
			((IMAPMultipart) content).copyInto(mmp);
		} else if (content != null) {
			DtDataType sdt = null;

			try {
				// A clone is tried first; content that cannot be cloned is rebuilt from its
				// serialized bytes.
				sdt = (DtDataType) content.clone();
			} catch (CloneNotSupportedException e) {
				String name = getParameter("NAME");
				try {
					// The new type object is chosen from the content type and NAME parameter, the
					// same way setBodyPartData chose it.
					sdt = DtDataTypeFactory.getDtDataType(type, name);
					ByteArrayOutputStream bao = new ByteArrayOutputStream();
					// Copying the bytes into memory leaves the new content with no link to this
					// part.
					content.putByteStream(bao);
					sdt.setDataSource(new MemoryDataSource(bao.toByteArray()));
					String s = content.getContentTypeParameters();
					if (s != null)
						sdt.setContentTypeParameters(s);
				} catch (Exception ne) {
					// Nothing happens
				}
			}
			// If the rebuild fails, mb still receives whatever sdt holds, possibly null.
			mb.setContent(sdt);
		}
	}

	/**
	 * Copies one body structure into the fields and picks the content object. TYPE "TEXT" with
	 * subtype "Plain" gives type "text/plain"; a null type yields the text "null".
	 */
	private void setBodyPartData(BodyStructure bs) throws MessagingException {
		type =
			new StringBuffer(String.valueOf(bs.type)).append('/').append(bs.subtype).toString()
				.toLowerCase();
		ct_parameters = bs.parameters;

		// Check for CONVERSIONS
		String con = getParameter("CONVERSIONS");
		// A CONVERSIONS parameter, when present, takes the place of the structure's encoding.
		if (con != null)
			encoding = InternetBody.StringToEncoding(con);
		else
			encoding = InternetBody.StringToEncoding(bs.encoding);

		// Only an explicit INLINE gives Body.INLINE; null or any other value gives ATTACHMENT.
		if (bs.disposition != null
			&& bs.disposition.equalsIgnoreCase("INLINE"))
			disposition = Body.INLINE;
		else
			disposition = Body.ATTACHMENT;

		originalDescription = bs.description;
		description = InternetHeaders.decodeHeader(originalDescription);
		id = bs.msg_id;
		md5 = bs.md5;
		lines = bs.lines;
		size = bs.size;
		section_id = bs.section_id;

		if (bs.type.equalsIgnoreCase("multipart")) {
			content = new IMAPMultipart(msg, bs.bodies, bs.subtype);
		} else if (type.equalsIgnoreCase("message/rfc822")) {
			// IMAPNestedMessage is used only to produce the nested message's bytes; content is
			// then replaced by an InternetMessage read from them.
			content = new IMAPNestedMessage(msg, bs);
			try {
				// re-parse the nested message from its raw bytes
				ByteArrayOutputStream bao = new ByteArrayOutputStream();
				content.putByteStream(bao);
				InternetMessage im = new InternetMessage();
				content = im;
				im.ignoreContentLength();
				im.ignoreUnixFrom();
				im.setDataSource(new MemoryDataSource(bao.toByteArray()));

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			String fname = getParameter("NAME");
			// This body is the content's data source, so the bytes are read through it instead of
			// being stored here.
			content = DtDataTypeFactory.getDtDataType(type, fname);
			content.setDataSource(this);
		}

		// Parameters are applied to whichever content was chosen, the re-read nested message
		// included.
		if (ct_parameters != null) {
			content.setContentTypeParameters(parametersToString(ct_parameters));
		}
	}

	public int getSize() throws MessagingException {
		return size;
	}
	/**
	 * Like every mutator here, this throws because the part mirrors server data.
	 */
	public void setSize(int size) throws MessagingException {
		throw new sunw.jdt.mail.IllegalWriteException();
	}

	public String getContentType() throws MessagingException {
		return type;
	}
	public void setContentType(String type) throws MessagingException {
		throw new sunw.jdt.mail.IllegalWriteException();
	}

	public int getEncoding() throws MessagingException {
		return encoding;
	}
	public void setEncoding(int encoding) throws MessagingException {
		throw new sunw.jdt.mail.IllegalWriteException();
	}

	public int getDisposition() throws MessagingException {
		return disposition;
	}
	public void setDisposition(int d) throws MessagingException {
		throw new sunw.jdt.mail.IllegalWriteException();
	}

	public String getDescription() throws MessagingException {
		return description;
	}
	public void setDescription(String d) throws MessagingException {
		throw new sunw.jdt.mail.IllegalWriteException();
	}

	public String getContentMD5() throws MessagingException {
		return md5;
	}
	public void setContentMD5(String content_md5) throws MessagingException {
		throw new sunw.jdt.mail.IllegalWriteException();
	}

	public String getContentID() throws MessagingException {
		return id;
	}
	public void setContentID(String id) throws MessagingException {
		throw new sunw.jdt.mail.IllegalWriteException();
	}

	public String getCharSet() throws MessagingException {
		// Returns the charset parameter, which may be the X-Sun-Charset value merged in at
		// construction.
		return getParameter("charset");
	}

	public void setCharSet(String s) throws MessagingException {
		throw new sunw.jdt.mail.IllegalWriteException();
	}

	protected String getParameter(String name) {
		if (ct_parameters == null)
			return null;
		// The name is lowercased before lookup, so "NAME" and "name" both match a key stored in
		// lowercase.
		return (String) ct_parameters.get(name.toLowerCase());
	}

	/**
	 * Fetches BODY[section_id] (section "2.1" gives BODY[2.1]), which is not a PEEK, and returns
	 * the first BodyData found as a stream. A null section, a null fetch result or a response
	 * without body data each raise MessagingException.
	 */
	protected InputStream produceInputStream() throws MessagingException {
		if (section_id == null)
			throw new MessagingException();
		Vector r;
		if ((r = msg.port.fetch(msg.getMessageNumber(), (new StringBuffer("BODY").append('[').append(section_id).append(']').toString()))) != null) {
			BodyData bd = null;
			FetchData fd;
			search:
			for (int i = 0; i < r.size(); i++) {
				fd = (FetchData) r.elementAt(i);
				for (int j = 0; j < fd.data.size(); j++) {
					if (fd.data.elementAt(j) instanceof BodyData) {
						bd = (BodyData) fd.data.elementAt(j);
						break search;
					}
				}
			}
			// Responses are dispatched before bd is checked, so they are passed on even when the
			// body is missing.
			msg.port.dispatchFetchResponses(r);
			if (bd == null)
				throw new MessagingException();
			return new ByteArrayInputStream(bd.data);
		}
		throw new MessagingException();
	}

	/**
	 * Nothing to write, since no mutator succeeds.
	 */
	protected void saveChanges() throws MessagingException {
	}

	public Multipart createMultipart() throws MessagingException {
		throw new sunw.jdt.mail.IllegalWriteException();
	}

	// Header related operations

	public String[] getHeaders(String name) throws MessagingException {
		// Each header reader fills the store first, so headers exist from the first read on.
		loadHeaderStore();
		return super.getHeaders(name);
	}

	public void setHeader(String name, String value)
		throws MessagingException {
		throw new sunw.jdt.mail.IllegalWriteException();
	}

	public void addHeader(String name, String value)
		throws MessagingException {
		throw new sunw.jdt.mail.IllegalWriteException();
	}

	public void removeHeader(String name) throws MessagingException {
		throw new sunw.jdt.mail.IllegalWriteException();
	}

	public Enumeration getAllHeaders() throws MessagingException {
		loadHeaderStore();
		return super.getAllHeaders();
	}

	public Enumeration getMatchingHeaders(String[] names)
		throws MessagingException {
		loadHeaderStore();
		return super.getMatchingHeaders(names);
	}

	public Enumeration getNonMatchingHeaders(String[] names)
		throws MessagingException {
		loadHeaderStore();
		return super.getNonMatchingHeaders(names);
	}

	public void addHeaderLine(String line) throws MessagingException {
		throw new sunw.jdt.mail.IllegalWriteException();
	}

	public Enumeration getAllHeaderLines() throws MessagingException {
		loadHeaderStore();
		return super.getAllHeaderLines();
	}

	public Enumeration getMatchingHeaderLines(String[] names)
		throws MessagingException {
		loadHeaderStore();
		return super.getMatchingHeaderLines(names);
	}

	public Enumeration getNonMatchingHeaderLines(String[] names)
		throws MessagingException {
		loadHeaderStore();
		return super.getNonMatchingHeaderLines(names);
	}
	
	/**
	 * Builds MIME headers from the stored metadata through super.addHeader, since this class's own
	 * addHeader throws. With parameters, Content-Type becomes the type, "; ", then the joined
	 * parameter list.
	 */
	private void loadHeaderStore() throws MessagingException {
		if (headersLoaded) return;

		if (ct_parameters != null) {
			String params = parametersToString(ct_parameters);
			super.addHeader("Content-Type", new StringBuffer(String.valueOf(type)).append("; ").append(params).toString());
		} else {
			super.addHeader("Content-Type", type);
		}

		super.addHeader(
			"Content-Transfer-Encoding",
			InternetBody.EncodingToString(encoding));
		super.addHeader("Content-Disposition", disposition==Body.INLINE?"inline":"attachment");
		// The decoded description is tested but the undecoded original is written.
		if (description != null)
			super.addHeader("Content-Description", originalDescription);
		if (id != null)
			super.addHeader("Content-ID", id);
		if (md5 != null)
			super.addHeader("Content-MD5", md5);

		/* Include the original size */
		super.addHeader("X-Sun-Content-Length", String.valueOf(size));

		headersLoaded=true;
	}

	/**
	 * Joins parameters as key=value pairs separated by "; ", each value passed through quote. The
	 * order follows Hashtable enumeration, not the order in the structure.
	 */
	private static String parametersToString(Hashtable ct_parameters) {
		StringBuffer to = new StringBuffer();
		boolean first = true;
		Enumeration e = ct_parameters.keys();
		String key, value;
		while (e.hasMoreElements()) {
			key = (String) e.nextElement();
			value = (String) ct_parameters.get(key);
			value = quote(value);
			if (!first)
				to.append("; ");
			first = false;
			to.append(key).append('=').append(value);
		}
		return to.toString();
	}
}
