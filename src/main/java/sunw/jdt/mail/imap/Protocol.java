package sunw.jdt.mail.imap;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import sunw.jdt.mail.Folder;
import sunw.jdt.mail.FolderClosedException;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.Store;
import sunw.jdt.mail.StoreClosedException;
import sunw.jdt.mail.internet.BASE64EncoderStream;
import sunw.jdt.mail.internet.MimeCharset;
import sunw.jdt.mail.search.Term;
import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.mail.util.MessageSet;

/**
 * This class represents an IMAP Protocol connection to the IMAPStore.
 * It provides methods to execute each of the IMAP commands. 
 * <p>
 * Commands may be issued on the protocol object by a single
 * thread at a time. Since commands to IMAP are text-based, these
 * responses are easily parsed and the resulting data structures are
 * used as return values for these commands.
 *
 * @see IO
 * @see Response
 */
class Protocol {

    /**
     * @serial The IOstream that handles the actual server communication.
     */
    private IO	    io;
    
    /**
     * @serial Observers that want to be notified of message status changes.
     */
    private Vector	    messageObservers;    

    /*
     * @serial can be a IMAPFolder or SIMSFolder or IMAPStore
     */
    private Object owner;

    /*
     * @serial Have we notified our owner that our connection is dead?
     */
    private boolean notifiedOwner = false;
    
    /*
     * @serial Our IMAP protocol capabilities
     */
    private String capabilityString;
    private Hashtable capabilities;

    /*
     * The following are the various states we may enter into.
     */
    public final static int INVALID		= 0;
    public final static int INITIAL		= 1;
    public final static int AUTHENTICATED	= 2;
    public final static int SELECTED		= 3;

    /* @serial The current state - for preventing illegal command invocation */
    private int state;

    /*
     * @serial Have we set up the proper charsets for this host?   
     *    Used to set up charsets for search().
     */
    private boolean hasSetupCharset = false;

    /*
     * @serial When sending IMAP search requests, use this
     *    charset instead of US-ASCII.  Depends on hasSetUpCharset == true.
     */
    private String isoCharset;

    /*
     * Event types passed to the observers.
     */
    public final static int EXISTS		= 1;
    public final static int RECENT		= 2;
    public final static int EXPUNGE		= 3;
    public final static int FETCH		= 4;
    public final static int BYE			= 5;

    /*
     * A IMAP Protocol connection is in one of three basic states 
     *   atleast -- Initial
     *   atleast -- AUthenticated
     *   atleast -- Selected
     * 
     * All IMAP commands fall under one of the above states. This
     * method checks if this connection is allowed to issue a certain
     * command. If not, it throws a MessagingException.
     */
    private synchronized void checkState(int newState)
	throws MessagingException {

	// States are ordered numerically (INVALID < INITIAL < AUTHENTICATED < SELECTED), so this
	// allows any state at or above the one a command needs. For example, NOOP is allowed when
	// SELECTED. After cleanup() the state is INVALID, so every later command fails here.
	if (state < newState)
	    throw new MessagingException("IMAP Protocol State error");
    }


    private synchronized void checkExactState(int newState)
	throws MessagingException {

	// Unlike checkState, this needs an exact match. Login is refused once the connection is
	// already AUTHENTICATED or SELECTED.
	if (state != newState)
	    throw new MessagingException("IMAP Protocol State error");
    }

    private synchronized void setState(int newState) {
	state = newState;
    }


    /**
     * Open a connection to this server.
     *
     * @param host the host of the INBOX store
     * @param timeout the read timeout in seconds
     * @param debug the debug memory variable
     */
    Protocol(String host, int timeout, boolean debug) 
				throws MessagingException {
	io = new IO(host, timeout, debug);
	this.owner = owner;
	setState(INITIAL);
    }

    /** 
     * Finalizer
     */
    protected void finalize() throws Throwable {
	super.finalize();
	if (io != null) {
	    // A connection that was never logged out sends LOGOUT when garbage-collected. After
	    // cleanup() io is null, so this is skipped.
	    logout();
	}
    }


    /**
     * Runs on LOGOUT and on the first I/O failure. Once it has run, io is null and the state is
     * INVALID, so this object cannot be reused. Exceptions from closing are swallowed so the
     * fields are still reset.
     */
    private void cleanup() {
	try {
	    io.close();
	    io = null;
	    messageObservers = null;
	    owner = null;
	    setState(INVALID);
	} catch (Exception ex) {
	}
    }

    /**
     * Set a pointer to the owner object for this connection so that
     * internal errors can notify the owner.
     *
     * @param owner  instance of IMAPStore, IMAPFolder or SIMSFolder holding
     *               this connection.
     */
    public void setConnectionOwner(Object owner) {
        // issueCommand only closes and notifies an owner that has been set here. Until then, a
        // failed round trip just rethrows the exception.
        this.owner = owner;
    }

    /**
     * Delegator method to add a message observer for this IMAP connection.
     *
     * @param observer The observer to the messageStore object
     */
    public synchronized void addMessageObserver(Observer observer) {
	// The observer list is created lazily. notify() treats a null list as having no observers.
	if (messageObservers == null)
	    messageObservers = new Vector();
	messageObservers.addElement(observer);
    }

    /**
     * Notify any message observers.
     *
     * @see #addMessageObserver
     * @see #dispatchResponses
     */
    private static void notify(Vector messageObservers, int type, 
					Object arg) {

	if (messageObservers == null)
	    return;

	int i = 0;
	// Observers are called in the order they were added.
	while (i < messageObservers.size()) {
	    Observer o = (Observer)messageObservers.elementAt(i);
	    notify(o, type, arg);
	    i++;
	}
    }

    private static void notify(Observer o, int type, Object arg) {

	try {
	    // A failing observer is only printed. It does not stop later observers, and it does not
	    // abort the command that dispatched the event.
	    o.handleIMAPEvent(type, arg);
	} catch (Exception ex) {
	    ex.printStackTrace();
	}
    }


    /**
     * Pull individual Reponse objects out of the given Vector of 
     * responses and dispatch them to the message observers. <P>
     *
     * If the responses parameter only contains FETCH responses,
     * then it's more efficient to use dispatchFetchResponses().
     *
     * @param responses	    Vector of parsed Reponse objects
     *
     * @see #dispatchFetchResponses
     * @see #addMessageObserver
     */
    private void dispatchResponses(Vector responses) {
	Response r;

	for (int i = 0; i < responses.size(); i++) {
	    r = (Response) responses.elementAt(i);
	    if (r == null)
		continue;

	    if (r.keyEquals("EXISTS")) {	    // EXISTS
		notify(messageObservers, EXISTS, 
				new Integer(r.getMessageNumber()));
	    } else if (r.keyEquals("RECENT")) {	    // RECENT
		notify(messageObservers, RECENT, 
				new Integer(r.getMessageNumber()));
	    } else if (r.keyEquals("EXPUNGE")) {    // EXPUNGE
		notify(messageObservers, EXPUNGE, 
				new Integer(r.getMessageNumber()));

	    } else if (r.keyEquals("FETCH")) {	    // FETCH
		notify(messageObservers, FETCH, 
		    new FetchData(r.getMessageNumber(), r.parseData(-1)));

	    } else {				    // All else

		// everything else is only logged
		Util.log(r.getString());
	    }
	    // Each dispatched entry is nulled, so dispatching the same Vector again delivers nothing
	    // twice.
	    responses.setElementAt(null, i);
	}
    }

    /**
     * A lighter weight method to only handle FETCH responses.  Dispatch 
     * them to the message observers. <P>
     *
     * @param responses	    Vector of parsed FetchData objects
     */
    final void dispatchFetchResponses(Vector responses) {

	for (int i = 0; i < responses.size(); i++) {
	    // Callers may null entries they have already consumed; those are skipped.
	    FetchData r = (FetchData) responses.elementAt(i);

	    if (r != null)
		notify(messageObservers, FETCH, r);
	}
    }


    /**
     * Issue the given command and return the responses.
     */
    private Vector issueCommand(String command, Vector args) 
				throws MessagingException {
	Vector responses = null;
	try {
	    responses = io.roundTrip(command, args);
	} catch (MessagingException ex) {
	    String msg = ex.getMessage();
	    // cleanup() nulls the owner field, so a local copy is kept for the notification below.
	    Object savedOwner = owner; // snapshot for notify()
	    if (savedOwner != null && !notifiedOwner) {

		// Only the first failure closes the connection and notifies the owner. Later failures
		// rethrow their own exception unchanged.
		notifiedOwner = true;

		// Cleanup runs before the owner is told. When the owner handles BYE, the connection is
		// already INVALID.
		cleanup();

		// The failure is rethrown as a closed-folder or closed-store exception carrying the
		// original message. Any other owner type gets the original exception.
		if (savedOwner instanceof Folder) {
		    ex = new FolderClosedException((Folder) savedOwner, msg);
		} else if (savedOwner instanceof Store) {
		    ex = new StoreClosedException((Store) savedOwner, msg);
		}

		// The owner must implement Observer, or this cast fails.
		notify((Observer)savedOwner, BYE, msg);
	    }
	    throw ex;
	}
	return responses;
    }

    /**
     * This method queries the IMAP server for its capabilities and
     * throws a MessagingException if the server response is
     * negative. The result is cached after the first successful call.
     *
     * @see #isSIMS
     * @see #isIMAP4
     * @see #isSIMS20
     * @see #isIMAP4rev1
     */

    public String capability() throws MessagingException {

	// Capabilities are fetched once per connection and cached. Later calls never contact the
	// server.
	if (capabilityString != null) 
            return capabilityString;

	checkState(INITIAL); 

	String capCommand = "CAPABILITY";
	Vector responses = issueCommand(capCommand, null);

	Response r = (Response)responses.lastElement();
	if (r.isOK()) {
	    for (int i = 0; i < responses.size(); i++) {
		r = (Response) responses.elementAt(i);
		if (r == null || !r.isUnTagged() 
		    || !r.keyEquals("CAPABILITY"))
		    continue;
		else {
		    // The CAPABILITY line is consumed here so dispatchResponses does not log it. Only the
		    // first such line is used.
		    responses.setElementAt(null, i);
		    capabilityString = r.getString();
		    break;
		}
	    }
	} else {
	    throw new MessagingException();
	}

	// it is safe to set the response edge pointer to null
	responses.setElementAt(null, responses.size()-1);
	dispatchResponses(responses);

	capabilities = new Hashtable();
	StringTokenizer st = new StringTokenizer(capabilityString);
	// The first two tokens are "*" and "CAPABILITY". For example, "* CAPABILITY IMAP4 IMAP4rev1
	// AUTH=LOGIN" stores the keys IMAP4, IMAP4rev1 and AUTH=LOGIN.
	st.nextToken();
	st.nextToken();
	while (st.hasMoreTokens()) {
	    String s = st.nextToken();
	    // Keys keep the server's spelling, and lookups are case-sensitive.
	    capabilities.put(s, s);
	}

	return capabilityString;
    }

    /**
     * Check if this IMAP server has a certain capability.
     *
     * @param capability The capability.
     */
    public synchronized boolean hasCapability(String capability) {
	// Any failure to get capabilities makes every capability test answer false rather than throw.
	try {
	    capability();
	} catch (MessagingException ex) {
	    return false;
	}
	return capabilities.containsKey(capability);
    }

    /**
     * Issues the NOOP command
     *
     * All information to be obtained from the server as a result of
     * this command are dispatched to the respective IMAP handler.
     */
    public void noop() throws MessagingException {

	checkState(INITIAL);
	String noop = "NOOP";
	Vector responses = issueCommand(noop, null);

	Response r = (Response)responses.lastElement();
	if (r.isOK()) {
	    // it is safe to set the response edge pointer to null
	    responses.setElementAt(null, responses.size()-1);
	    dispatchResponses(responses);
	} else {
	    throw new MessagingException();
	}
    } 

    /**
     * Issues the IMAP4SUNVERSION command
     */
    public void imap4sunversion() throws MessagingException {

	checkState(INITIAL);
	String imap4sun = "IMAP4SUNVERSION";
	Vector responses = issueCommand(imap4sun, null);

	Response r = (Response)responses.lastElement();
	if (r.isOK()) {
	    // it is safe to set the response edge pointer to null
	    responses.setElementAt(null, responses.size()-1);
	    dispatchResponses(responses);
	} else {
	    throw new MessagingException();
	}
    }

    /**
     * Issues the LOGOUT command
     *
     * All information to be obtained from the server as a result of
     * this command are dispatched to the respective IMAP handler.
     */
    public void logout() throws MessagingException {

	checkState(INITIAL);
	String logout = "LOGOUT";
	Vector responses = issueCommand(logout, null);

	Response r = (Response)responses.lastElement();
	if (r.isOK()) {
	    for (int i = 0; i < responses.size(); i++) {
		r = (Response) responses.elementAt(i);
		if (r == null || !r.isUnTagged() 
		    || !r.keyEquals("BYE"))
		    continue;
		else {
		    // The expected BYE is removed so it is not logged as an unsolicited response.
		    responses.setElementAt(null, i);
		    break;
		}
	    }
	    // it is safe to set the response edge pointer to null
	    responses.setElementAt(null, responses.size()-1);
	    dispatchResponses(responses);
	    // The connection is torn down only after the server has acknowledged LOGOUT. On a non-OK
	    // reply it stays open and an exception is thrown.
	    cleanup();
	} else {
	    throw new MessagingException();
	}
    }


    /**
     * Login to the the IMAP server
     *
     * @param	The userName
     * @param	The password
     *
     * All information to be obtained from the server as a result of
     * this command are dispatched to the respective IMAP handler.
     *
     * @return true if OK response, false if NO response
     */
    public boolean login(String username, String password)
			throws MessagingException {

	checkExactState(INITIAL);

	Vector args = new Vector(2);
	Vector responses;
	boolean ok = false;
	Response r;

	args.addElement(new DataType(DataType.ASTRING, username));
	args.addElement(new DataType(DataType.ASTRING, password));

	responses = issueCommand("LOGIN", args);
	r = (Response)responses.lastElement();
	if (r.isOK()) {
	    ok = true;
	    setState(AUTHENTICATED);
	} else if (r.isNO()) {
	    // A NO reply means the credentials were rejected. It returns false and the state stays
	    // INITIAL. Any other non-OK reply throws.
	    ok = false;
	} else {
	    throw new MessagingException();
	}

	// it is safe to set the response edge pointer to null
	responses.setElementAt(null, responses.size()-1);
	dispatchResponses(responses);

	return ok;
    }

    public synchronized boolean authlogin(String user, String passwd) 
	throws MessagingException {

	checkExactState(INITIAL);

	Response r;

	boolean usernameReq = true;
	Vector v = new Vector();
	// This drives the exchange directly on io rather than through issueCommand, so an I/O failure
	// here is not reported to the owner and does not run cleanup().
	String t = io.writeCommand("AUTHENTICATE LOGIN", null);
	for (;;) {
	    r = io.readResponse();

	    if (r.isContinuation()) {
		// The first server continuation is answered with the username. Every later continuation is
		// answered with the password.
		if (usernameReq) {
		    // username requests
		    io.writeString(b64encode(user));
		    usernameReq =  false;
		} else {
		    // receive password request
		    io.writeString(b64encode(passwd));
		}
	    } else if (r.isTagged() && r.getTag().equals(t)) {
		break;
	    } else { 

		// An untagged BYE during the exchange aborts with the server's text.
		if (r.keyEquals("BYE")) {
		    throw new MessagingException(r.getString());
		}

		// not tagged response.
		
		v.addElement(r);
	    }
	}

	// Untagged responses collected during the exchange are dispatched only after the tagged reply
	// has arrived.
	dispatchResponses(v);

	if (r.isOK()) {
	    setState(AUTHENTICATED);
	    return true;
	} else {
	    return false;
	}
    }

    private String b64encode(String str) {
	try {
	    // One byte per char: this String.getBytes form keeps only the low eight bits of each
	    // character. Any encoding failure yields null.
	    byte[] bc = new byte[str.length()];
	    str.getBytes(0, str.length(), bc, 0);
	    return new String(BASE64EncoderStream.encode(bc, 
							0, bc.length, false), 0);
	} catch (Exception ex) {
	    return null;
	}
    }

    /**
     * Selectes this folder on the server, thus enabling the IMAP commands
     * meant to work on a selected folder
     *
     * @param   The name of the folder
     */
    public Status select(String folder) throws MessagingException {

	checkState(AUTHENTICATED);
	
	Vector args = new Vector(1);
	Vector responses;
	Response r;
	Status status = null;

	args.addElement(new DataType(DataType.ASTRING,
				BASE64MailboxEncoder.encode(folder)));

	responses = issueCommand("SELECT", args);

	r = (Response)responses.lastElement();
	    
	// If the SELECT command succeeded, process the responses before
	// checking if tests are successful.
	if (r.isOK()) {
	    // Responses are consumed here before dispatch, so they are not also logged.
	    status = handleSelectResponses(responses);
	    // The mode comes from the tagged OK text: READ_ONLY if it contains READ-ONLY, otherwise
	    // READ_WRITE.
	    if (r.getString().indexOf("READ-ONLY") != -1) {
		status.mode = Folder.READ_ONLY;
	    } else {
		status.mode = Folder.READ_WRITE;
	    }
	    setState(SELECTED);
	} else if (r.isNO()) {
	    // On NO no Status is returned and the state is left as it was.
	    status = null;
	} else {
	    throw new MessagingException();
	}

	// it is safe to set the response edge pointer to null
	responses.setElementAt(null, responses.size()-1);
	dispatchResponses(responses);

	return status;
    }

    /**
     * Examine this folder on the server, thus enabling the IMAP commands
     * meant to work on a selected folder
     *
     * @param   The name of the folder
     */
    public Status examine(String folder) throws MessagingException {

	checkState(AUTHENTICATED);
	
	Vector args = new Vector(1);
	Vector responses;
	Response r;
	Status status = null;
    
	args.addElement(new DataType(DataType.ASTRING,
				     BASE64MailboxEncoder.encode(folder)));

	responses = issueCommand("EXAMINE", args);

	r = (Response)responses.lastElement();
	    
	// If the EXAMINE command succeeded, process the responses before
	// checking if tests are successful.
	if (r.isOK()) {
	    status = handleSelectResponses(responses);
	    // EXAMINE always opens READ_ONLY, whatever the server text says.
	    status.mode = Folder.READ_ONLY;
	    setState(SELECTED);
	} else if (r.isNO()) {
	    status = null;
	} else {
	    throw new MessagingException();
	}

	// it is safe to set the response edge pointer to null
	responses.setElementAt(null, responses.size()-1);
	dispatchResponses(responses);

	return status;
    }

    /**
     * Handle responses for a SELECT (or EXAMINE).  Extract interested
     * information out of the responses, and return it.  Processed
     * responses are removed from the vector.
     */
    private Status handleSelectResponses(Vector responses) {
	Status status = new Status();
	Response r; 
	String s;

	for (int i = 0; i < responses.size(); i++) {
	    r = (Response)responses.elementAt(i);
	    if (r == null || !r.isUnTagged())
		continue;
	    s = r.getString();
	    if (r.keyEquals("FLAGS")) {	    // FLAGS
		status.flags = r.parseList(-1);
	    } else if (r.keyEquals("EXISTS")) {
		status.total = r.getMessageNumber();
	    } else if (r.keyEquals("RECENT")) {
		status.recent = r.getMessageNumber();
	    } else if (Util.isPrefix(s, "* OK [UIDVALIDITY")) {
		// ignored
		s = null;
	    } else if (Util.isPrefix(s, "* OK [UNSEEN")) {
		// For "* OK [UNSEEN 12] first unseen": splitting on "[" skips "* OK ", splitting on " "
		// then returns "[UNSEEN", and splitting on " ]" returns "12". So first = 12.
		StringTokenizer st = new StringTokenizer(s, "[");
		st.nextToken(); st.nextToken(" ");
		String unseen = st.nextToken(" ]");
		status.first = Integer.parseInt(unseen);
	    } else if (Util.isPrefix(s, "* OK [PERMANENTFLAGS")) {
		status.permanentFlags = r.parseList(-1);
	    } else {
		// unknown data item. Ignore.
		continue;
	    }

	    // processed responses are nulled
	    responses.setElementAt(null, i);
	}
	return status;
    }

    /**
     * Request the status of the given mailbox
     *
     * @param   The name of the folder
     */
    public Status status(String folder) throws MessagingException {

	checkState(AUTHENTICATED);
	
	Vector args = new Vector(2);
	Vector responses;
	Response r;
	Status status = null;

	args.addElement(new DataType(DataType.ASTRING, 
				     BASE64MailboxEncoder.encode(folder)));
	args.addElement(new DataType(DataType.ATOM,
	    "(" + "MESSAGES" + " " + "RECENT" +
	    " " + "UNSEEN" + ")"));

	responses = issueCommand("STATUS", args);

	r = (Response)responses.lastElement();
	
	if (r.isOK()) {
	    for (int i = 0; i < responses.size(); i++) {
		r = (Response) responses.elementAt(i);
		if (r == null || !r.isUnTagged() 
		    || !r.keyEquals("STATUS"))
		    continue;
		else {
		    responses.setElementAt(null, i); // nullify

		    status = new Status();
		    // This moves past the mailbox name so the next parse reads the attribute list.
		    r.parseNSTRING(-1, true);

		    String str = r.parseList(-1);
		    if (str == null) {
			// With no attribute list, a Status is still returned, holding only its default values.
			break;
		    } else {
			StringTokenizer st = 
			    new StringTokenizer(str);

			String name, value;

			while (st.hasMoreTokens()) {
			    // Tokens come in name/value pairs. For example, "(MESSAGES 231 RECENT 0 UNSEEN 5)"
			    // gives total 231, recent 0 and unseen 5. Unknown names are skipped.
			    name = st.nextToken();
			    value = st.nextToken();

			    if (
				name.equalsIgnoreCase("MESSAGES")
				) {
				status.total = 
				    Integer.parseInt(value);
			    } else if (
				name.equalsIgnoreCase("RECENT")
				) {
				status.recent = 
				    Integer.parseInt(value);
			    } else if (
				name.equalsIgnoreCase("UNSEEN")
				) {
				status.unseen = 
				    Integer.parseInt(value);
			    }
			}
		    }
		    
		    break;
		}
	    }
	} else if (r.isNO()) {
	    status = null;
	} else {
	    throw new MessagingException();
	}

	// it is safe to set the response edge pointer to null
	responses.setElementAt(null, responses.size()-1);
	dispatchResponses(responses);

	return status;
    }

    /**
     * Creates the mailboxName folder on the server.
     *
     * All relevant information to be obtained from the server as a result of
     * this command are dispatched to the respective IMAP handler.
     *
     * @param   The name of the folder
     * @return  true if command successful
     */
    public boolean create(String mailboxName) throws MessagingException {

	checkState(AUTHENTICATED);

	Vector args = new Vector(1);
	Vector responses;
	Response r;
	boolean ok = false;

	args.addElement(new DataType(DataType.ASTRING, 
			      BASE64MailboxEncoder.encode(mailboxName)));

	responses = issueCommand("CREATE", args);

	r = (Response)responses.lastElement();
	if (r.isOK())
	    ok = true;
	else if (r.isNO())
	    ok = false;
	else
	    throw new MessagingException();

	// it is safe to set the response edge pointer to null
	responses.setElementAt(null, responses.size()-1);
	dispatchResponses(responses);

	return ok;
    }

    /**
     * Delete the folder 'mailboxName' from the server.
     * if command fails, throw MessagingException
     *
     * @param   The name of the folder to be deleted
     * @return  true if command successful
     */
    public boolean delete(String mailboxName) throws MessagingException {

	checkState(AUTHENTICATED);

	Vector args = new Vector(1);
	Vector responses;
	Response r;
	boolean ok = false;

	args.addElement(new DataType(DataType.ASTRING, 
			      BASE64MailboxEncoder.encode(mailboxName)));

	responses = issueCommand("DELETE", args);
	r = (Response)responses.lastElement();
	if (r.isOK())
	    ok = true;
	else if (r.isNO())
	    ok = false;
	else
	    throw new MessagingException();

	// it is safe to set the response edge pointer to null
	responses.setElementAt(null, responses.size()-1);
	dispatchResponses(responses);

	return ok;
    }

    /**
     * Rename the Mailbox 'from' to the Mailbox 'to'.
     * throw an exception on failure. (Any number of reasons)
     *
     * Caller must verify that both folder component of 'from' & 'to'
     * must be same. also both have same name prefix.
     *
     * @param   These should be the full pathnames of the folders
     */
    public boolean rename(String from, String to) throws MessagingException {

	checkState(AUTHENTICATED);

	Vector args = new Vector(2);
	Vector responses;
	Response r;
	boolean ok = false;

	args.addElement(new DataType(DataType.ASTRING,
				     BASE64MailboxEncoder.encode(from)));
	args.addElement(new DataType(DataType.ASTRING, 
				     BASE64MailboxEncoder.encode(to)));

	responses = issueCommand("RENAME", args);
	r = (Response)responses.lastElement();
	if (r.isOK())
	    ok = true;
	else if (r.isNO())
	    ok = false;
	else
	    throw new MessagingException();

	// it is safe to set the response edge pointer to null
	responses.setElementAt(null, responses.size()-1);
	dispatchResponses(responses);

	return ok;
    }

    /**
     * Subscribe to the mailbox 'mailPath'
     *
     * Caller must verify that path is indeed created on server
     * throw an exception on errors
     *
     * @param   The name of the folder
     */
    public boolean subscribe(String mailPath) throws MessagingException {

	checkState(AUTHENTICATED);

	Vector args = new Vector(1);
	Vector responses;
	Response r;
	boolean ok = false;

	args.addElement(new DataType(DataType.ASTRING, 
			      BASE64MailboxEncoder.encode(mailPath)));

	responses = issueCommand("SUBSCRIBE", args);
	r = (Response)responses.lastElement();
	if (r.isOK())
	    ok = true;
	else if (r.isNO())
	    ok = false;
	else
	    throw new MessagingException();

	// it is safe to set the response edge pointer to null
	responses.setElementAt(null, responses.size()-1);
	dispatchResponses(responses);

	return ok;
    }

    /**
     * Unsubscribe to the mailbox 'mailPath'
     *
     * Caller must verify that path is indeed created on server
     * throw an exception on errors
     *
     * @param   The name of the folder
     */
    public boolean unsubscribe(String mailPath) throws MessagingException {

	checkState(AUTHENTICATED);

	Vector args = new Vector(1);
	Vector responses;
	Response r;
	boolean ok = false;

	args.addElement(new DataType(DataType.ASTRING, 
			      BASE64MailboxEncoder.encode(mailPath)));

	responses = issueCommand("UNSUBSCRIBE", args);
	r = (Response)responses.lastElement();
	if (r.isOK())
	    ok = true;
	else if (r.isNO())
	    ok = false;
	else
	    throw new MessagingException();

	// it is safe to set the response edge pointer to null
	responses.setElementAt(null, responses.size()-1);
	dispatchResponses(responses);

	return ok;
    }

    /**
     * list mailboxes according to pattern w.r.t root (ref)
     *
     * ref is always BASE folder name, hence caller must ensure that
     * it is not null.
     */
    public Vector list(String ref, String pattern) throws MessagingException {

	checkState(AUTHENTICATED);

	Vector args = new Vector(2);
	Vector vEnum = null;
	Vector responses;
	Response r;
	NameSpace ns = null;

	args.addElement(new DataType(DataType.ASTRING, 
			BASE64MailboxEncoder.encode(ref)));
	args.addElement(new DataType(DataType.ASTRING,
			BASE64MailboxEncoder.encode(pattern)));

	responses = issueCommand("LIST", args);
	r = (Response)responses.lastElement();
	if (r.isOK()) {
	    vEnum = new Vector(1);

	    for (int i = 0; i < responses.size(); i++) {
		r = (Response) responses.elementAt(i);
		if (r == null || !r.isUnTagged() 
		    || !r.keyEquals("LIST"))
		    continue;
		else {
		    responses.setElementAt(null, i); // nullify
		    ns = getNameSpace(r);
		    vEnum.addElement(ns);
		}
	    }
	} else if (r.isNO()) {
	    vEnum = null;
	} else {
	    throw new MessagingException();
	}

	// it is safe to set the response edge pointer to null
	responses.setElementAt(null, responses.size()-1);
	dispatchResponses(responses);

	return vEnum;
    }

    /**
     * find and populate the NameSpace structure results for 
     * LIST responses
     */
    private NameSpace getNameSpace(Response r) {
	boolean canOpen = true;
	boolean hasInferiors = true;
	// Flags are matched case-insensitively.
	int mcode = NameSpace.INDETERMINATE; // neither marked nor unmarked
	char separator = '/';
	String name;

	String flags = r.parseList(0);
	// Parsing continues from where the flag list ended. A reply looks like: * LIST (\Noselect) "/"
	// foo.
	int index = r.index; // index of array of bytes in response 

	// find the first non-space char
	while (r.bytes[index] == ' ') index++;

	// gobble the hierarchy separator

	// if it is an NIL
	if (r.bytes[index] == '"') { // not NIL
	    index++;    // skip the '"'
	    // A quoted separator may be backslash-escaped. For example, "\\" yields '\'.
	    if (r.bytes[index] == '\\') index++;
	    separator = (char)r.bytes[index++];
	    index++;    // skip the trailing '"'
	} else {    // must be an NIL. skip 'NIL'
	    // A NIL separator keeps the default '/'.
	    index += 3;
	}

	// find the first non-space char
	while (r.bytes[index] == ' ') index++;

	// handle QSTRING and LITERAL

	// if QSTRING or LITERAL
	if (r.bytes[index] == '"' || r.bytes[index] == '{') {
	    name = (String)r.parseNSTRING(index, true);
	} else { // must be ATOM
	    // An unquoted name runs to the end of the response bytes. The hibyte 0 constructor maps
	    // each byte to one char.
	    name = new String(r.bytes, 0, index, r.bytes.length-index);
	}

	// Names are sent and received in the modified base64 mailbox form. They are decoded before
	// being stored.
	name = BASE64MailboxDecoder.decode(name);

	if (flags != null) {
	    StringTokenizer st = new StringTokenizer(flags);
	    String flag;

	    while (st.hasMoreTokens()) {
		flag = st.nextToken();
		if (flag.equalsIgnoreCase("\\Noinferiors")) {
		    hasInferiors = false;
		} else if (flag.equalsIgnoreCase("\\Noselect")) {
		    canOpen = false;
		} else if (flag.equalsIgnoreCase("\\Marked")) {
		    mcode = NameSpace.CHANGED;
		} else if (flag.equalsIgnoreCase("\\Unmarked")) {
		    mcode = NameSpace.UNCHANGED;
		}
	    }
	}

	return new NameSpace(name, hasInferiors, canOpen, 
					    separator, mcode);
    }

    /**
     * Appends the given message data to the mailboxName mailbox
     */
    public boolean append(String mailboxName, byte[] message) 
				    throws MessagingException {

	checkState(AUTHENTICATED);

	boolean ok = false;
	Vector args = new Vector(2);
	Vector responses;
	Response r;

	args.addElement(new DataType(DataType.ASTRING,
			     BASE64MailboxEncoder.encode(mailboxName)));

	args.addElement(new DataType(DataType.LITERAL, message));

	responses = issueCommand("APPEND", args);
	r = (Response) responses.lastElement();

	if (r.isOK()) {
	    ok = true;
	} else if (r.isNO() 
		    && r.getString().indexOf("[TRYCREATE]") != -1) {
	    ok = false;
	} else {
	    throw new MessagingException();
	}

	// it is safe to set the response edge pointer to null
	responses.setElementAt(null, responses.size()-1);
	dispatchResponses(responses);

	return ok;
    }

    /** 
     * Closes the current selected folder */
    public boolean close() throws MessagingException {

	checkState(SELECTED);

	boolean ok = false;
	Vector responses; 
	Response r;

	responses = issueCommand("CLOSE", null);
	r = (Response) responses.lastElement();

	if (r.isOK()) {
	    ok = true;
	    // Closing returns the connection to AUTHENTICATED, so SELECTED-only commands fail until
	    // the next select.
	    setState(AUTHENTICATED);
	} else if (r.isNO()) {
	    ok = false;
	} else {
	    throw new MessagingException();
	}

	// it is safe to set the response edge pointer to null
	responses.setElementAt(null, responses.size()-1);
	dispatchResponses(responses);
	return ok;
    }


    /**
     * Expunge all deleted messages from the current folder
     */
    public Vector expunge() throws MessagingException {

	checkState(SELECTED);

	Vector responses = issueCommand("EXPUNGE", null);
	Vector enumList = null;
	Response r;

	r = (Response)responses.lastElement();	
	if (r.isOK()) {
	    enumList = new Vector();

	    for (int i = 0; i < responses.size(); i++) {
		r = (Response) responses.elementAt(i);
		if (r == null || !r.isUnTagged() 
		    || !r.keyEquals("EXPUNGE"))
		    continue;
		else {
		    // These entries are not nulled, so observers also get one EXPUNGE event per number.
		    // Each number is a sequence number as it stood after the earlier expunges in the same
		    // reply.
		    enumList.addElement(new Integer(r.getMessageNumber()));
		}
	    }
	} else if (r.isNO()) {
	    enumList = null;
	} else {
	    throw new MessagingException();
	}

	// it is safe to set the response edge pointer to null
	responses.setElementAt(null, responses.size()-1);
	dispatchResponses(responses);
	return enumList;
    }


    /**
     * Fetch all information about the messages in the given message sets
     * given by fetchProfileItems
     */
    public Vector fetch(MessageSet[] msgsets, String what)
	    throws MessagingException {

	Vector v = null;
	int size;
	// An empty message set returns null without contacting the server.
	if ((size = MessageSet.size(msgsets)) > 0) {
	    String toFetch = Util.toMessageSetString(msgsets);
	    v = fetch(toFetch, what, size);
	}
	return v;
    }

    /**
     * Fetch all information about the messages from 'first' to 'last'
     * given by fetchProfileItems
     */
    public Vector fetch(int first, int last, String what)
	    throws MessagingException {
	String toFetch = first + ":" + last;
	// This is only a capacity hint. For example, 5:9 reserves room for 5 entries.
	int length = last - first + 1;
	return fetch(toFetch, what, length);
    }


    /**
     * Fetch all information about the messageNumber given by fetchProfileItems
     */
    public Vector fetch(int msg, String what) throws MessagingException {
	String toFetch = String.valueOf(msg);
	return fetch(toFetch, what, 1);
    }

    /**
     * Fetch all information about the messages 'toFetch' given by
     * fetchProfileItems, if specified.
     *
     * Use a hint for how many elements to make room for in the vector
     * returned.
     */
    private Vector fetch(String toFetch, String what, int expect)
			throws MessagingException {

	checkState(SELECTED);
	Vector v = null;

	Vector responses = issueCommand("FETCH " + toFetch +
		" (" + what + ')', null);

	Response r = (Response) responses.lastElement();
	int len = responses.size();
	int fetches = 0;

	if (r.isOK()) {
	    v = new Vector(expect);
	    for (int i = 0; i < len; i++) {
		r = (Response) responses.elementAt(i);
		if (r == null || !r.isUnTagged() 
		    || !r.keyEquals("FETCH"))
		    continue;
		else {
		    v.addElement(new FetchData(
			r.getMessageNumber(), r.parseData(-1)));
		    // Matched FETCH responses are consumed so they are returned to the caller rather than
		    // dispatched to observers.
		    responses.setElementAt(null, i);
		    fetches++;
		}
	    }
	} else if (r.isNO()) {
	    v = null;
	} else {
	    throw new MessagingException();
	}

	// it is safe to set the response edge pointer to null
	responses.setElementAt(null, responses.size()-1);
	// When the reply held only FETCH lines plus the tagged line, everything is already nulled and
	// dispatch is skipped. For example, 3 fetches and len 4 give 4 < 4, so dispatch is skipped.
	if (fetches+1 < len)
	    dispatchResponses(responses);

	return v;
    }


    /**
     * Set flags on messages given in MessageSeq[]
     */
    public void setFlags(MessageSet[] toFetch, String flags, boolean set)
					throws MessagingException {

	String msgSets = Util.toMessageSetString(toFetch);
	setFlags(msgSets, flags, set);
    }

    /**
     * Set flags on messages first to last
     */
    public void setFlags(int first, int last, String flags, boolean set)
					throws MessagingException {

	String toFetch = first + ":" + last;
	setFlags(toFetch, flags, set);
    }

    /**
     * Set flags on a single message
     */
    public void setFlags(int msg, String flags, boolean set)
					throws MessagingException {

	String toFetch = String.valueOf(msg);
	setFlags(toFetch, flags, set);
    }

    /**
     * set or clear flags on the messages given by toFetch
     */
    private void setFlags(String toFetch, String flags, boolean set)
					throws MessagingException {

	checkState(SELECTED);

	Vector responses;

	// +FLAGS adds and -FLAGS removes the given flags. For example, flags "\Seen \Deleted" send
	// STORE 3:7 +FLAGS (\Seen \Deleted).
	if (set) {
	    responses = issueCommand("STORE " + toFetch +
			    " +FLAGS" +
			    " (" + flags + ')', null);
	} else {
	    responses = issueCommand("STORE " + toFetch +
			    " -FLAGS" +
			    " (" + flags + ')', null);
	}

	Response r = (Response)responses.lastElement();
	if (r.isOK()) {
	    // it is safe to set the response edge pointer to null
	    responses.setElementAt(null, responses.size()-1);
	    dispatchResponses(responses);
	} else { 
	    // Unlike most commands here, a NO reply also throws.
	    throw new MessagingException();
	}
    }

    /**
     * Search all messages in current folder
     */
    public int[] search(Term sterm) throws MessagingException {
        return search("ALL", sterm);
    }

    /**
     * Search from specific messages
     */
    public int[] search(MessageSet[] mset, Term sterm) 
			throws MessagingException {
        String toFetch = Util.toMessageSetString(mset);
        return search(toFetch, sterm);
    }

    /**
     * Search from 'first' to 'last' message IDs
     */
    public int[] search(int first, int last, Term sterm) 
			throws MessagingException {
        String toFetch = first + ":" + last;
        return search(toFetch, sterm);
    }

    /**
     * This is the method which does the actual search with a particular
     * search criterion 'sterm' over the message IDS represented by 'toFetch'
     */
    private int[] search(String toFetch, Term sterm) 
				throws MessagingException {

	checkState(SELECTED);
	// The charset is chosen once per connection, before the first search.
	setupCharsets();

        Vector responses;
        Response r;
	int [] matches = null;
	boolean nointl = false;

	while (!nointl) {

	    responses = issueSearch(sterm, toFetch);
	    r = (Response) responses.lastElement();
	    if (r.isOK()) {
		for (int i = 0; i < responses.size(); i++) {
		    r = (Response) responses.elementAt(i);
		    if (r == null || !r.isUnTagged() 
			|| !r.keyEquals("SEARCH"))
			continue;
		    else {
			responses.setElementAt(null, i);
			matches = getSearchResults(r);
			break;
		    }
		}   
		nointl = true;
	    } else if (r.isNO()) {
		// If the server rejected the charset, retry with the
		// locale charset.
		
		nointl = true;
		// A NO that names the charset just used is taken as a charset rejection, and the search is
		// retried. The configured charset falls back to the locale charset, then to none. A search
		// that used no charset is never retried, so there are at most three attempts.
		if (isoCharset != null && 
		    0 <= r.getString().indexOf(isoCharset)) {
		    tryLocaleCharset();
		    nointl = false;
		}
		// Any other NO ends the search with no matches.
		matches = null;
	    } else {			// BAD command
		throw new MessagingException();
	    }

	    // it is safe to set the response edge pointer to null
	    responses.setElementAt(null, responses.size()-1);
	    dispatchResponses(responses);
	}
	return matches;
    }

    private Vector issueSearch(Term term, String toFetch) 
				throws MessagingException {
	String javaCharset = null;

	if (isoCharset != null)
	    javaCharset = MimeCharset.toJavaCharset(isoCharset);

	// generate the search string
	Vector args = SearchSeqGenerator.generateSearchSeq(term, javaCharset);
	
	// The sequence set follows the search criteria as an atom.
	args.addElement(new DataType(DataType.ATOM, toFetch));          
	
	// search in non-US-ASCII charset if isoCharset defined
        if (isoCharset != null) {
	    Enumeration en = args.elements();
	    DataType tmp;
	    boolean usecharset = false;

	    while (en.hasMoreElements() && !usecharset) {
		tmp = (DataType) en.nextElement();
		if (tmp.charset != null)
		    usecharset = true;
	    }

	    // CHARSET is prefixed only when some criterion carries a charset, so an ASCII-only search
	    // sends none.
	    if (usecharset) {
		args.insertElementAt(new DataType(DataType.ATOM, "CHARSET"), 0);    
		args.insertElementAt(new DataType(DataType.ATOM, isoCharset), 1);    
	    }
	}
	
	return issueCommand("SEARCH", args);
    }

    /**
     * From the received SEARCH response, extract out search matches
     */
    private int[] getSearchResults(Response r) {
	int []matches = null;
	String subString = r.getString();
	StringTokenizer st = new StringTokenizer(subString);
	// This skips the "*" and "SEARCH" tokens.
	st.nextToken(); st.nextToken();		// for '* SEARCH'
	
	// No matches gives null, not an empty array. For "* SEARCH 2 5 9" the result is {2, 5, 9}.
	if (st.countTokens() == 0) {
	    return null;
	} else {
	    matches = new int[st.countTokens()];
	    int i = 0;
	    while (st.hasMoreTokens()) {
		matches[i++] = Integer.parseInt(st.nextToken());
	    }
	}
	return matches;
    }

    /**
     * Detect which charset to use when issuing the search command.
     */

    void setupCharsets() {
	// The flag is set first, so this runs once even if the capability check below fails.
	if (hasSetupCharset)
	    return;
	else
	    hasSetupCharset = true;

	// SIMS servers without IMAP4rev1 are always searched without a CHARSET.
	if (isSIMS20()) {
	    isoCharset = null;
	    return;
	}

	isoCharset = MailResource.getStringProp(
			    "mailview.searching.charset");


	// An unset or empty property falls back to the locale charset.
	if (isoCharset == null || isoCharset.length() == 0) {
	    isoCharset = null;
	    tryLocaleCharset();
	} else if (isoCharset != null 
		    && isoCharset.equalsIgnoreCase("US-ASCII")) {
	    // US-ASCII is the IMAP default, so no CHARSET is sent for it.
	    isoCharset = null;
	}
    }


    /**
     * Used by search() when we detect a need to use non-US-ASCII charset.
     * Switches to the default MIME charset, or to none if that one
     * is already in use.
     */
    void tryLocaleCharset() {

	String localeCharset = MimeCharset.getDefaultMIMECharset();

	// If the locale charset is the one just rejected, this gives up on charsets. That is what ends
	// the retry loop in search().
	if (isoCharset != null && isoCharset.equals(localeCharset)) {
	    // the locale charset was already tried
	    isoCharset = null;
	    return;
	}

	isoCharset = localeCharset;

	if (isoCharset != null && isoCharset.equalsIgnoreCase("US-ASCII")) {
	    isoCharset = null;
	}
    }


    /**
     * Copy 'msgSets' from current SELECTED folder to the named 
     * 'mailboxName' folder on the same server
     *
     * @param msgSets MessageSet[] containing message IDs to be copied
     * @param mailboxName Name of destination mailbox where messages are copied
     * @return true if successfully copied else false
     */
    public boolean copy(MessageSet[] msgSets, String mailboxName) 
				throws MessagingException {

	String msgSeq = Util.toMessageSetString(msgSets); 

	return copy(msgSeq, mailboxName);
    }

    /**
     * Copy messages from 'first' to 'last' message IDs to Folder 'mailboxName'
     *
     * @param first first message ID to copy
     * @param last  last message ID to copy
     * @param mailboxName Name of destination mailbox where messages are copied
     * @return true if successfully copied else false
     */
    public boolean copy(int first, int last, String mailboxName) 
				throws MessagingException {

	String msgSeq = first + ":" + last;
	return copy(msgSeq, mailboxName);
    }
    
    private boolean copy(String msgSeq, String mailboxName) 
				throws MessagingException {

	checkState(SELECTED);

	boolean ok = false;

	Vector args = new Vector(2);
	Vector responses;
	Response r;

	args.addElement(new DataType(DataType.ATOM, msgSeq));
	args.addElement(new DataType(DataType.ASTRING, 
			 BASE64MailboxEncoder.encode(mailboxName)));

	responses = issueCommand("COPY", args);
	r = (Response) responses.lastElement();
	if (r.isOK())
	    ok = true;
	else if (r.isNO() &&
		 (r.getString().indexOf("[TRYCREATE]") != -1))
	    ok = false;
	else 
	    throw new MessagingException();

	// it is safe to set the response edge pointer to null
	responses.setElementAt(null, responses.size()-1);
	dispatchResponses(responses);

	return ok;
    }


    /**
     * Identifies if this is a SIMS server without IMAP4rev1 support
     */
    public boolean isSIMS20() {

	// SIMS is recognised by the IMAP4SUNVERSION capability. Any failure to read capabilities
	// answers false here.
	return isSIMS() && !isIMAP4rev1();
    }

    /**
     * Identifies if this server supports IMAP4rev1
     */
    public boolean isIMAP4rev1() {
	return hasCapability("IMAP4rev1");
    }

    public boolean isIMAP4() {
	return hasCapability("IMAP4");
    }

    /**
     * Identifies if the current session is connected to a SIMS server
     */
    public boolean isSIMS() {
	return hasCapability("IMAP4SUNVERSION");
    }
}
