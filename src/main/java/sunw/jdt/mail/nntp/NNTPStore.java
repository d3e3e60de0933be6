package sunw.jdt.mail.nntp;

import java.awt.Component;
import java.io.IOException;
import java.util.Vector;

import sunw.jdt.mail.AuthInfo;
import sunw.jdt.mail.Folder;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.MethodNotSupportedException;
import sunw.jdt.mail.Store;

public class NNTPStore extends Store {

	private boolean connected = false;
	Protocol port;
	private AuthInfo ai;
	NewsRC rc;
	private Vector folders;
	char separator = '.';

	public boolean isConnected() {
		return connected;
	}

	public void connect(int flags, Component frame,
			String host, String user, String passwd) 
		throws IOException, MessagingException {

		if (connected)
			throw new MessagingException("Already connected");

		// With a frame, the loop prompts again after each failed attempt until one connects.
		// Without a frame, only one attempt is made. Any exception counts as a failed attempt.
		while (true) {
			ai = getAuthInfo(NEED_HOST | flags,
				frame, host, user, passwd);
			try {
				//  Create a new port to the host
				port = new Protocol(ai.host, 0);
				connected = true;
				port.setConnectionOwner(this);

				if ((flags & SET_DEFAULT) != 0)
					Store.setDefaultAuthInfo(ai);
			} catch (Exception e) {	
				// Do nothing
			}
	
			if (connected) break;
			if (frame != null) continue;
			break;
		}

		if (!connected) 
			throw new MessagingException("Login failure");

		// Create NewsRC implicitly
		try {
			// A failure is printed, the connection is dropped and connect throws, since
			// listSubscribed and the NNTPFolder constructor both use rc.
			rc = new NewsRC();
		} catch (Exception e) {
			System.out.println("newsrc failed " + e);
			cleanup();
			throw new MessagingException("newsrc failed");
		}
	}

	private void checkConnected() throws MessagingException {
		if (!connected)
			throw new MessagingException("Not connected");
	}

	public char getSeparator() {
		return separator;
	}


	public Folder[] list(String reference, String pattern) 
		throws MessagingException {
		checkConnected();

		if (!reference.equals("")) {
			toDirName(reference);
		}

		GroupInfo ls[] = null;
		try {
			// The pattern's IMAP wildcard '%' becomes the '*' of LIST ACTIVE. The reference is not
			// used: the base folder setting of mail stores reaches news stores too.
			ls = port.listActive(pattern.replace('%', '*'));	// List of GroupInfo's
		} catch (IOException ioex) {
			throw new MessagingException("I/O error");
		}

		// convert the GroupInfo's into folders for the groups
		// on the server
	
		NNTPFolder nnfs[]= new NNTPFolder[ls.length];
		for (int i = 0; i < ls.length; i++)
			nnfs[i] = new NNTPFolder(this, ls[i]);

		return nnfs;
	}

	public Folder[] listSubscribed(String reference, String pattern) 
		throws MessagingException {
		checkConnected();

		NewsGroup ng[] = rc.getSubscribedGroups();

		// for each subscribed group do a GROUP command
		// namely, NNTPFolder(name)

		GroupInfo ls = null;
		Vector v = new Vector(ng.length);
		for (int i = 0; i < ng.length; i++) {
			try {
				// Groups for which GROUP returns null are left out of the result.
				if ((ls = port.group(ng[i].getName())) != null)
					v.addElement(new NNTPFolder(this, ls));
			} catch (IOException ioex) {
				throw new MessagingException("IO exception");
			}
		}

		NNTPFolder nnfs[]= new NNTPFolder[v.size()];
		v.copyInto(nnfs);
		return nnfs;

	}

	public synchronized Folder getFolder(String name, boolean create) 
		throws MessagingException {
		checkConnected();

		GroupInfo ls = null;

		try {
			ls = port.group(name);
		} catch(IOException ioex) {
			throw new MessagingException("I/O error");
		}
		catch (MessagingException ex) {
			// treated as a missing group
		}

		if (ls != null)
			return new NNTPFolder(this, ls);  // folder exists already
		else if (!create)
			return null;
		throw new MethodNotSupportedException("Cannot create " + name); 
	}

	public boolean createDirectory(String name) throws MessagingException {
		throw new MethodNotSupportedException("Cannot create " + name); 
	}

	/**
	 * This appends the separator once, so "a.b" becomes "a.b.". An empty name throws
	 * StringIndexOutOfBoundsException from charAt(-1).
	 */
	String toDirName(String name) {
		if (name.charAt(name.length() - 1) != separator)
			return name + separator;
		return name; 
	}

	Protocol getProtocol(NNTPFolder f) 
		throws IOException, MessagingException {
		// Each opened folder gets its own new connection to the same host.
		Protocol p = new Protocol(ai.host, 0);
		synchronized (this) {
			if (folders == null)
				folders = new Vector();
			folders.addElement(f);
		}
		return p;
	}

	void disposeProtocol(Protocol p, Folder f) 
		throws IOException, MessagingException {
		p.quit();
		folders.removeElement(f);
	}

	private void cleanup() {
		if (folders != null && folders.size() > 0) {
			// Work on a copy, because close() calls disposeProtocol, which removes the folder from
			// this Vector.
			NNTPFolder[] nntpfolders = new NNTPFolder[folders.size()];
			folders.copyInto(nntpfolders);
			for (int i = 0; i < nntpfolders.length; i++) {
				try {
					nntpfolders[i].close(false);
				} catch (Exception cex) {
					// do nothing about it
				}
			}
		}
		folders = null;

		try {
			port.quit();
			port = null;
		} catch (Exception e) {}
		
		connected = false;
	}

	protected void finalize() throws Throwable {
		super.finalize();
		// cleanup runs only from finalization.
		cleanup();
	}

}
