package sunw.jdt.mail.nntp;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import sunw.jdt.mail.Body;
import sunw.jdt.mail.Envelope;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.MethodNotSupportedException;
import sunw.jdt.mail.internet.MimeMessage;
import sunw.jdt.mail.util.MessageSet;

//
// An NNTPMessage with a link to the containing NNTPFolder
// and the port to which it is connected to.
//
// The message body and headers are fetched lazily from the server.
//

public class NNTPArticle extends MimeMessage {

	int articleNumber;	// article number on the server
	NNTPFolder folder;  // the folder in which this article is a part of
	Protocol port;		// the port of the folder

	boolean filled = false;

	// Construct an NNTPArticle
	NNTPArticle(NNTPFolder folder, int msgno, int articleNumber, boolean read) {
		this.folder = folder;
		this.port = folder.getProtocol();
		this.msgno = msgno;

		// start off with a dirty Envelope and with empty headers
		this.articleNumber = articleNumber;
		env = null;
		body = null;
		flags = read ? SEEN : 0;
	}

	/**
	 * can't clone.
	 **/
	public final Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	// called when Folder is closing
	void invalidate() {
		// After this, fill() on an article not yet loaded dereferences the null port.
		expunged = true;
		folder = null;
		port = null;
	}

	protected synchronized void fill() throws MessagingException {

		if (filled)
			return;

		try {
			// Get the article from the server
			byte[] article = port.article(articleNumber);
			if (article == null)	// a 4xx reply, such as an article no longer on the server
				throw new MessagingException("No article: " + articleNumber);

			load(new ByteArrayInputStream(article));

			// Set only once the article is loaded, so a failed read is tried again on the next call.
			filled = true;

		} catch (IOException ioex) {
			throw new MessagingException(
				"I/O Exception when reading article: " + 
				articleNumber
			);
		}
	}

	public synchronized Envelope getEnvelope() throws MessagingException {
		if (env == null) {
			env = new NNTPEnvelope(this, true);
		}
		return env;
	}

	/**
	 * start and end are 1-based message numbers, both inclusive. Messages without envelopes whose
	 * article numbers run consecutively are merged into one MessageSet, so the server gets one
	 * request. For example, missing articles 10, 11, 12 and 15 become the sets 10-12 and 15-15.
	 */
	static synchronized Envelope[] getEnvelopes(NNTPFolder folder,
			    int start, int end) throws MessagingException {
		int i;
		Vector v;
		NNTPArticle m;

		Envelope[] envelopes = new Envelope[end - start + 1];
		v = new Vector();

		// The fewer calls to the server the better
		// Create the MessageSet that will be fed to the server

		for (i = start; i <= end; i++) {
			m = (NNTPArticle)folder.getMessage(i);
			if (m.env == null) {
				// start with this message
				MessageSet ms = new MessageSet();
				ms.start = m.articleNumber;
				
				// search for consecutive messages that are a part of
				// the message array and don't have envelopes
				int last = m.articleNumber;
				for (i++ ;i <= end; i++) {
					NNTPArticle m1 = 
						(NNTPArticle)folder.getMessage(i);
					if (m1.env != null)
						break;
					if (m1.articleNumber != last + 1) {
						// Step back so the outer loop's i++ lands on this message again and it
						// starts the next set. On the break above, no step back is done, so that
						// message is skipped here; the copy loop below still fills its slot.
						i--;
						break;
					}
					last = m1.articleNumber;
				}
				

				// end of consecutive sequence
				ms.end =  last;

				// add it to the list of MessageSets sent to server

				v.addElement(ms);
			} else {
				// use the already retrieved envelope
				envelopes[i-start] = m.env;
			}
		}

		if (!v.isEmpty()) {
			MessageSet[] mslist = new MessageSet[v.size()];
			v.copyInto(mslist);

			NNTPEnvelope[] nntpenvs = 
				NNTPEnvelope.getEnvelopes(folder.getProtocol(),
					mslist);
			int j = start;
			// j walks the messages from start, and i advances only on a match. This relies on the
			// returned envelopes being in the same ascending article order as the messages.
			for (i = 0; i < nntpenvs.length; j++) {
				m = (NNTPArticle)folder.getMessage(j);
				// id's match, set envelope and assoc with article
				if (nntpenvs[i].articleNumber == m.articleNumber) {
					nntpenvs[i].art = m;
					m.env = nntpenvs[i];
					i++;
				}
			}
			// The first pass left gaps for the fetched envelopes and for the skipped ones, so
			// every slot is copied again from the articles.
			for (i = 0; i < envelopes.length ; i++) {
				m = (NNTPArticle)folder.getMessage(i + start);
				envelopes[i] = m.env;
			}
		}
		return envelopes;
	}


	/**
	 * msgsets holds message numbers in any order. Adjacent entries are merged only when their
	 * article numbers are consecutive.
	 */
	static synchronized Envelope[] getEnvelopes(NNTPFolder folder, 
				int[] msgsets) throws MessagingException {
		int i;
		Vector v;
		NNTPArticle m;

		Envelope[] envelopes = new Envelope[msgsets.length];
		v = new Vector();

		// The fewer calls to the server the better
		// Create the MessageSet that will be fed to the server

		for (i = 0; i < msgsets.length; i++) {
			m = (NNTPArticle)folder.getMessage(msgsets[i]);
			if (m.env == null) {
				// start with this message
				MessageSet ms = new MessageSet();
				ms.start = m.articleNumber;

				// search for consecutive messages that are a part of
				// the message array and don't have envelopes
				int last = m.articleNumber;
				for (i++ ;i < msgsets.length; i++) {
					NNTPArticle m1 = 
						(NNTPArticle)folder.getMessage(msgsets[i]);
					if (m1.env != null)
						break;
					if (m1.articleNumber != last + 1) {
						i--;
						break;
					}
					last = m1.articleNumber;
				}
				

				// end of consecutive sequence
				ms.end =  last;

				// add it to the list of MessageSets sent to server

				v.addElement(ms);
			} else {
				// use the already retrieved envelope
				envelopes[i] = m.env;
			}
		}

		if (!v.isEmpty()) {
			MessageSet[] mslist = new MessageSet[v.size()];
			v.copyInto(mslist);

			NNTPEnvelope[] nntpenvs = 
				NNTPEnvelope.getEnvelopes(folder.getProtocol(),
					mslist);

			int j = 0;
			for (i = 0; i < nntpenvs.length; j++) {
				m = (NNTPArticle)folder.getMessage(msgsets[j]);
				// id's match, set envelope and assoc with article
				if (nntpenvs[i].articleNumber == m.articleNumber) {
					nntpenvs[i].art = m;
					m.env = nntpenvs[i];
					i++;
				}

			}
			for (i = 0; i < msgsets.length; i++) {
				m = (NNTPArticle)folder.getMessage(msgsets[i]);
				envelopes[i] = m.env;
			}
		}
		return envelopes;
	}


	public synchronized Body getBody() throws MessagingException {
		fill();		// read article from server if not already read
		return super.getBody();
	}

	public void setFlags(int flag, boolean set) throws MessagingException {
		// Only a change of the read bit is written to the newsrc. oldflags == 0 means the message
		// has just become read.
		int oldflags = flags & SEEN;
		super.setFlags(flag, set);
		if ((flags & SEEN) != oldflags)
			folder.setRead(articleNumber, oldflags == 0);
	}

	// toString(), setHeaders() etc are all taken care of by MimeMessage
	// just this one is special, since it makes little sense in a NNTPArticle

	public void saveChanges() throws MessagingException {
		throw new MethodNotSupportedException();
	}

	public int getArticleNumber() {
		return articleNumber;
	}
}
