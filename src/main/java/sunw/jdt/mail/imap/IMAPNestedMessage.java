/*
 * Represents a message nested inside a part of an IMAP message and reads it through the parent's
 * connection and message number. Envelope and body are built lazily from the part's first child
 * structure, and the flags are fixed at SEEN and cannot be changed. putByteStream fetches the raw
 * BODY[section] text and writes it to the stream.
 */
package sunw.jdt.mail.imap;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Vector;

import sunw.jdt.mail.Body;
import sunw.jdt.mail.Envelope;
import sunw.jdt.mail.IllegalWriteException;
import sunw.jdt.mail.Message;
import sunw.jdt.mail.MessagingException;

public class IMAPNestedMessage extends IMAPMessage {
    String section_id;
    BodyStructure bs;
    IMAPMessage msg;

    IMAPNestedMessage(IMAPMessage msg, BodyStructure bs) {
	this.msg = msg;
	this.port = msg.port;
	this.section_id = bs.section_id;
	// Requires the part's structure to have at least one child. That first child describes the
	// nested message's own content.
	this.bs = (BodyStructure) bs.bodies.elementAt(0);
    }

    public int getMessageNumber() {
	return msg.getMessageNumber();
    }

    public int getFlags() throws MessagingException {
	return Message.SEEN;
    }

    public void setFlags(int flag, boolean set) throws MessagingException {
	throw new IllegalWriteException();
    }

    public Envelope getEnvelope() throws MessagingException {
	if (env == null) {
	    // The nested header section is addressed as section_id followed by ".0", so part "2"
	    // yields "2.0".
	    env = new IMAPNestedEnvelope(msg, bs.env, 
					section_id + '.' + 0);
	    // Multipart or message content counts as having attachments, and any other type does not.
	    if (bs.type.equalsIgnoreCase("MULTIPART") ||
					bs.type.equalsIgnoreCase("MESSAGE"))
		env.hasAttachments(true);
	    else
		env.hasAttachments(false);
	}
	return env;
    }

    public Body getBody() throws MessagingException {
	if (body == null) 
	    body = new IMAPBody(this, bs);
	return body;
    }

    public void putByteStream(OutputStream os) throws Exception {
	Vector data = null;
	try {
	    data = port.fetch(getMessageNumber(), 
			"BODY[" + section_id + "]");
	} catch (Exception e) {
	    throw new IOException("FETCH error");
	}
	if (data == null)
	    throw new IOException();
	
	BodyData body = null;
	search:
	for (int i = 0; i < data.size(); i++) {
	    FetchData fetch = (FetchData) data.elementAt(i);
	    for (int j = 0; j < fetch.data.size(); j++) {
		if (fetch.data.elementAt(j) instanceof BodyData) {
		    body = (BodyData) fetch.data.elementAt(j);
		    break search;
		}
	    }
	}
	// Fetch responses are passed on for dispatch before the result is checked, so they are handled
	// even when no body data came back.
	port.dispatchFetchResponses(data);
	if (body != null && body.data != null) {
	    PrintStream pos = new PrintStream(os);
	    // This String constructor uses 0 as the high byte, turning each byte into the char with
	    // the same low eight bits.
	    String str = new String(body.data, 0);
	    pos.print(str);
	    pos.flush();
	} else
	    throw new IOException("FETCH failed");
    }
}
