/*
 * Read-only envelope for an IMAP message. Summary fields (addresses, subject, dates, size,
 * attachment flag) come from one fetch at construction, or from a batch fetch through
 * getEnvelopes, and the full header block is fetched only when a header method first needs it.
 * craftCommand chooses the fetch items for the server kind, and setupEnvelope turns one FetchData
 * into fields. Setters throw IllegalWriteException, and copyInto moves headers, attachment flag
 * and received date into a writable InternetEnvelope.
 */
package sunw.jdt.mail.imap;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import sunw.jdt.mail.Address;
import sunw.jdt.mail.Envelope;
import sunw.jdt.mail.IllegalWriteException;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.internet.InternetEnvelope;
import sunw.jdt.mail.util.MessageSet;

public class IMAPEnvelope extends InternetEnvelope {

	/**
	 * Owning message; header loading fetches through its port. Envelopes built by getEnvelopes
	 * leave it null.
	 */
	IMAPMessage msg;
	/**
	 * Set once loadHeaderStore has added the fetched header lines.
	 */
	boolean headersLoaded=false;

	Address[] from;
	Address[] to;
	Address[] cc;
	Address[] bcc;
	String subject;
	Date sentDate;
	/**
	 * Arrival date from the server; sentDate comes from the envelope's own date.
	 */
	Date receivedDate;
	int size;

	IMAPEnvelope() {}
	IMAPEnvelope(IMAPMessage msg) throws MessagingException {
		this.msg = msg;
		headersLoaded = false;
		FetchData fd=null;

		int msgno=msg.getMessageNumber();
		Vector r;
		// A null fetch result leaves every field unset and dispatches nothing.
		if ((r=msg.port.fetch(msgno, craftCommand(msg.port))) == null)
			return;
		for (int i=0;i<r.size();i++) {
			fd=(FetchData)r.elementAt(i);
			// Only responses for this message are used, and the loop stops at the first one that
			// held ENVELOPE data.
			if (fd.msgno==msgno)
				if (setupEnvelope(this, fd, null))
					break;
		}
		// All responses, including those for other messages, are passed to the port.
		msg.port.dispatchFetchResponses(r);
	}


	/**
	 * Pairs an envelope with the message number of the response that produced it.
	 */
	public static class EnvNum {
		public IMAPEnvelope env;
		public int num;

		public EnvNum(IMAPEnvelope env, int num) {
			this.env=env;
			this.num=num;
		}
	}

	/**
	 * Fetches envelopes for every message in the sets with one command, and returns null if the
	 * fetch returns null. Only responses holding ENVELOPE data fill a slot, in response order, so
	 * unused trailing slots stay null.
	 */
	static EnvNum[] getEnvelopes(Protocol p, MessageSet[] messageSet) throws MessagingException {
		FetchData fd=null;

		Vector r;
		if ((r=p.fetch(messageSet, craftCommand(p))) == null)
			return null;
		Vector leftover_resp=new Vector();
		// If the size is 3 and the middle response lacks ENVELOPE data, the slots hold the first,
		// the third, then null.
		EnvNum[] envs=new EnvNum[MessageSet.size(messageSet)];
		int j=0;
		for (int i=0;i<r.size();i++) {
			fd=(FetchData)r.elementAt(i);
			IMAPEnvelope env=new IMAPEnvelope();
			if (setupEnvelope(env, fd, leftover_resp))
				envs[j++]=new EnvNum(env, fd.msgno);
		}
		// Only responses carrying FlagData are handed to the port, one entry per FlagData item;
		// all other responses are dropped here.
		if (leftover_resp.size()>0)
			p.dispatchFetchResponses(leftover_resp);
		return envs;
	}


	/**
	 * SIMS is tested first, so a SIMS server always gets SHORTINFO, which supplies size, arrival
	 * date and top-level type. Other servers get the Content-Type header, and setupEnvelope reads
	 * its value to set has_attachments.
	 */
	private final static String craftCommand(Protocol p) throws MessagingException {
		if (p.isSIMS()) {
			return "ENVELOPE SHORTINFO";
		} else if (p.isIMAP4rev1()) {
			// peeks for the CONTENT-TYPE from the header
			return "ENVELOPE INTERNALDATE RFC822.SIZE BODY.PEEK[HEADER.FIELDS (CONTENT-TYPE)]";
		} else {
			return "ENVELOPE INTERNALDATE RFC822.SIZE RFC822.HEADER.LINES (CONTENT-TYPE)";
		}
	}


	/**
	 * Applies each item of one response to env by its class and returns true only if an
	 * EnvelopeData was among them.
	 */
	private static boolean setupEnvelope(IMAPEnvelope env, FetchData fd, Vector leftover_resp) {
		boolean envelope_data_found=false;
		for (int j=0;j<fd.data.size();j++) {
			if (fd.data.elementAt(j) instanceof EnvelopeData) {
				envelope_data_found=true;
				copyEnvelopeData(env,(EnvelopeData)fd.data.elementAt(j));
			} else if (fd.data.elementAt(j) instanceof Shortinfo) {
				Shortinfo sf=(Shortinfo)fd.data.elementAt(j);
				env.size=sf.size;
				env.receivedDate=sf.date;
				// A MULTIPART or MESSAGE top-level type counts as having attachments.
				if ((sf.type.equalsIgnoreCase("MULTIPART"))
					|| (sf.type.equalsIgnoreCase("MESSAGE"))) {
					env.has_attachments = true;
				} else {
					env.has_attachments = false;
				}
			} else if (fd.data.elementAt(j) instanceof Date) {
				// A Date item sets the received date, and an Integer item sets the size.
				env.receivedDate=(Date)fd.data.elementAt(j);
			} else if (fd.data.elementAt(j) instanceof Integer) {
				env.size=((Integer)fd.data.elementAt(j)).intValue();
			} else if ((fd.data.elementAt(j) instanceof RFC822Data) ||
						(fd.data.elementAt(j) instanceof BodyData)) {
				// Header text starts from false and sets true only for a multipart or
				// message/rfc822 type. "Content-Type: multipart/mixed; boundary=x" trims to text
				// whose first nine letters match, but "message/rfc822; x" fails because
				// equalsIgnoreCase compares the whole rest.
				env.has_attachments=false;
				String s=null;
				if (fd.data.elementAt(j) instanceof RFC822Data)
					s=((RFC822Data)fd.data.elementAt(j)).data;
				else {
					try {
						// ISO-8859-1 maps each byte to one char.
						s=new String(((BodyData)fd.data.elementAt(j)).data, "8859_1");
					} catch (UnsupportedEncodingException e) {}
				}

				if (s!=null) {
					// Text without a colon gives -1, so the whole string is trimmed and tested.
					int ind=s.indexOf(':');
					s=s.substring(ind+1).trim();
					if (s.regionMatches(true, 0, "multipart", 0, 9) ||
							s.equalsIgnoreCase("message/rfc822"))
							env.has_attachments=true;
				}

			} else if ((leftover_resp!=null) && (fd.data.elementAt(j) instanceof FlagData))
				leftover_resp.addElement(fd);
		}
		return envelope_data_found;
	}

	/**
	 * Each non-null address vector becomes an array, and a null vector leaves the target
	 * untouched. Subject and sent date are overwritten, even with null.
	 */
	protected final static void copyEnvelopeData(IMAPEnvelope to, EnvelopeData from) {
		if (from.from != null) {
			to.from=new Address[from.from.size()];
			from.from.copyInto(to.from);
		}

		if (from.to != null) {
			to.to=new Address[from.to.size()];
			from.to.copyInto(to.to);
		}

		if (from.cc != null) {
			to.cc=new Address[from.cc.size()];
			from.cc.copyInto(to.cc);
		}

		if (from.bcc != null) {
			to.bcc=new Address[from.bcc.size()];
			from.bcc.copyInto(to.bcc);
		}

		to.subject = from.subject;
		to.sentDate = from.date;
	}

	/**
	 * getAllHeaderLines triggers the header fetch if needed. Size and the parsed address arrays
	 * are not copied.
	 */
	void copyInto(InternetEnvelope ie) throws MessagingException {
		Enumeration e = getAllHeaderLines();
		while (e.hasMoreElements())
			ie.addHeaderLine((String) e.nextElement());
		ie.hasAttachments(has_attachments);
		ie.setReceivedDate(receivedDate);
	}

	public Address[] getFrom() throws MessagingException {
		return from;
	}
	public void setFrom(Address address) throws MessagingException {
		throw new IllegalWriteException();
	}

	public Address[] getRecipients(int type) throws MessagingException {
		// Any type other than TO, CC or BCC throws instead of returning null.
		switch (type) {
			case Envelope.TO :
				return to;
			case Envelope.CC :
				return cc;
			case Envelope.BCC :
				return bcc;
			default :
				throw new MessagingException("Invalid Recipient Type");
		}
	}
	public void setRecipients(int type, Address[] addresses)
		throws MessagingException {
		throw new IllegalWriteException();
	}
	public void addRecipients(int type, Address[] addresses)
		throws MessagingException {
		throw new IllegalWriteException();
	}

	/**
	 * Returns the subject exactly as stored from the envelope, with no decoding.
	 */
	public String getRawSubject() throws MessagingException {
		return subject;
	}
	public void setSubject(String subject) throws MessagingException {
		throw new IllegalWriteException();
	}

	public int getSize() throws MessagingException {
		return size;
	}

	public Date getSentDate() throws MessagingException {
		return sentDate;
	}
	public void setSentDate(Date d) throws MessagingException {
		throw new IllegalWriteException();
	}

	public Date getReceivedDate() throws MessagingException {
		return receivedDate;
	}
	public void setReceivedDate(Date d) throws MessagingException {
		throw new IllegalWriteException();
	}

	public String[] getHeaders(String name) throws MessagingException {
		loadHeaderStore();
		return super.getHeaders(name);
	}

	public void setHeader(String name, String value)
		throws MessagingException {
		throw new IllegalWriteException();
	}
	public void addHeader(String name, String value)
		throws MessagingException {
		throw new IllegalWriteException();
	}
	public void removeHeader(String name) throws MessagingException {
		throw new IllegalWriteException();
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
		throw new IllegalWriteException();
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
	 * Fetches RFC822.HEADER and adds each token as a header line. StringTokenizer treats \r and \n
	 * each as delimiters and skips empty tokens, so "A: 1\r\nB: 2\r\n" yields two lines, and a
	 * folded continuation arrives as its own token beginning with whitespace.
	 */
	protected void loadHeaderStore() throws MessagingException {
		if (headersLoaded)
			return;

		Vector r;
		if ((r=msg.port.fetch(msg.getMessageNumber(), "RFC822.HEADER")) != null) {
			String header_data=null;
			FetchData fd;
			search:
			for (int i=0;i<r.size();i++) {
				fd=(FetchData)r.elementAt(i);
				for (int j=0;j<fd.data.size();j++) {
					if (fd.data.elementAt(j) instanceof RFC822Data) {
						header_data=((RFC822Data)fd.data.elementAt(j)).data;
						break search;
					}
				}
			}

			if (header_data!=null) {
				StringTokenizer st=new StringTokenizer(header_data, "\r\n");
				while (st.hasMoreTokens())
					headerStore.addHeaderLine(st.nextToken());
			}
			// Set even when no header text came back, so an empty result is not fetched again; a
			// null fetch result leaves it false, and the next call retries.
			headersLoaded = true;
			msg.port.dispatchFetchResponses(r);
		}
	}
}
