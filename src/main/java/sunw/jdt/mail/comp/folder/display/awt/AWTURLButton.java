package sunw.jdt.mail.comp.folder.display.awt;

import java.awt.Component;
import java.awt.Image;

import sunw.jdt.mail.URLName;
import sunw.jdt.mail.comp.folder.display.URLButtonAdapter;
import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.util.ui.ImageTextButton;

/**
 * AWT Implementation of the URL Button class.
 *
 */
public class AWTURLButton extends ImageTextButton implements URLButtonAdapter {

    URLName url;

    public AWTURLButton(URLName name, Image image, String mailfolder) {
	super( image );
	url = name;

	// The label depends on mailfolder as it stands at construction time.
	setLabel( makeButtonLabel( name, mailfolder ) );
	setHelpString( makeHelpLabel(name, mailfolder) );
    }

    public Component getComponent() { return this; }

    public URLName getURL() {
	return url;
    }

    /**
     * So we don't display "webmail:/folder1/Inbox" as the label,
     * we map it to a simple label for display.
     */
    protected String makeButtonLabel(URLName name, String mailfolder) {
	// Worked examples: "/Inbox" gives "Inbox". "/a/b" with no mailfolder gives ".../b".
	// "/Mail/work/proj" with mailfolder "Mail" gives ".../proj". "/Mail/Inbox" with mailfolder
	// "Mail" gives "Inbox". A path without any slash is returned unchanged.
	String path = name.getFile();
	String filename = path;

	int list = path.lastIndexOf('/');

	// A top-level folder: drop the leading slash.
	if (list == 0) {
	    try {
		filename = path.substring(1);
	    } catch (ArrayIndexOutOfBoundsException e) {
		filename = "/";
	    }
	} else if (list != -1) {
	    if (mailfolder != null) {
		// Strip the mail folder prefix from the name.
		int begin = path.indexOf('/');
		// Only the first path segment is compared with mailfolder.
		int end   = path.indexOf('/', begin+1);
		if (end != -1) {
		    String ppart = path.substring(begin+1, end);

		    if (ppart.equals(mailfolder)) {
			try {
			    filename = path.substring(end+1);
			} catch (ArrayIndexOutOfBoundsException e) {
			    filename = "/";
			}

			// The last slash is recomputed relative to the shortened name. For "work/proj" it is
			// 4, so the label keeps "/proj".
			list = filename.lastIndexOf('/');
		    }
		}
	    }


	    // If this was also a folder, remove
	    // the superfluous front part of the name.
	    // Note: this could clash with other mail folder names.
	    if (list != -1) {
		String endfn = filename.substring(list);
		filename = "..." + endfn;
	    }
	}

	return filename;
    }


    /**
     * Build the string that lists the folder path,
     * and the default store/label.
     */
    protected String makeHelpLabel(URLName name, String mailfolder) {
	// Calculate the "default" format.
	String defaultpart;
	String prot = name.getProtocol();
	// Stores of the "unknown" protocol get the default store label. All other stores are described
	// by username, host and protocol.
	if (prot.equals("unknown")) {
	    defaultpart = MailResource.getString("mail.comp.store.label.default", true);
	} else {
	    defaultpart = MailResource.getString("mail.comp.store.label.format",
                                new Object[] {
                                name.getUsername(),
                                name.getHost(),
                                name.getProtocol()
                                }, true);
	}

	// Get the path part.
	String path, ppart;
	path = name.getFile();

	// The mail folder prefix is stripped as in makeButtonLabel, but the rest of the path is kept
	// whole. For example, "/Mail/work/proj" gives "work/proj".
	if (mailfolder != null) {
	    int begin = path.indexOf('/');
	    int end   = path.indexOf('/', begin+1);
	    if ((begin != -1) && (end != -1)) {
	        ppart = path.substring(begin+1, end);

	        if (ppart.equals(mailfolder)) {
		    try {
		        path = path.substring(end+1);
		    } catch (ArrayIndexOutOfBoundsException e) {
		        path = "/";
		    }
	        }
	    }
	}

	return MailResource.getString("mail.comp.folder.bookmarks.help",
					new Object[] {
					path,
					defaultpart
					}, true);
    }


    /**
     * Add a little extra border width.
     */
    protected int getBorderWidth() {
	// Two pixels wider than the superclass border.
	return super.getBorderWidth() + 2;
    }
}
