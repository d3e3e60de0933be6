package sunw.jdt.mail.search;

import sunw.jdt.mail.Body;
import sunw.jdt.mail.DtDataType;
import sunw.jdt.mail.Message;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.Multipart;

/**
 * Matches when the text of some part of the message contains the pattern,
 * ignoring case (IMAP SEARCH BODY). Nested messages and multiparts are searched too.
 */
public class BodyTerm extends Term {
    public String pattern;

    public BodyTerm(String pattern) {
	this.pattern = pattern;
    }

    public boolean match(Message msg) throws MessagingException {
	Body[] parts = msg.getParts();
	for (int i = 0; i < parts.length; i++) {
	    if (matchContent(parts[i].getContent()))
		return true;
	}
	return false;
    }

    private boolean matchContent(DtDataType c) throws MessagingException {
	if (c instanceof Message)
	    return match((Message)c);
	if (c instanceof Multipart) {
	    Multipart mp = (Multipart)c;
	    for (int i = 0; i < mp.countBodies(); i++) {
		if (matchContent(mp.getBody(i).getContent()))
		    return true;
	    }
	    return false;
	}
	if (c == null || !c.isText())
	    return false;
	Object text;
	try {
	    text = c.getContent();
	} catch (MessagingException mex) {
	    throw mex;
	} catch (Exception ex) {
	    throw new MessagingException(ex.toString());
	}
	return (text instanceof String) && contains((String)text, pattern);
    }
}
