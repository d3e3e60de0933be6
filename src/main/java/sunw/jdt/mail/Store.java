/*
 * Serves as the abstract base for mail stores: a static factory builds the concrete store class
 * from a protocol name by reflection, and subclasses supply connecting, folder listing and lookup.
 * All stores share one static property set, loaded lazily on first use, and one static default
 * AuthInfo that later lookups can draw on. Credential lookup runs from explicit arguments to the
 * default AuthInfo to properties, and the instance variant prompts through a parent component when
 * required fields remain empty. Folder and store listeners sit in vectors created on first
 * registration, and each notification iterates over a snapshot copy.
 */
package sunw.jdt.mail;

import java.awt.Component;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import sunw.jdt.mail.event.FolderCreatedEvent;
import sunw.jdt.mail.event.FolderCreatedListener;
import sunw.jdt.mail.event.FolderDeletedEvent;
import sunw.jdt.mail.event.FolderDeletedListener;
import sunw.jdt.mail.event.FolderRenamedEvent;
import sunw.jdt.mail.event.FolderRenamedListener;
import sunw.jdt.mail.event.StoreChangedEvent;
import sunw.jdt.mail.event.StoreChangedListener;
import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.util.props.JDTProperties;

////
//	Method Evaluations:
//	
//	- Store contains multiple folders
//	- The concrete store class is chosen by protocol name.
////

public abstract class Store
{
	/**
	 * Turned on by getStore when the mail.protocol.debug property is true.
	 */
	protected boolean	debug = false;

	/**
	 * Shared by every store and loaded once; after that, properties passed to getStore or
	 * getDefaultAuthInfo are ignored.
	 */
	private static JDTProperties _props = null;

	/**
	 * Installed by setDefaultAuthInfo and consulted only when a lookup passes USE_DEFAULT.
	 */
	private static AuthInfo defaultAuth = null;

	// Instance variables

	private URLName			url;

	/**
	 * The flags are distinct bits combined with | and tested with &; for example NEED_HOST |
	 * NEED_USER | USE_DEFAULT is 1 + 2 + 8 = 11.
	 */
	protected static final int NEED_HOST     = 1;
	protected static final int NEED_USER     = 2;
	protected static final int NEED_PASSWORD = 4;

	public static final int USE_DEFAULT      = 8;
	public static final int SET_DEFAULT      = 16;
	public static final int CONFIRM_INFO     = 32;

	protected static final int AUTH_REQUIRED = 64;

	// Listeners
	private	Vector		storeChangedListeners; 
	/**
	 * Each listener vector stays null until its first add, and the notify methods return early
	 * while it is null.
	 */
	private	Vector		folderDeletedListeners;
	private	Vector		folderCreatedListeners;
	private	Vector		folderRenamedListeners;

	public synchronized void setDebug(boolean debug)
	{
		this.debug = debug;
	}

	public abstract boolean isConnected();

	public static Store getStore() throws MessagingException {
		return getStore((JDTProperties)null, null);
	}

	public static Store getStore(String protocol) throws MessagingException {
		return getStore((JDTProperties)null, protocol);
	}

	public static Store getStore(JDTProperties props) throws MessagingException {
		return getStore(props, null);
	}

	public static Store getStore(JDTProperties props, 
		String protocol) throws MessagingException {

		Store		store = null;
		String			classNameCaps;

		// Only the first load uses the props argument; once _props is set the argument has no
		// effect.
		if (_props == null)
			loadProps(props);

		// Without an explicit protocol the mail.store.protocol property decides, and its absence
		// is an error.
		if (protocol == null) {
			protocol = _props.getProperty("mail.store.protocol");
			if (protocol == null) {
				throw new MessagingException("mail.store.protocol not set");
			}
		}

		String className = "sunw.jdt.mail." + protocol.toLowerCase();

		try {
			// The first try uses the protocol fully upper-cased, so imap loads
			// sunw.jdt.mail.imap.IMAPStore through its no-argument constructor; a missing class or
			// one that is not a Store lands in the catch.
			store = (Store)
			Class.forName(className + "." + protocol.toUpperCase() + "Store").newInstance();
		} catch (Exception e2) {
			// Lets try to create a store with only the first letter
			// in uppercase. For example if protocol pop3 try Pop3
			try {
				// The fallback capitalizes only the first letter, so pop3 becomes
				// sunw.jdt.mail.pop3.Pop3Store; a one-character protocol has no second form, and
				// either failure reports Unknown Protocol.
				if (protocol.length() > 1) {
					classNameCaps = protocol.substring(0,1).toUpperCase() + 
						protocol.substring(1).toLowerCase();
					store = (Store)
						Class.forName(className + "." + classNameCaps + "Store").newInstance();
				} else
					throw new MessagingException("Unknown Protocol");
			} catch (Exception e3) {
				// we could not create a store with either class name.
				// Throw an exception
				throw new MessagingException("Unknown Protocol");
			}
		}

		// If this is set, it enables debugging the protocol in use
		String debug = _props.getProperty("mail.protocol.debug");
		if (debug != null && debug.equalsIgnoreCase("true")) {
			store.setDebug(true); 
		}
		
		return store;
	}

	/**
	 * The URL supplies the protocol and is kept so the connect methods without explicit details
	 * can take host, user and password from it.
	 */
	public static Store getStore(URLName url) throws MessagingException {
		Store s = getStore(url.getProtocol());
		s.setURL(url);
		return s;
	}

	private static void loadProps(JDTProperties existingProps) {
		// create a new set of properties based on url.
		// is there an existing default properties.
		URL url = null;
		try {
			// A missing or malformed jdt.base leaves url null and the property set is built
			// without a base.
			if (existingProps != null) {
				url = new URL(existingProps.getProperty("jdt.base"));
			}
		} catch (MalformedURLException e) {
		}

		// create new set of props
		JDTProperties props = new JDTProperties("mail", url, null);

		try {
			// System properties become defaults; when the security manager forbids reading them,
			// only mail.user is seeded from user.name.
			props.setPropertiesDefaults(System.getProperties());
		} catch (SecurityException e) {
			props.put("mail.user", System.getProperty("user.name"));
		}

		props.load(false);

		// if there are existing props, copy over their mail.* entries
		if (existingProps != null) {
			// Entries starting with mail. from the caller's properties, and its user.name,
			// override what was just loaded.
			Enumeration keys = existingProps.propertyNames();
			while (keys.hasMoreElements()) {
				String key = (String)keys.nextElement();
				if (key.startsWith("mail."))
					props.put(key, existingProps.getProperty(key));
			}

			String userName = existingProps.getProperty("user.name");
			if (userName != null) {
				props.put("user.name", userName);
			}
		}

		// The static field is assigned only after the set is fully built.
		Store._props = props;
	}
		
	public static JDTProperties getProperties() {
		if (_props == null)
			loadProps(null);
		return _props;
	}

	/**
	 * These accessors load the properties without a caller-supplied set if nothing has been loaded
	 * yet.
	 */
	public static String getProperty(String key) {
		if (_props == null)
			loadProps(null);
		return _props.getProperty(key);
	}

	private static void setProperty(String key, String value) {
		if (_props == null)
			loadProps(null);
		_props.put(key, value);
	}


	public static AuthInfo getDefaultAuthInfo(JDTProperties props) {
		if (_props == null) {
			loadProps(props);
		}

		// NEED_PASSWORD is absent from the flags and no password is passed, so this lookup fills
		// host and user only.
		AuthInfo info = getAuthInfo(NEED_HOST | NEED_USER | USE_DEFAULT, null, null, null);

		// do not hand out the password when loaded by the bootstrap class loader
		ClassLoader loader = null;
		// Class.getClassLoader returns null for a class loaded by the bootstrap loader.
		try {
			loader = Class.forName("sunw.jdt.mail.Store").getClassLoader();
		} catch (ClassNotFoundException e) {
		}
		if (loader == null)
			info.password = null;

		return info;
	}


	protected static AuthInfo getAuthInfo(int need,
		String host,
		String user,
		String passwd) {
		// Fields are filled in priority order: the explicit arguments, then the default AuthInfo
		// when USE_DEFAULT is set, then properties, each only for fields named by a NEED flag. For
		// example need NEED_USER with user null and no default gives mail.user, or user.name when
		// mail.user is unset; a password never comes from properties.
		AuthInfo info = new AuthInfo(host, user, passwd);

		// if flags ok, and default is set, pick up all the info we need
		// do calculations to determine if we need to prompt

		// start with default
		if ((need & USE_DEFAULT) != 0 &&
		    defaultAuth != null) {
			if (info.host == null &&(need & NEED_HOST) != 0)
				info.host = defaultAuth.host;
			if (info.user  == null &&(need & NEED_USER) != 0)
				info.user = defaultAuth.user;
			if (info.password == null &&(need & NEED_PASSWORD) != 0)
				info.password = defaultAuth.password;
		}

		// and then go to properties
		if (info.host == null &&(need & NEED_HOST) != 0)
			info.host = getProperty("mail.store.imap.host");
		if (info.user == null &&(need & NEED_USER) != 0)
			info.user = getProperty("mail.user");

		if (info.user == null &&(need & NEED_USER) != 0) {
			// user.name presented as a courtesy if no other user name.
			info.user = getProperty("user.name");
		}

		return info;
	}

	protected AuthInfo getAuthInfo(int need,
		Component parent,
		String host,
		String user,
		String passwd) throws MessagingException {

		AuthInfo info = getAuthInfo(need, host, user, passwd);

		// A prompt is needed when any field required by a NEED flag is still null after the
		// lookup, or whenever CONFIRM_INFO is set.
		boolean prompt = false;

		// check for data we don't have if it was required
		if ((((info.host == null) && ((need & NEED_HOST) != 0)) ||
		     ((info.user == null) && ((need & NEED_USER) != 0)) ||
		     ((info.password == null) && ((need & NEED_PASSWORD) != 0))))
			prompt = true;

		if (prompt || ((need& CONFIRM_INFO) != 0)) {
			// Prompting needs a parent component, so without one the missing information becomes a
			// MessagingException.
			if (parent == null)
				throw new MessagingException("Needed auth info missing");
			info.prompt(need,parent,this);
		}

		return info;
	}

	/**
	 * Besides becoming the default, the host is copied into mailview.mail.host in both the store
	 * properties and MailResource, but only where that value is missing or blank, so an existing
	 * setting is kept.
	 */
	protected static void setDefaultAuthInfo(AuthInfo info) {
		defaultAuth = info;
		String val = getProperty("mailview.mail.host"); 
		if (val == null || val.trim().length() <= 0) {
			setProperty("mailview.mail.host", info.host);
		}
		val = MailResource.getStringProp("mailview.mail.host");  
		if (val == null || val.trim().length() <= 0) {
			MailResource.setProp("mailview.mail.host", info.host);
		}
	}
		 

	////
	//	Method Evaluations:
	//	
	//	- Connect with properties set up before this call
	//		hostname, username, password
	//	
	////

	public abstract void connect(int flags, Component comp, 
		String hostname, String username, String passwd) throws IOException, MessagingException;

	/**
	 * Without a URL every connection detail is null, leaving the subclass to look them up.
	 */
	public void connect() throws IOException, MessagingException {
		if (url == null)
			connect(0, null, null, null, null);
		else
			connect(0, null, url.getHost(), url.getUsername(), url.getPassword());
	}

	public void connect(int flags, Component comp) throws IOException, MessagingException {
		if (url == null)
			connect(flags, comp, null, null, null);
		else
			connect(flags, comp, url.getHost(), url.getUsername(), url.getPassword());
	}	


	public void connect(String hostname, int port, String username, String passwd) throws IOException, MessagingException {
		// A positive port is folded into the host string, so mail and 143 become mail:143; zero or
		// a negative port leaves the host unchanged.
		if (port > 0)
			hostname = hostname + ":" + port;
		connect(0, null, hostname, username,passwd);
	}


	public abstract char getSeparator();

	public abstract Folder[] list(
		String reference, String pattern) throws MessagingException;

	public Folder[] listSubscribed(
		String reference, String pattern) throws MessagingException {

		// By default subscribed folders are the same as all folders matching the pattern.
		return list(reference, pattern);
	}

	public abstract Folder getFolder(String name, boolean forReading) throws MessagingException;

	public abstract boolean createDirectory(String name) throws MessagingException;

	public URLName getURL() {
		return url;
	}

	protected void setURL(URLName url) {
		this.url = url;
	}

	// STORE CHANGE LISTENERS -------------------------------------------
	public synchronized void addStoreChangedListener(StoreChangedListener l) {
		if (storeChangedListeners == null)
			storeChangedListeners = new Vector();
		storeChangedListeners.addElement(l);
	}

	public synchronized void removeStoreChangedListener(StoreChangedListener l) {
		if (storeChangedListeners != null)
			storeChangedListeners.removeElement(l);
	}

	protected void notifyStoreChangedListeners(StoreChangedEvent e) {
		if (storeChangedListeners == null)
			return;
		Vector l;
		synchronized(this) {
			// Listeners are called on a copy taken under the lock, so a listener that adds or
			// removes listeners does not disturb the loop in progress, and the calls themselves
			// run outside the lock.
			l = (Vector)storeChangedListeners.clone();
		}
		for (int i = 0; i < l.size(); i++)
			((StoreChangedListener)l.elementAt(i)).storeChanged(e);
    }


	// FOLDER DELETED LISTENERS ---------------------------------------
	public synchronized void addFolderDeletedListener(FolderDeletedListener l) { 
		if (folderDeletedListeners == null) 
			folderDeletedListeners = new Vector();
		folderDeletedListeners.addElement(l);
	}
	public synchronized void removeFolderDeletedListener(FolderDeletedListener l) {
		if (folderDeletedListeners != null)
			folderDeletedListeners.removeElement(l);
	}
	protected void notifyFolderDeletedListeners(Folder folder) {
		if (folderDeletedListeners == null)
			return;
		Vector l;
		// One event object is built and handed to every listener.
		FolderDeletedEvent e = 
			new FolderDeletedEvent(folder);
		synchronized(this) {
			l = (Vector)folderDeletedListeners.clone();
		}
		for (int i = 0; i < l.size(); i++)
			((FolderDeletedListener)l.elementAt(i)).folderDeleted(e);
	}

	// FOLDER CREATED LISTENERS ---------------------------------------
	public synchronized void addFolderCreatedListener(FolderCreatedListener l) {
		if (folderCreatedListeners == null)
			folderCreatedListeners = new Vector();
		folderCreatedListeners.addElement(l);
	}
	public synchronized void removeFolderCreatedListener(FolderCreatedListener l) {
		if (folderCreatedListeners != null)
			folderCreatedListeners.removeElement(l);
	}
	protected void notifyFolderCreatedListeners(Folder folder) {
		if (folderCreatedListeners == null)
			return;
		Vector l;
		FolderCreatedEvent e = 
			new FolderCreatedEvent(folder);
		synchronized(this) {
			l = (Vector)folderCreatedListeners.clone();
		}
		for (int i = 0; i < l.size(); i++)
			((FolderCreatedListener)l.elementAt(i)).folderCreated(e);
	}

	// FOLDER RENAMED LISTENERS ---------------------------------------
	public synchronized void addFolderRenamedListener(FolderRenamedListener l) {
		if (folderRenamedListeners == null)
			folderRenamedListeners = new Vector();
		folderRenamedListeners.addElement(l);
	}
	public synchronized void removeFolderRenamedListener(FolderRenamedListener l) {
		if (folderRenamedListeners != null)
			folderRenamedListeners.removeElement(l);
	}
	protected void notifyFolderRenamedListeners(Folder folder, String name) {
		if (folderRenamedListeners == null)
			return;
		Vector l;
		FolderRenamedEvent e = 
			new FolderRenamedEvent(folder, name);
		synchronized(this) {
			l = (Vector)folderRenamedListeners.clone();
		}
		for (int i = 0; i < l.size(); i++)
			((FolderRenamedListener)l.elementAt(i)).folderRenamed(e);
	}
}
