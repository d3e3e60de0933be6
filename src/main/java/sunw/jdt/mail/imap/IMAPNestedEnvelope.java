/*
 * Supplies the envelope of a message embedded in a part of an IMAP message, addressed by its body
 * section id. Parsed envelope fields are copied in the constructor. loadHeaderStore fetches the
 * full header text later, from the parent message's number.
 */
package sunw.jdt.mail.imap;

import java.util.StringTokenizer;
import java.util.Vector;

import sunw.jdt.mail.MessagingException;

public class IMAPNestedEnvelope extends IMAPEnvelope {
    String section_id;

    IMAPNestedEnvelope(IMAPMessage msg, EnvelopeData envelope, 
							String section_id) 
				throws MessagingException {
        this.msg = msg;
	this.section_id = section_id;
	copyEnvelopeData(this, envelope);
    }

    protected void loadHeaderStore() throws MessagingException {
	if (headersLoaded)
	    return;

	Vector data = null;
	data = msg.port.fetch(msg.getMessageNumber(), "BODY[" + section_id + 
							"]");
	// A null fetch result loads nothing and leaves headersLoaded false, so the next call tries
	// again.
	if (data != null) {
	    FetchData fetch = null;
	    BodyData body = null;
	    search:
	    for (int i = 0; i < data.size(); i++) {
		fetch = (FetchData) data.elementAt(i);
		for (int j = 0; j < fetch.data.size(); j++) {
		    if (fetch.data.elementAt(j) instanceof BodyData) {
			body = (BodyData) fetch.data.elementAt(j);
			break search;
		    }
		}
	    }
	    msg.port.dispatchFetchResponses(data);
	    if (body == null || body.data == null)
		throw new MessagingException("FETCH headers failed");
	    String hdrs = new String(body.data, 0);
	    // Splitting on CR and LF as delimiters skips empty tokens, so blank lines never reach the
	    // header store.
	    StringTokenizer st = new StringTokenizer(hdrs, "\r\n");
	    while (st.hasMoreTokens())
		headerStore.addHeaderLine(st.nextToken());
	    headersLoaded = true;
	}
    }
}
