/*
 * Presents a multipart part of an IMAP message as a read-only MimeMultipart built from
 * server-supplied body structures. The constructor wraps each child BodyStructure in an IMAPBody
 * tied to the same message and marks the content as already parsed. copyInto transfers the
 * parameters and children into a writable MimeMultipart. setSubType and createBody throw, and
 * saveChanges does nothing.
 */
package sunw.jdt.mail.imap;

import java.util.Vector;

import sunw.jdt.mail.Body;
import sunw.jdt.mail.IllegalWriteException;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.MethodNotSupportedException;
import sunw.jdt.mail.internet.MimeBody;
import sunw.jdt.mail.internet.MimeMultipart;

public 
class IMAPMultipart extends MimeMultipart {
    private IMAPMessage msg;

    IMAPMultipart(IMAPMessage msg, Vector bodies, String subtype)
				throws MessagingException {
	parsed = true;
	this.msg = msg;
        this.subtype = subtype;
	this.bodies.ensureCapacity(bodies.size());
	for (int i = 0; i < bodies.size(); i++) {
	    this.bodies.addElement(new IMAPBody(msg, 
				(BodyStructure) bodies.elementAt(i)));
	}
    }

    void copyInto(MimeMultipart mp) throws MessagingException {
	mp.setContentTypeParameters(params);
	// Each child is copied into a fresh body obtained from the target's createBody, passing true
	// to IMAPBody.copyInto.
	for (int i = 0; i < bodies.size(); i++) {
	    ((IMAPBody) bodies.elementAt(i)).copyInto(
					(MimeBody) mp.createBody(), 
					true);
	}
    }

    public void setSubType(String subtype) throws MessagingException {
	throw new IllegalWriteException();
    }

    protected void saveChanges() throws MessagingException {}  // no-op

    public Body createBody() throws MessagingException {
	throw new MethodNotSupportedException();
    }

}
