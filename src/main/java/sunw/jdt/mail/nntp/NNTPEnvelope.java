/*
 * Holds the overview fields of one news article (sender, subject, date, size, references, line
 * count) as parsed from XOVER data, either for a single article in the constructor or for many
 * articles in one server round trip through getEnvelopes. The fields are read-only: every setter
 * throws IllegalWriteException. Header lookups instead load the full article through art.fill()
 * and then defer to the superclass.
 */
package sunw.jdt.mail.nntp;

import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;

import sunw.jdt.mail.Address;
import sunw.jdt.mail.AddressException;
import sunw.jdt.mail.IllegalWriteException;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.internet.InternetAddress;
import sunw.jdt.mail.internet.InternetEnvelope;
import sunw.jdt.mail.util.MessageSet;

public class NNTPEnvelope extends InternetEnvelope {

	NNTPArticle art;
	int articleNumber;
	Address from[];
	String subject;
	Date sentDate;
	String references;
	int size;
	int lines;

	// Create NNTPEnvelope for a given NNTPArticle
	NNTPEnvelope(NNTPArticle art, boolean readServer) 
		throws MessagingException 
	{
		XOVERdata xd = null;

		this.art = art;

		// With readServer false every field keeps its default (null or 0) and no server call is
		// made; the caller must fill the fields and set art before any header getter runs, since
		// those call art.fill().
		if (!readServer)
			return ;	// dirty Envelope i.e. server is 
						//  not queried, 
						// "this" should be internal object

		try {
			xd = art.port.xover(art.getArticleNumber());
		} catch (IOException ioex) {
			throw new MessagingException("I/O error");
		}
		// xover gives null when the server has no overview for this article, which is reported as
		// an error rather than leaving an empty envelope.
		if (xd == null)
			throw new MessagingException("No overview for article " + art.getArticleNumber());

		setupEnvelope(this, xd);
	}

	static NNTPEnvelope[] getEnvelopes(Protocol port, 
				MessageSet[] mslist) 
		throws MessagingException {

		XOVERdata xdata[] = null;

		try {
			xdata = port.xover(mslist);
		} catch (IOException ioex) {
			throw new MessagingException("I/O error");
		}
		// Articles the server has no overview for are left out.
		int n = 0;
		// Compacts in place while keeping order: [A, null, B] yields n = 2 with A, B first.
		// NNTPArticle.getEnvelopes relies on this order to pair envelopes with articles by article
		// number.
		for (int i = 0; i < xdata.length; i++)
			if (xdata[i] != null)
				xdata[n++] = xdata[i];
		NNTPEnvelope[] nntpenv = new NNTPEnvelope[n];

		for (int i = 0; i < n ; i++) {
			// Built with no article; NNTPArticle.getEnvelopes sets art once the article numbers
			// match.
			nntpenv[i] = new NNTPEnvelope(null, false);
			setupEnvelope(nntpenv[i], xdata[i]);
		}
		return nntpenv;
	}

	private static void setupEnvelope(NNTPEnvelope env, XOVERdata xdata)
	{
		// set the envelope information 
		env.articleNumber = xdata.article_id;
		env.from = new InternetAddress[1];
		try {
			env.from[0] = new InternetAddress(xdata.author);
		} catch (AddressException aex) {
			// An author that fails to parse leaves from as null, not an empty array, so getFrom
			// returns null.
			env.from = null;
		}

		env.subject = xdata.subject;
		env.sentDate = xdata.date;
		env.size = xdata.size;
		env.references = xdata.references;
		env.lines = xdata.lines;
	}

	public Address[] getFrom() throws MessagingException {
		return from;
	}

	public void setFrom(Address from) throws MessagingException {
		throw new IllegalWriteException();
	}

	/**
	 * No recipients are kept, so every type returns null.
	 */
	public Address[] getRecipients(int type) throws MessagingException {
			// postings are TO: group each with a unique article number
		return null;
	}

	public void setRecipients(int type, Address addresses[]) 
		throws MessagingException {
		throw new IllegalWriteException();
	}

	public void addRecipients(int type, Address addresses[]) 
		throws MessagingException {
		throw new IllegalWriteException();
	}


	public String getSubject() throws MessagingException {
		return subject;
	}

	public void setSubject(String s) throws MessagingException {
		throw new IllegalWriteException();
	}

	public int getSize() throws MessagingException {
		return size;
	}
	public void setSize(int size) throws MessagingException {
		throw new IllegalWriteException();
	}

	public Date getSentDate() throws MessagingException {
		return sentDate;
	}

	public void setSentDate(Date d) throws MessagingException  {
		throw new IllegalWriteException();
	}

	public Date getReceivedDate() throws MessagingException {
		return null;
	}

	public void setReceivedDate(Date d) throws MessagingException {
		throw new IllegalWriteException();
	}


	public String[] getHeaders(String headername) throws MessagingException {
		// The first call fetches the whole article with ARTICLE; later calls reuse it because fill
		// returns early once filled is set.
		art.fill();
		return super.getHeaders(headername);
	}

	public void setHeader(String keyword, String value) 
		throws MessagingException {
		throw new IllegalWriteException();
	}

	public void addHeader(String keyword, String value) 
		throws MessagingException {
		throw new IllegalWriteException();
	}

	public void removeHeader(String headername) 
		throws MessagingException {
		throw new IllegalWriteException();
	}

	public Enumeration getAllHeaders() throws MessagingException {
		art.fill();
		return super.getAllHeaders();
	}

	public Enumeration getMatchingHeaders(String names[]) 
		throws MessagingException {
		art.fill();
		return super.getMatchingHeaders(names);
	}

	public Enumeration getNonMatchingHeaders(String names[]) 
		throws MessagingException {
		art.fill();
		return super.getNonMatchingHeaders(names);
	}

	public Enumeration getAllHeaderLines() throws MessagingException {
		art.fill();
		return super.getAllHeaderLines();
	}

	public Enumeration getMatchingHeaderLines(String names[])
		throws MessagingException {
		art.fill();
		return super.getMatchingHeaderLines(names);
	}

	public Enumeration getNonMatchingHeaderLines(String names[]) 
		throws MessagingException {
		art.fill();
		return super.getNonMatchingHeaderLines(names);
	}
}
