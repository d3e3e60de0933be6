package sunw.jdt.datatypes.multipart;

import sunw.jdt.mail.internet.MimeMultipart;

/**
 * An object in this class represents a MIME multipart/mixed object.
 *
 */
public class mixed extends MimeMultipart {
    
    /** Create an empty object. */
    public mixed() {
	super();
	subtype = "mixed";
    }

    /**
     * Create an object with contents from a particular MIME type.
     * @param type the MIME type (exampe: multipart/alternative)
     */
    public mixed(String type) {
	super();
	try { 
	    // For "multipart/alternative" this keeps "alternative"; with no '/', indexOf gives -1 and
	    // the whole string is kept.
	    subtype = type.substring(type.indexOf('/') + 1);
	} catch (StringIndexOutOfBoundsException e) {
	}
    }

}
