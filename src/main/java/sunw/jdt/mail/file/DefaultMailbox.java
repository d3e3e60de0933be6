package sunw.jdt.mail.file;

import java.io.File;

/**
 * Mailbox rules used when no OS-specific Mailbox class exists: INBOX is the
 * user's spool file ($MAIL, else /var/mail/user); other names are absolute,
 * start with ~ (a home directory), or are taken relative to the home directory.
 */
public class DefaultMailbox extends Mailbox {
    private static final String home = System.getProperty("user.home");

    public MailFile getMailFile(String user, String pathname) {
	return new UNIXFolder(filename(user, pathname));
    }

    public String filename(String user, String name) {
	char sep = File.separatorChar;
	if (name.equalsIgnoreCase("INBOX")) {
	    String spool = System.getenv("MAIL");
	    if (spool != null && spool.length() > 0)
		return spool;
	    if (user == null)
		user = System.getProperty("user.name");
	    return "/var/mail/" + user;
	}
	if (name.length() > 0 && name.charAt(0) == '~') {
	    int i = name.indexOf(sep);
	    if (i < 0)
		i = name.length();
	    if (i == 1)				// ~/x: our home
		return home + name.substring(1);
	    String parent = new File(home).getParent();	// ~user/x: a neighbour's home
	    return (parent == null ? "" : parent) + sep + name.substring(1);
	}
	if (new File(name).isAbsolute())
	    return name;
	return home + sep + name;
    }
}
