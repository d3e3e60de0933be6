package sunw.jdt.mail.ui;

import sunw.jdt.mail.Envelope;
import sunw.jdt.mail.Folder;
import sunw.jdt.mail.Message;
import sunw.jdt.mail.MessagingException;

/**
 * HeaderString will show any header as a string. The full creation 
 * of this header is not complete, because we need a way to define
 * it while still retaining the MailHeader interface. For now, the 
 * name must be set manually after construction. 
 *
 */


public class HeaderString implements MailHeader {

    /**
     * Must be set through setHeaderName before use; HeaderList does this for its fallback columns.
     */
    protected String header_name;

    public Object getHeaderItem(Folder f, int num, int flags, Envelope e) {
	try {
	    return new CaseIndependentString(concat(e.getHeaders(header_name)));
	} catch (MessagingException ex) {
	    // A failure returns a plain empty String, not a CaseIndependentString.
	    return "";
	}
    }

    public Object getHeaderItem(Message m) {
	try {
	    return new CaseIndependentString(concat(
		m.getEnvelope().getHeaders(header_name)));
	} catch (MessagingException ex) {
	    return "";
	}
    }

    public void setHeaderName(String header_name) {
	this.header_name = header_name;
    }
    
    /**
     * Several values for one header are joined with ", ", so values a and b give "a, b"; null
     * gives an empty string.
     */
    private String concat(String[] headers) {
	/*
	 * Headers may be null.
	 */
	if (headers == null) {
	    return "";
	}

	if (headers.length == 1) {
	    return headers[0];
	}
	
	StringBuffer sb = new StringBuffer();
	for (int i = 0; i < headers.length; i++) {
	    if (i > 0) {
		sb.append(", ");
	    }
	    sb.append(headers[i]);
	}
	return sb.toString();
    }
}
