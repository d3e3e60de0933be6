/*
 * Manages an IMAP mail store's connection. connect gathers credentials, opens a Protocol, requires
 * an IMAP4 server, logs in and learns the hierarchy separator. Listing, lookup and creation of
 * folders go through that shared connection. Each folder that asks for one gets its own logged-in
 * Protocol from getProtocol and stays tracked in folders until disposeProtocol. A BYE event or
 * finalization runs cleanup, which force-closes the tracked folders, logs out and marks the store
 * disconnected.
 */
package sunw.jdt.mail.imap;

import java.awt.Component;
import java.io.IOException;
import java.util.Vector;

import sunw.jdt.mail.AuthInfo;
import sunw.jdt.mail.Folder;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.Store;
import sunw.jdt.mail.StoreClosedException;
import sunw.jdt.mail.URLName;
import sunw.jdt.mail.event.StoreChangedEvent;

public class IMAPStore extends Store implements Observer {

    private boolean connected = false;
    Protocol port;
    private Vector folders;
    private AuthInfo	ai;
    private int timeout;
    char separator = '/';

    /**
     * Probes the server with NOOP, and any failure, including a null port after cleanup, marks the
     * store disconnected. A successful probe never sets connected, so it reports the earlier
     * state.
     */
    public boolean isConnected() {
	try {
	    port.noop();
        } catch (Exception e) {
	    connected = false;
	}
	return connected;
    }

    public void connect(int flags, Component comp, String host, 
			String user, String pass)
			throws IOException, MessagingException {
	if (connected)
	    throw new MessagingException("Already connected");
	String s;
	// The timeout defaults to 30 when the property is unset. A non-numeric value throws
	// NumberFormatException.
	if ((s = Store.getProperty("mail.protocol.imap.timeout")) == null)
	    timeout = 30;
	else
	    timeout = Integer.parseInt(s);
	
	// Host, user and password are always requested, whatever flags the caller passed.
	flags |= Store.NEED_HOST | Store.NEED_USER | Store.NEED_PASSWORD;
	// With a component the loop prompts again after a rejected login. Without one it stops after a
	// single attempt.
	do {
	    ai = getAuthInfo(flags, comp, host, user, pass);
	    host = ai.host;
	    int i;
	    // A ":port" suffix is split off and parsed, and a non-numeric port throws
	    // NumberFormatException. The Protocol below is still opened with ai.host as given.
	    if ((i = host.indexOf(':')) >= 0) {
		try {
		    String temp = host;
		    host = host.substring(0, i);
		    Integer.parseInt(temp.substring(i + 1));
		} catch (StringIndexOutOfBoundsException se) {
		}
	    }
	    port = new Protocol(ai.host, timeout, debug);
	    // A server that is neither IMAP4 nor IMAP4rev1 is logged out, and IOException ends the
	    // loop with no retry.
	    if (port.isIMAP4() || port.isIMAP4rev1()) {
		if (login(port, ai.user, ai.password)) {
		    connected = true;
		    port.setConnectionOwner(this);
		    if ((flags & Store.SET_DEFAULT) != 0)
			Store.setDefaultAuthInfo(ai);

		    // set separator
		    try{
			// LIST with an empty reference and pattern asks the server for its hierarchy
			// delimiter. Any failure keeps the default '/'.
			Vector ns = port.list("", "");
			if (ns.size() > 0) // just use 1st one returned
			    separator = ((NameSpace)ns.elementAt(0)).delimiter;
		    } catch (Exception ex){
		    }
		    
		} else {
		    // Closing the rejected connection lets the next loop pass open a fresh one.
		    port.logout();
		    port = null;
		}
	    } else {
		try {
		    port.logout();
		} catch (Exception e) {}
		port = null;
		throw new IOException("Not an IMAP4 server");
	    }
	} while (!connected && comp != null);
	if (!connected)
	    throw new MessagingException("Login failure");
	ourSetURL();
	notifyStoreChangedListeners(
				new StoreChangedEvent(this, 1));
    }

    private boolean login(Protocol p, String user, String passwd)
						      throws MessagingException {
	// Uses authlogin when the server advertises LOGIN authentication under either capability
	// spelling, and plain login otherwise.
	if (p.hasCapability("AUTH-LOGIN") || p.hasCapability("AUTH=LOGIN"))
	    return p.authlogin(user, passwd);
	else
	    return p.login(user, passwd);
    }

    private void checkConnected() throws MessagingException {
	if (!connected)
	    throw new MessagingException("Not connected");
    }

    public char getSeparator() {
	return separator;
    }

    public Folder[] list (String ref, String pattern)
						throws MessagingException {
	checkConnected();
	// A non-empty reference gets a trailing separator, so "Mail" becomes "Mail/". The first listed
	// entry equal to it is then removed, leaving its children.
	if (!ref.equals(""))
	    ref = toDirName(ref);
	Vector v = port.list(ref, pattern);
	for (int i = 0; i < v.size(); i++) {
	    if (((NameSpace) v.elementAt(i)).name.equals(ref)) {
		v.removeElementAt(i);
		break;
	    }
	}
	IMAPFolder[] f = new IMAPFolder[v.size()];
	for (int i = 0; i < v.size(); i++) {
	    f[i] = new IMAPFolder(this, null, (NameSpace) v.elementAt(i));
	}
	return f;
    }

    public URLName getURL() {
       URLName url = super.getURL();
       if (url == null)
          url  = ourSetURL();
       return url;
    }

    public URLName ourSetURL() {
	URLName url = null;
	if (ai == null)
	    url = new URLName("imap", null, -1, null, null, null);
	else
	    url = new URLName("imap", ai.host, -1, null, ai.user, null);
        setURL(url);
	return url;
    }

    public synchronized Folder getFolder(String name, boolean create)
						throws MessagingException {
	checkConnected();
	boolean created = false;
	// A missing folder is created only when create is true and is then listed again. Created
	// listeners are notified only when it was created here.
	Vector v = port.list("", name);
	if (v == null || v.size() == 0) {
	    if (create) {
		if (port.create(name)){
		    created = true;
		    v = port.list("", name);
		} else {
		    return null;
		}
	    } else {
		return null;
	    }
	}
	Folder f =  new IMAPFolder(this, null, (NameSpace)v.elementAt(0));
	if (created)
	    notifyFolderCreatedListeners(f);
	return f;
    }

    public boolean createDirectory(String name)
						throws MessagingException {
	checkConnected();
	// The name is created with a trailing separator but listed without one. The first listing
	// result becomes the announced folder.
	if (port.create(toDirName(name))) {
	    Vector v = port.list("", name);
	    Folder f = new IMAPFolder(this, null, (NameSpace) v.elementAt(0));
	    notifyFolderCreatedListeners(f);
	    return true;
	} else
	    return false;
    }

    String toDirName(String name) {
	if (name.length() == 0)
	    return name;

	// For example, "Mail" becomes "Mail/", while "Mail/" is returned unchanged.
	if (name.charAt(name.length()-1) != separator)
	    return name + separator ;
	else
	    return name;
    }



Protocol getPort() throws MessagingException {
	if (port == null)
	    throw new StoreClosedException(this, "Store closed");
	return port;
    }

    /**
     * Opens a separate logged-in connection for the folder and records the folder so cleanup can
     * force-close it. Needs a prior connect, because ai supplies the host and credentials.
     */
    Protocol getProtocol(IMAPFolder folder) 
					throws IOException, MessagingException {
	Protocol p = new Protocol(ai.host, timeout, debug);
	if (!login(p, ai.user, ai.password)) {
	   p.logout();
	   throw new MessagingException("Login failure");
	}
	synchronized(this) {
	    if (folders == null)
		folders = new Vector();
	    folders.addElement(folder);
	}
	return p;
    }

    void disposeProtocol(Protocol p, Folder f) 
					throws IOException, MessagingException {
	p.logout();
	folders.removeElement(f);
    }

    /**
     * Only BYE is handled: the store is cleaned up and o is logged as a String.
     */
    public void handleIMAPEvent(int event, Object o)
						throws MessagingException {
	switch (event) {
	case Protocol.BYE:
	    cleanup();
	    Util.log((String) o);
	    break;
	}
    }

    public void notifyFolderDeletedListeners(Folder f) {
	super.notifyFolderDeletedListeners(f);
    }

    public void notifyFolderCreatedListeners(Folder f) {
	super.notifyFolderCreatedListeners(f);
    }

    public void notifyFolderRenamedListeners(Folder oldf, String newf) {
	super.notifyFolderRenamedListeners(oldf, newf);
    }

    void keepAlive() throws MessagingException {
	port.noop();
    }

    private void cleanup() {
	// Iterates over an array copy, so changes to the vector while folders close do not disturb the
	// loop.
	if (folders != null && folders.size() > 0) {
	    IMAPFolder[] f = new IMAPFolder[folders.size()];
	    folders.copyInto(f);
	    for (int i = 0; i < f.length; i++) {
		try {
		    f[i].close(true);   // force close, as the connection may be out
		} catch (Exception e) {}
	    }
	}
	folders = null;
	try {
	    port.logout(); 	// cleanly logoff. just in case.
	} catch (Exception e) {}
	port = null;
	connected = false;

	notifyStoreChangedListeners(
		new StoreChangedEvent(this, 8));
    }

    /**
     * Finalization runs the same cleanup, logging out a store that was never closed explicitly.
     */
    protected void finalize() throws Throwable {
	super.finalize();
	cleanup();
    }
}
