/*
 * Adapts the generic Folder API to an IMAP server connection. Listing, creating, deleting and
 * renaming go through the store's shared port and need the folder closed or don't care. open
 * obtains a dedicated Protocol from the store, selects or examines the mailbox and registers this
 * folder as an observer; from then on server responses arrive through handleIMAPEvent and keep
 * total, recent and message_cache in step. Message numbers are 1-based while cache slots are
 * 0-based (slot msgno-1). close invalidates every cached message and hands the Protocol back to
 * the store.
 */
package sunw.jdt.mail.imap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import sunw.jdt.mail.Envelope;
import sunw.jdt.mail.Folder;
import sunw.jdt.mail.Message;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.MethodNotSupportedException;
import sunw.jdt.mail.Store;
import sunw.jdt.mail.search.Term;
import sunw.jdt.mail.util.CRLFOutputStream;
import sunw.jdt.mail.util.MessageSet;

public class IMAPFolder extends Folder implements Observer {
    /**
     * Message count as last known; set by open, replaced by EXISTS and decremented by EXPUNGE
     * responses.
     */
    private int total;
    private String name;
    /**
     * Computed lazily by getName and cleared by renameTo so it is recomputed from the new name.
     */
    private String shortname;
    private int mode;
    private boolean opened = false;
    /**
     * Per-open Protocol obtained in open; null whenever the folder is closed.
     */
    private Protocol port;
    private IMAPStore store;
    private IMAPFolder parent;
    /**
     * One slot per message, null until getMessage creates the IMAPMessage; its size is kept equal
     * to total by open, handleExists and handleExpunge.
     */
    private Vector message_cache;
    private int recent;	// messages announced recent to this session (RECENT responses)

    protected IMAPFolder(IMAPStore store, IMAPFolder parent, NameSpace ns) {
	this.name = ns.name;
	this.parent = parent;
	// Folder type bits come straight from the flags in the server's LIST entry.
	if (ns.hasInferiors)
	    this.type |= Folder.HOLDS_FOLDERS;
	if (ns.canOpen)
	    this.type |= Folder.HOLDS_MESSAGES;
	this.store = store;
    }

    void checkClosed() throws MessagingException {
	if (opened)
	    throw new MessagingException("Folder is Open");
    }

    void checkOpen() throws MessagingException {
	if (!opened)
	    throw new MessagingException("Folder is not Open");
    }

    void checkWritable() throws MessagingException {
	if (!opened || mode != Folder.READ_WRITE)
	    throw new MessagingException("Folder is not Writable");
    }

    void checkRange(int msgno) throws MessagingException {
	// No check is done while closed. Only numbers above total trigger a round trip; total is read
	// again after the noop because it can change while the noop runs.
	if (msgno > this.total && opened) {
	    port.noop();
	    if (msgno > this.total)	// still out of range
		throw new MessagingException("Message# " + msgno +
						" out of range");
	}
    }

    void checkRange(int start, int end) throws MessagingException {
	// simplest solution...
	checkRange(end);
    }

    void checkRange(int[] msgs) throws MessagingException {
	if (msgs.length == 0)
	    return;

	int max = msgs[0];
	// Finds the highest message number so one range check covers the whole array.
	for (int i = 0; i < msgs.length; i++)
	    if (msgs[i] > max)
		max = msgs[i];
	checkRange(max);
    }

    public Folder[] list(String pattern) throws MessagingException {
	// A folder that cannot hold folders answers null, not an empty array.
	if ((type & Folder.HOLDS_FOLDERS) == 0)
	    return null;	// no sub-folders allowed!

	String ref = this.store.toDirName(this.name);
	Vector v = this.store.getPort().list(ref, pattern);
	/*
	 * If the folder being LIST'ed is itself included,
	 * remove it from the returned vector.
	 */
	for (int i = 0; i < v.size(); i++) {
	    // Only the first entry equal to this folder's own directory name is dropped.
	    if (((NameSpace)v.elementAt(i)).name.equals(ref)) {
		v.removeElementAt(i);
		break;
	    }
	}
	IMAPFolder[] rv = new IMAPFolder[v.size()];
	for (int i = 0; i < v.size(); i++) {
	    rv[i] = new IMAPFolder(this.store, this, (NameSpace)v.elementAt(i));
	}
	return rv;
    }

    public Folder getParent() {
	return this.parent;
    }

    public String getName() {
	// Example with separator '/': "a/b/" gives n=4, lastIndexOf('/', 2)=1, so substring(2, 3) is
	// "b"; "a/b" gives "b"; a name with no separator is returned whole because lastIndexOf yields
	// -1.
	if (this.shortname == null) {
	    int n = this.name.length();
	    char sep = this.store.separator;

	    // chop off trailing sep, if present
	    if (this.name.charAt(n - 1) == sep)
		this.shortname =
		    this.name.substring(this.name.lastIndexOf(sep, n - 2) + 1, n - 1);
	    else
		this.shortname =
		    this.name.substring(this.name.lastIndexOf(sep) + 1);
	}
	return this.shortname;
    }

    public String getFullName() {
	return this.name;
    }

    public boolean isDirectory() throws MessagingException {
	if ((this.type & Folder.HOLDS_FOLDERS) == 0)
	    return false;
	return true;
    }

    public boolean hasNewMessages() throws MessagingException {
	// can I get a summary rather than listing this folder?
	Vector v = store.getPort().list("", this.name);
	NameSpace ns = (NameSpace)v.elementAt(0);	// only one element
	if (ns.changeState == NameSpace.CHANGED)	// has new messages
	    return true;
	return false;
    }

    /**
     * Return the named Folder in this folder's namespace.
     * @param name Name of the Folder to return.
     * @param create Create the Folder if it doesn't exist?
     * @return The Folder object.
     * @exception MessagingException
     * @see sunw.jdt.mail.Folder#getFolder
     */
    public synchronized Folder getFolder(String name, boolean create) 
	throws MessagingException {
	String dname = this.store.toDirName(this.name);
	Protocol port = this.store.getPort();
	boolean created = false;

	// The name is looked up relative to this folder's directory name; if it is absent and create
	// is set, dname+name is created and listed again.
	Vector v = port.list(dname, name);
	if (v == null || v.size() == 0) {
	    if (create) {
		if (port.create(dname + name)) {	// created new folder
		    v = port.list(dname, name);
		    created = true;
		} else			// create failed?
		    return null;
	    } else 
		return null;	// XXX - throw  exception ??
	}
	IMAPFolder f = new IMAPFolder(store, this, (NameSpace)v.elementAt(0));
	// Creation listeners fire only when this call created the folder, not when it already existed.
	if (created)
	    store.notifyFolderCreatedListeners(f);
	return f;
    }

    public boolean createDirectory(String name) throws MessagingException {
	String dname = this.store.toDirName(this.name);
	Protocol port = this.store.getPort();

	// The created path runs the name through toDirName, but the follow-up LIST uses the name as
	// given.
	if (port.create(dname + this.store.toDirName(name))) {
	    Vector v = port.list(dname, name);
	    store.notifyFolderCreatedListeners(
				new IMAPFolder(this.store, this,
						(NameSpace)v.elementAt(0)));
	    return true;
	} 
	return false;
    }

    // This folder should be closed already
    public boolean delete() throws MessagingException {
	checkClosed();
	if (isDirectory()) {
	    // Children are deleted first, depth first; the new IMAPFolder instances are never opened,
	    // so their checkClosed passes.
	    Folder[] f = list("%");
	    for (int i = 0; i < f.length; i++)
		f[i].delete();
	}
	if (store.getPort().delete(this.name)) {
	    notifyFolderDeletedListeners();
	    store.notifyFolderDeletedListeners(this);
	    return true;
	}
	return false;
    }

    public boolean renameTo(String name) throws MessagingException {
	checkClosed();
	if ((this.store.getPort()).rename(this.name, name)) {
	    String oname = this.name;
	    this.name = name;
	    this.shortname = null;	// reset

	    // Listeners receive the old name; the folder already reports the new one.
	    notifyFolderRenamedListeners(oname);
	    store.notifyFolderRenamedListeners(this, oname);
	    return true;
	}
	return false;
    }

    /**
     * Get the Store that owns this Folder.
     */
    public Store getStore() {
	return store;
    }

    /**
     * Return true if the Folder is open.
     */
    public boolean isOpen() {
	return opened;
    }

    /**
     * Open this Folder.
     * @param mode READ_ONLY for read-only, otherwise read-write
     * @see sunw.jdt.mail.Folder#open
     */
    public synchronized void open(int mode) throws IOException,
							MessagingException {
	if (this.opened)
	    throw new MessagingException("Folder is Open");
	if ((type & Folder.HOLDS_MESSAGES) == 0)
	    throw new MessagingException("Folder cannot be Opened");

	this.port = this.store.getProtocol(this);
	// On that server kind an extra version command is issued before selecting.
	if (port.isSIMS()) {
	    port.imap4sunversion();
	}
	Status status = null;
	switch (mode) {
	    case Folder.READ_ONLY:
		// READ_ONLY examines the mailbox; any other mode selects it.
		if ((status = port.examine(this.name)) == null)
		    openFailure("Open Failure");
		break;
	    default:
		if ((status = port.select(this.name)) == null)
		    openFailure("Open Failure");
		break;
	}
	// openFailure throws, so status is non-null here; a server that grants a different mode than
	// asked also fails the open and releases the Protocol.
	if (mode != status.mode)
	    openFailure("Cannot open in desired mode");

	// The folder is marked open and its counters reset before it registers for server events, so
	// events find a consistent state.
	this.opened = true;
	this.mode = mode;
	this.total = status.total;
	this.recent = 0;
	this.port.setConnectionOwner(this); 
	this.port.addMessageObserver(this);

	// set up the message cache
	message_cache = new Vector(this.total);
	// Every slot starts null; messages are created on demand by getMessage.
	message_cache.setSize(this.total);
    }

    private void openFailure(String message) throws
			IOException, MessagingException {
	// Returns the Protocol obtained in open so it is not kept after a failed open.
	this.store.disposeProtocol(this.port, this);
	this.port = null;
	throw new MessagingException(message);
    }

    public synchronized void close(boolean expunge) {
	close(expunge, null);
    }

    private synchronized void close(boolean expunge, String msg) {
	if (!this.opened)
	    return;

	// The protocol's close is called only when expunge is requested; its failure does not stop the
	// rest of the shutdown.
	if (expunge && this.port != null) {
	    try {
		this.port.close();
	    } catch (Exception ex) {
	    }
	}

	// invalidate all cached msg objects
	if (this.message_cache != null) {
	    IMAPMessage m;
	    for (int i = 0; i < this.message_cache.size(); i++)
		if ((m = (IMAPMessage)this.message_cache.elementAt(i)) != null)
		m.invalidate();
	}

	try {
	    this.store.disposeProtocol(this.port, this);
	} catch (Exception ex) {
	}
	this.port = null;
	this.message_cache = null;
	this.opened = false;
	// msg is null for a normal close and the server's text when a BYE closed the folder.
	notifyFolderClosedListeners(msg);
    }

    public int countMessages() throws MessagingException {
	checkOpen();
	// The noop refreshes total via server responses; the store is also kept alive.
	this.port.noop();	// force an update to the cached total
	this.store.keepAlive();
	return this.total;
    }

    public int countNewMessages() throws MessagingException {
	checkOpen();
	Status status;
	if ((status = this.port.status(this.name)) == null)
	    throw new MessagingException();
	// STATUS on the selected mailbox may leave out what this session was told is recent.
	return Math.max(status.recent, recent);
    }

    public int countUnreadMessages() throws MessagingException {
	checkOpen();
	Status status;
	if ((status = this.port.status(this.name)) == null)
	    throw new MessagingException();
	return status.unseen;
    }

    public Envelope[] getEnvelopes(int start, int end)
		throws MessagingException {
	checkOpen();
	checkRange(start, end);
	return IMAPMessage.getEnvelopes(this, start, end);
    }

    public Envelope[] getEnvelopes(int[] msgs) throws MessagingException {
	checkOpen();
	checkRange(msgs);
	return IMAPMessage.getEnvelopes(this, msgs);
    }

    public synchronized Message getMessage(int msgno)
				throws MessagingException {
	checkOpen();
	checkRange(msgno);
	IMAPMessage m;
	// Returns the same cached object on repeated calls for one message number.
	if ((m = (IMAPMessage)this.message_cache.elementAt(msgno-1)) == null) {
	    m = new IMAPMessage(this, msgno);
	    this.message_cache.setElementAt(m, msgno-1);
	}
	return m;
    }

    public void insertMessages(int pos, Message[] msgs)
				throws MessagingException {
	throw new MethodNotSupportedException("Insert not supported");
    }

    public void appendMessages(Message[] msgs) throws MessagingException {
	ByteArrayOutputStream o = new ByteArrayOutputStream();
	CRLFOutputStream out = new CRLFOutputStream(o);

	for (int i = 0; i < msgs.length; i++) {
	    Message m = msgs[i];
	    // A message from this same store is first copied server-side; a false result or exception
	    // falls back to streaming its bytes.
	    if ((m instanceof IMAPMessage) && 
		((IMAPMessage)m).folder.store == this.store) {
		try {
		    int[] messages = new int[1];
		    messages[0] = m.getMessageNumber();
		    if (((IMAPMessage)m).folder.copyMessages(messages, this))
			continue;	// copy worked!
		} catch (MessagingException me) {}
		// else, use fallback method
	    }
	    try {
		// Bytes pass through CRLFOutputStream into the buffer, which is reset after each append so
		// one buffer serves every message.
		m.putByteStream(out);
	    } catch (Exception ex) {
		throw new MessagingException("No bytestream for Message "+i);
	    }
	    this.store.getPort().append(this.name, o.toByteArray());
	    o.reset();
	}
	
    }

    public void setFlags(int start, int end, int flags, boolean set)
		throws MessagingException {
	// Changing flags needs the folder opened READ_WRITE, not just open.
	checkWritable();
	checkRange(start, end);
	IMAPMessage.setFlags(this, start, end, flags, set);
    }

    public void setFlags(int[] msgs, int flags, boolean set)
		throws MessagingException {
	checkWritable();
	checkRange(msgs);
	IMAPMessage.setFlags(this, msgs, flags, set);
    }

    public int[] getFlags(int start, int end) throws MessagingException {
	checkOpen();
	checkRange(start, end);
	return IMAPMessage.getFlags(this, start, end);
    }

    public int[] getFlags(int[] msgs) throws MessagingException {
	checkOpen();
	checkRange(msgs);
	return IMAPMessage.getFlags(this, msgs);
    }

    public boolean copyMessages(int start, int end, Folder folder)
		throws MessagingException {
	checkOpen();
	checkRange(start, end);
	// Same store: one server-side copy command; otherwise the generic Folder copy.
	if (folder instanceof IMAPFolder &&
	    ((IMAPFolder)folder).store == this.store)
	    // same store, optimize
	    return this.port.copy(start, end, folder.getFullName());
	else
	    // different store, give up and use fallback method
	    return super.copyMessages(start, end, folder);
    }

    public boolean copyMessages(int[] msgs, Folder folder)
				throws MessagingException {
	checkOpen();
	checkRange(msgs);
	if (folder instanceof IMAPFolder &&
	    ((IMAPFolder)folder).store == this.store)
	    // same store, optimize
	    return this.port.copy(MessageSet.createMessageSets(msgs),
							folder.getFullName());
	else
	    // different store, give up and use fallback method
	    return super.copyMessages(msgs, folder);
    }

    public int[] expunge() throws MessagingException {
	checkOpen();
	Vector v = this.port.expunge();
	int[] msgs = new int[v.size()];
	// Converts the protocol's Integer results to an int array.
	for (int i = 0; i < msgs.length; i++)
	    msgs[i] = ((Integer)v.elementAt(i)).intValue();
	return msgs;
    }

    public int[] search(Term term) throws MessagingException {
	checkOpen();
	return this.port.search(term);
    }

    public int[] search(Term term, int start, int end) 
		throws MessagingException {
	checkOpen();
	checkRange(start, end);
	return this.port.search(start, end, term);
    }

    public int[] search(Term term, int[] msgs) 
		throws MessagingException {
	checkOpen();
	checkRange(msgs);
	// The message numbers are grouped into MessageSets before the search is sent.
	return this.port.search(MessageSet.createMessageSets(msgs), term);
    }

    /*
     * Return this folder's Protocol.
     */
    Protocol getProtocol() {
	try {
	    // Open folders use their own Protocol; closed ones use the store's shared port, and a
	    // failure to get it yields null.
	    if (this.opened) 
		return this.port;
	    else
		return this.store.getPort();
	} catch (MessagingException mex) {
	    return null;
	}
    }

    /*
     * Callback used to provide msg update information.
     */
    public void handleIMAPEvent(int event, Object info)
				throws MessagingException {
	switch (event) {
	    case Protocol.EXISTS:
		handleExists(((Integer)info).intValue());
		break;
	    case Protocol.RECENT:
		// RECENT replaces the stored count rather than adding to it.
		recent = ((Integer)info).intValue();
		break;
	    case Protocol.EXPUNGE:
		handleExpunge(((Integer)info).intValue());
		break;
	    case Protocol.FETCH:
		handleFetch((FetchData)info);
		break;
	    case Protocol.BYE:
		// A BYE closes without expunging and passes the server text to listeners; event kinds not
		// listed here are ignored.
		close(false, (String)info);
		break;
	}
    }

    private void handleExpunge(int msgnum) throws MessagingException {
	Message[] msgs = null;
	synchronized (this) {
	    // Converts the 1-based message number to its cache slot.
	    int msgno = msgnum - 1;
	    IMAPMessage m;

	    if ((m = (IMAPMessage)this.message_cache.elementAt(msgno)) != null) {
		m.invalidate();
		msgs = new Message[1];
		msgs[0] = m;
	    }
	    // Removing the slot shifts every later message down one; e.g. expunging 3 of 5 moves old
	    // message 4 to slot 2, and the loop renumbers it to 3.
	    this.message_cache.removeElementAt(msgno);
	    // adjust messagenumber info in subsequent messages
	    for (int i = msgno; i < this.message_cache.size(); i++)
		if ((m=(IMAPMessage)this.message_cache.elementAt(i)) != null)
		    m.setMessageNumber(i+1);
	    this.total--;
	}
	// Listeners are notified outside the lock, and only when a cached message object existed.
	if (msgs != null)
	    notifyMessageRemovedListeners(msgs);
    }

    private void handleExists(int exists) {
	Message msgs[] = null;
	synchronized (this) {
	    int oexists = this.total;
	    this.total = exists;	// new count (total)
	    // setSize pads with null slots when the folder grows and drops trailing slots when it
	    // shrinks.
	    this.message_cache.setSize(this.total);

	    // If the folder grew, notify listeners
	    if (this.total > oexists) {
		msgs = new Message[this.total - oexists];
		for (int i = 0; i < msgs.length; i++) {
		    try {
			// Example: total 5, EXISTS 7 gives two messages, numbers 6 and 7; total is already
			// updated so checkRange passes, and a failure leaves a null entry.
			msgs[i] = getMessage(oexists + i + 1);
		    } catch (Exception ex) {
		    }
		}
	    }
	}
	if (msgs != null)
	    notifyMessageAddedListeners(msgs);
    }

    /*
     * Only the first flag item of a fetch response generates
     * a notification.
     */
    private void handleFetch(FetchData f) throws MessagingException {

	// Responses for numbers beyond the known total are ignored.
	if (f.msgno > this.total)
	    return;

	Object o = null;
	for (int i = 0; i < f.data.size(); i++) {
	    if ((f.data.elementAt(i)) instanceof FlagData) { 
		FlagData fd = (FlagData)f.data.elementAt(i);
		IMAPMessage msg = (IMAPMessage)getMessage(f.msgno);
		// Old flags are read before the update so listeners can compare them with the new ones.
		int oldFlags = msg.getFlags();
	
		msg._setFlags(Util.parseFlags(fd.flags));
		notifyFlagChangedListeners(msg, oldFlags);
		return;
	    } 
	}
    }
}
