/*
 * Exposes mail folders stored as files under the user's directories. The constructor picks a
 * Mailbox by OS name, and that object maps the user and a folder name to a file. connect must run
 * first: it stores the AuthInfo whose user every lookup passes to the Mailbox, and list and
 * getFolder throw until then. list turns a root and an IMAP-style pattern into a start directory,
 * walks it with listWork and match, and wraps each hit in a FileFolder.
 */
package sunw.jdt.mail.file;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import sunw.jdt.mail.AuthInfo;
import sunw.jdt.mail.Folder;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.MethodNotSupportedException;
import sunw.jdt.mail.Store;
import sunw.jdt.mail.URLName;

public class FileStore extends Store {
    private boolean connected = false;

    public boolean isConnected() {
	return connected;
    }

    AuthInfo ai;

    public FileStore() {
	// load the right Mailbox magic
	String s = System.getProperty("os.name");

	try {
	    // The class name is built from os.name, e.g. "SunOS" gives
	    // sunw.jdt.mail.file.SunOSMailbox; any failure to load, create or cast it falls back to
	    // DefaultMailbox.
	    mb = (Mailbox)Class.forName("sunw.jdt.mail.file." + 
					s + "Mailbox").newInstance();
	} catch (Exception ex) {
	    // no OS-specific implementation, fall back to the default
	    mb = new DefaultMailbox();		// default
	}
    }

    /**
     * Start directory for list when the pattern has no separator and no leading tilde.
     */
    String home = System.getProperty("user.home");
    Mailbox mb;			// Mailbox implementation in use

    // open a connection to host
    public void connect(int flags, Component parent,
			String host, String user, String password)
				throws IOException, MessagingException {
	// NEED_USER is always added because getMailFile and list pass ai.user to the Mailbox.
	ai = getAuthInfo(flags|NEED_USER, parent,
				host, user, password);
	connected = true;
	// if session default, set it.
	if ((flags & SET_DEFAULT) != 0)
		Store.setDefaultAuthInfo(ai);
	// The store URL is a bare file URL with no host, user or port.
	ourSetURL();
    }

    public char getSeparator() {
	return File.separatorChar;
    }

    public URLName getURL() {
	// The URL is set on first request if connect has not set it.
	URLName url = super.getURL();
	if (url == null)
	    url = ourSetURL();
	return url;
    }

    private URLName ourSetURL() {
	URLName url = new URLName("file", null, -1, null, null, null);
	setURL(url);
	return url;
    }

    /**
     * Public, so that FileFolder can tell this store's listeners of a rename.
     */
    public void notifyFolderRenamedListeners(Folder folder, String oldName) {
	super.notifyFolderRenamedListeners(folder, oldName);
    }

    public Folder[] list(String root, String pattern)
					throws MessagingException {
	return list(root, pattern, true);
    }

    Folder[] list(String root, String pattern, boolean toplevel)
					throws MessagingException {
	checkConnected();
	// An empty root counts as no root, so canonicalize returns the pattern unchanged.
	if (root != null && root.length() == 0)
	    root = null;

	String dir = null;
	String dir_prefix = null;

	try {
	    pattern = canonicalize(root, pattern);
	    int index;

	    // dir is cut at the first wildcard, then at the last separator, e.g. "mail/old*" gives
	    // "mail/old" then "mail/"; that directory is resolved through the Mailbox.
	    if ((index = indexOfAny(pattern, "%*")) >= 0) {
		dir = pattern.substring(0, index);
	    } else {
		dir = pattern;
	    }

	    if ((index = dir.lastIndexOf(File.separatorChar)) >= 0) {
		dir = dir.substring(0, index+1);
		dir_prefix = mb.filename(ai.user, dir);
	    } else if (dir.length() != 0 && dir.charAt(0) == '~') {
		dir_prefix = mb.filename(ai.user, dir);
	    } else {
		dir = null;
		dir_prefix = home;
	    }
	} catch (StringIndexOutOfBoundsException sioob) {
	    // ignore exception
	}

	Vector v = new Vector();
	// Level 0 lets listWork test dir itself against the pattern; passing 1 skips that check.
	listWork(dir_prefix, dir, pattern, toplevel?0:1, v);

	// If "INBOX" matches, add it to list
	if (match.path("INBOX", pattern, (char)0)) {
	    v.addElement("INBOX");
	}

	Folder[] list = new Folder[v.size()];
	for (int i = 0; i < list.length; ++i) {
	    list[i] = new FileFolder(this, (String)v.elementAt(i));
	}
	return list;
    }

    public Folder getFolder(String name, boolean create)
				throws MessagingException {
	checkConnected();
	// as on IMAP, a missing file is no folder unless created; a missing INBOX spool is empty
	File f = new File(getMailFile(name).getPath());
	try {
	    // A missing file yields null unless the name is INBOX in any case, or create is true and
	    // createNewFile succeeds; createNewFile returns false if the file appeared meanwhile.
	    if (!f.exists() && !name.equalsIgnoreCase("INBOX") && !(create && f.createNewFile()))
		return null;
	} catch (IOException ex) {
	    throw new MessagingException(ex.toString());
	}
	return new FileFolder(this, name);
    }

    public boolean createDirectory(String name) throws MessagingException {
	checkConnected();
	// The connection check comes first, so an unconnected caller gets "Not connected".
	throw new MethodNotSupportedException("createDirectory");
    }

    private void checkConnected() throws MessagingException {
	if (connected == false)
	    throw new MessagingException("Not connected");
    }

    MailFile getMailFile(String fullname) {
	return mb.getMailFile(ai.user, fullname);
    }

    private static String canonicalize(String root, String name) {
	if (root == null) {
	    return name;
	}
	try {
	    if (name.length() == 0) {
		return root;
	    } else if (name.charAt(0) == File.separatorChar) {
		// A leading separator keeps only the part of root before its first separator, e.g. root
		// "home/mail/" and name "/x" give "home/x"; a root without one throws and name is
		// returned.
		return root.substring(0,
				root.indexOf(File.separatorChar))+name;
	    } else {
		// No separator is inserted, so root "mail/" and name "a%" give "mail/a%".
		return root + name;
	    }
	} catch (StringIndexOutOfBoundsException sioob) {
	    return name;
	}
    }

    private static int indexOfAny(String buf, String set) {
	try {
	    int high = buf.length();

	    for (int i = 0; i < high; ++i) {
		if (set.indexOf(buf.charAt(i)) >= 0) {
		    return i;
		}
	    }

	} catch (StringIndexOutOfBoundsException ex) {
	    // ignore exception
	}
	return -1;
    }

    private void listWork(String path, String dir, String pattern,
						int level, Vector list)
    {
	// list returns null when the path is not a readable directory.
	File f = new File(path);
	String entry[] = null;
	try {
	    entry = f.list();
	} catch (SecurityException ex) {
	    // not allowed to list this directory
	    return;
	}

	// Only at the top level is the start directory offered itself, e.g. pattern "mail/" lists
	// "mail/".
	if ((level == 0) && (dir != null)) {
	    if (match.path(dir, pattern, File.separatorChar)) {
		list.addElement(dir);
	    }
	}

	if (entry == null) {
	    // punt dir isn't a directory
	    return;
	}

	try {
	    // A trailing separator is added so path plus entry forms the child path; an empty path
	    // throws and is left as is.
	    if (path.charAt(path.length()-1) != File.separatorChar) {
		path = path + File.separator;
	    }
	} catch (StringIndexOutOfBoundsException ex) {
	    // empty path, leave it as is
	}

	for (int i = 0; i < entry.length; ++i) {
	    // By convention, file names that start with "." are hidden.
	    // such files are automatically excluded from all folder listings
	    // and never returned to the user.
	    if (entry[i].charAt(0) == '.')
		continue;

	    File newf = new File(path+entry[i]);

	    // Skips entries that no longer exist by the time they are checked.
	    if (!newf.exists())
		continue;

	    String newdir;

	    if (dir != null) {
		newdir = dir+entry[i];
	    } else {
		newdir = entry[i];
	    }

	    if (newf.isDirectory()) {
		String tmpdir;

		if (match.path(newdir, pattern, File.separatorChar)) {
		    list.addElement(newdir);
		    tmpdir = newdir + File.separator;
		} else {
		    tmpdir = newdir + File.separator;
		    if (match.path(tmpdir, pattern, File.separatorChar)) {
			list.addElement(tmpdir);
		    }
		}
		if (match.dir(tmpdir, pattern, File.separatorChar)) {
		    // level grows so the top-level check on dir is not repeated below.
		    listWork(path+entry[i], tmpdir, pattern, level+1, list);
		}
	    } else if (match.path(newdir, pattern, File.separatorChar)) {
		list.addElement(newdir);
	    }
	}
    }

}
