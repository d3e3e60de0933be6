package sunw.jdt.mail.internet;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Enumeration;

import sunw.jdt.mail.Body;
import sunw.jdt.mail.DtDataType;
import sunw.jdt.mail.MessagingException;

/**
 * Internet specific abstract implementation
 * of Body.
 */
public abstract class InternetBody extends Body implements Cloneable {
	/*
	 * Container for headers for this body part.
	 */
	protected InternetHeaders headerStore;

	/**
	 * Whether headers denoting content lengths are used.
	 */
	protected boolean useContentLength = true;

	/**
	 * Whether the Unix "mail" format first line is used.
	 */
        protected boolean useUnixFrom = true;

	/**
	 * Constructor.
	 */
	public InternetBody() {
		// The store starts empty; every header accessor below reads and writes this object.
		headerStore = new InternetHeaders();
	}

	/**
	 * Uses the given store as is, so this body and the caller share the same header object.
	 */
	InternetBody(InternetHeaders hdrs) {
		headerStore = hdrs;
	}
        
        /**
         * Object.clone copies fields shallowly; giving the copy a clone of headerStore keeps it
         * from sharing this store object with the original.
         */
        public Object clone() throws CloneNotSupportedException {
                 InternetBody body = (InternetBody)super.clone();
                 body.headerStore = (InternetHeaders) headerStore.clone();
                return body;
        }

	/**
	 * Translate from the MIME string constants for encoding
	 * type to internal numbers.
	 */
	protected static int StringToEncoding(String s) {
		// A null name maps to NONE, and any unrecognised non-null name maps to OTHER.
		int i = NONE;
		if (s == null) return i;

		// The standard names must match in full, ignoring case.
		if (s.equalsIgnoreCase("base64")) {
			i = BASE64;
		} else if (s.equalsIgnoreCase("quoted-printable")) {
			i = QP;
		} else if (s.equalsIgnoreCase("7bit")) {
			i = E7BIT;
		} else if (s.equalsIgnoreCase("8bit")) {
			i = E8BIT;
		} else if (s.equalsIgnoreCase("binary")) {
			i = BINARY;
		} else if (s.indexOf("compress") != -1) {
			i = COMPRESS;
		} else if (s.indexOf("uuencode") != -1) {
			i = UUENCODE;
		} else {
			i = OTHER;
		}

		return i;
	}

	/**
	 * Translate from internal numbers for MIME encoding 
	 * type to the MIME string constants.
	 */
	protected static String EncodingToString(int i) {
		// OTHER, NONE and any unknown number give null. The mapping only round-trips for the
		// standard names: "x-uuencode" comes back as "uuencode".
		String s = null;

	        switch (i) {
		case BASE64 :
			s = "base64";
			break;
		case QP :
			s = "quoted-printable";
			break;
		case E7BIT :
			s = "7bit";
			break;	
		case E8BIT :
			s = "8bit";
			break;
		case BINARY :
			s = "binary";
			break;
		case COMPRESS :
			s = "compress";
			break;
		case UUENCODE :
			s = "uuencode";
			break;
		case OTHER :
		case NONE :
		default :
			break;
		}
		return s;
	}
	/**
	 * Subclasses of InternetBody are expected to override this
	 * method to return the character set of the content data.
	 */
	public abstract String getCharSet() throws MessagingException;

	/**
	 * Subclasses of InternetBody are expected to override this
	 * method to set the character set of the content data.
	 */
	public abstract void setCharSet(String charset) throws MessagingException;

	/**
	 * Subclasses of InternetBody are expected to overside this
	 * method in order to set the "Content-Transfer-Encoding" header
	 * appropriate for the body part.
	 */
	public abstract void setEncoding(int type) throws MessagingException;

	/**
         * Subclasses of InternetBody are expected to overide this
	 * method because it returns the transfer encoding of
	 * the content data.  getInputStream() and putByteStream() use it
	 * to decide whether decoding or encoding is necessary.
	 */
	public abstract int getEncoding() throws MessagingException;

	/**
	 * Subclasses of InternetBody are expected to override this
	 * method to make sure the relevant content headers are updated.
	 */
	protected abstract void saveChanges() throws MessagingException;

	/**
	 * Subclasses of InternetBody are expected to override this
	 * method in order to provide the raw content data for this
	 * body part.  The method is used by getInputStream().
	 */
	protected abstract InputStream produceInputStream() throws MessagingException;

	/**
	 * Access the content data for this body part as a stream.
	 * The works "properly" in that the input stream provided grants
	 * a translated stream when the content data referred to by a
	 * body part has a non-transparent encoding.
	 */
	public InputStream getInputStream() throws MessagingException {
		// Only base64, quoted-printable and uuencode are decoded; 7bit, 8bit, binary, compress and
		// other encodings return the raw stream.
		InputStream in = produceInputStream();
		switch (getEncoding()) {
		case BASE64 :
			in = new BASE64DecoderStream(in);
			break;
		case QP :
			in = new QPDecoderStream(in);
			break;
		case UUENCODE :
			in = new UUDecoderStream(in);
			break;
		case NONE :
		default :
			break;
		}
		return in;
	}

	/**
	 * Write the data for this body part
	 */
	public void putByteStream(OutputStream os) throws Exception {
		// Header...
                Enumeration headers = getAllHeaderLines();
		// Headers go straight to the unwrapped stream; println ends each line with the platform
		// line separator.
		PrintStream output = new PrintStream(os);
		while (headers.hasMoreElements()) {
			Object line = headers.nextElement();
			output.println(line);
		}
				
		// The empty line separates the header block from the content.
		output.println();

		// Content...
		DtDataType data = getContent();

		// Encode the content if required
                switch (getEncoding()) {
		// Only the content passes through the encoder, chosen by the same getEncoding() value that
		// getInputStream() uses to decode.
		case BASE64 : 
			os = new BASE64EncoderStream(os); break;
		case QP :
			os = new QPEncoderStream(os); break;
		case UUENCODE :
			os = new UUEncoderStream(os); break;
		default :
			break;
		}
		// Now Put the content of the body part
		data.putByteStream(os);	
		// Flushes the outermost stream, which is the encoder when one was chosen.
		os.flush();
	}

	/**
	 * access the headers of this body part
	 */
	public String[] getHeaders(String name) throws MessagingException {
		return headerStore.getHeaders(name);
	}

	/**
	 * Set the specified header to be this value
	 */
	public void setHeader(String name, String value) 
		throws MessagingException {
		headerStore.setHeader(name, value);
	}

	/**
	 * Add the given value to this header name
	 */
	public void addHeader(String name, String value)
			throws MessagingException {
		headerStore.addHeader(name, value);
	}

	/**
	 * Delete all headers with the given name
	 */
	public void removeHeader(String name) throws MessagingException {
		headerStore.removeHeader(name);
	}

	/**
	 * Return an enumeration of all of the headers
	 */
	public Enumeration getAllHeaders() throws MessagingException {
		return headerStore.getAllHeaders();
	}

	/**
	 * Return a headers enumeration that limits itself to the given set
	 * of desired headers
	 */
	public Enumeration getMatchingHeaders(String [] names) throws MessagingException {
		return headerStore.getMatchingHeaders(names);
	}

	/**
	 * Return a headers enumeration that censores itself against the given set
	 * of undesired headers
	 */
	public Enumeration getNonMatchingHeaders(String [] names)
		throws MessagingException {
		return headerStore.getNonMatchingHeaders(names);
	}

	/**
	 * Add the given header line to the list of headfers
	 */
	public void addHeaderLine(String line) throws MessagingException {
		headerStore.addHeaderLine(line);
	}

	/**
	 * Return all the headers in their "raw" state
	 */
	public Enumeration getAllHeaderLines() throws MessagingException {
		return headerStore.getAllHeaderLines();
	}

	/**
	 * Limit the previous enumeration to reflect only a certain set
	 * of headers
	 */
	public Enumeration getMatchingHeaderLines(String [] names)
		throws MessagingException {
		return headerStore.getMatchingHeaderLines(names);
	}

	/**
	 * Limit the previous enumeration to reflect only set
	 * of headers
	 */
	public Enumeration getNonMatchingHeaderLines(String [] names)
		throws MessagingException {
		return headerStore.getNonMatchingHeaderLines(names);
	}

	/**
	 * The following encoding configurations are used with
	 * InternetMessages, InternetBodies, and DtDataType objects.
	 */
	public final static int E7BIT = 1;
	public final static int E8BIT = 2;
	public final static int QP = 3;
	public final static int BASE64 = 4;
	public final static int BINARY = 5;
	public final static int UUENCODE = 6;
	public final static int COMPRESS = 7;
	//added for extended format ie some other encoding
	public final static int OTHER = 8;
	/**
	 * NONE means no encoding is set; StringToEncoding returns it for null.
	 */
	public final static int NONE = 9;
}
