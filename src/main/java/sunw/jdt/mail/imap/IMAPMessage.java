package sunw.jdt.mail.imap;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Vector;

import sunw.jdt.mail.Body;
import sunw.jdt.mail.Envelope;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.MethodNotSupportedException;
import sunw.jdt.mail.internet.InternetEnvelope;
import sunw.jdt.mail.internet.MimeBody;
import sunw.jdt.mail.internet.MimeMessage;
import sunw.jdt.mail.util.MessageSet;

/**
 * A MimeMessage whose envelope, body and flags are loaded lazily over the folder's protocol
 * connection. A null env or body, or flags of -1, means the value has not been fetched yet.
 */
public class IMAPMessage extends MimeMessage {
    IMAPFolder folder;
    Protocol port;

    IMAPMessage() {
	folder = null;
	setDefaults();
    }

    IMAPMessage(IMAPFolder folder, int msgno) {
	this.folder = folder;
	this.port = folder.getProtocol();
	this.msgno = msgno;
	setDefaults();
    }

    /**
     * The copy is a plain MimeMessage filled from this message's envelope and body, so it does not
     * need the IMAP connection. Any failure returns null instead of throwing.
     */
    public final Object clone() {
	MimeMessage msg = new MimeMessage();
	try {
	    IMAPEnvelope env = (IMAPEnvelope) getEnvelope();
	    IMAPBody body = (IMAPBody) getBody();
	    env.copyInto((InternetEnvelope) msg.getEnvelope());
	    body.copyInto((MimeBody) msg.getBody(), false);
	    msg.saveChanges();
	    return msg;
	} catch (Exception e) {
	    return null;
	}
    }

    /**
     * Resets the caches so the first access goes to the server. -1 is the "not loaded" marker that
     * getFlags and the bulk getters test for.
     */
    private void setDefaults() {
	env = null;
	body = null;
	flags = -1;
    }

    /**
     * Once port is null, checkValidity rejects every call that needs the server.
     */
    void invalidate() {
	expunged = true;
	folder = null;
	port = null;
    }

    private void checkValidity() throws MessagingException {
	 if (port == null)
	     throw new MessagingException("Invalid Message");
    }

    public int getFlags() throws MessagingException {
	checkValidity();
	// Flags are fetched only once; later calls return the cached value.
	if ( flags == -1 ) {
	    Vector data = port.fetch(msgno, "FLAGS");
	    if (data == null)
		throw new MessagingException();

	    FetchData fetch = null;
	    FlagData flag = null;

	    search:
	    for (int i = 0; i < data.size(); i++) {
		fetch = (FetchData) data.elementAt(i);
		// The reply can carry untagged FETCH responses for other messages, so only the one for
		// this msgno is used.
		if (fetch.msgno != msgno)
		    continue;

		for (int j = 0; j < fetch.data.size(); j++) {
		    if (fetch.data.elementAt(j) instanceof FlagData) {
			flag = (FlagData) fetch.data.elementAt(j);
			// Clearing the consumed entry stops dispatchFetchResponses from handling this FLAGS
			// response again, while the rest of the reply is still dispatched.
			data.setElementAt(null, i);
			break search;
		    }
		}
	    }
	    if (flag == null) {
		port.dispatchFetchResponses(data);
		throw new MessagingException();
	    }
	    // fetchFlags writes flags while holding the same message lock.
	    synchronized (this) {
		flags = Util.parseFlags(flag.flags);
	    }
	    // dispatch remaining untagged responses
	    port.dispatchFetchResponses(data); 
	}
	return flags; 
   }

    /**
     * Reuses cached flags and groups each run of consecutive unloaded messages into one
     * MessageSet. For example, with start 1, end 6 and flags unknown for 2, 3 and 6, the sets are
     * 2-3 and 6-6.
     */
    static int[] getFlags(IMAPFolder folder, int start, int end)
						throws MessagingException {
	// assume start and end are valid
	int nmsgs = end - start + 1;
	int[] flgs = new int[nmsgs];

	// collect individual messages, as well as sequence ranges which
	// need to be fetched, for flags
	Vector seqVector = new Vector();
	for ( int i = start ; i <= end ; i++) {
	    int f = ((IMAPMessage)folder.getMessage(i)).flags;
	    if (f != -1) // already have this info
		flgs[i - start] = f;
	    else {		    // need to be fetched
		MessageSet set = new MessageSet();
		set.start = i;
		// The run stops at the first message whose flags are known. The outer i++ then skips that
		// message without storing it in flgs.
		for ( i++; 
		      i <= end && 
		      ((IMAPMessage)folder.getMessage(i)).flags == -1; 
		      i++)
		    ;
		set.end = i - 1;
		seqVector.addElement(set);
	    }
	}
	// need to fetch some flags ?
	if (!seqVector.isEmpty()) {
	    // got them, fill in the array
	    MessageSet[] set = new MessageSet[seqVector.size()];
	    seqVector.copyInto(set);
	    fetchFlags(folder, set);
	    // Refilling the whole array from the messages also covers the messages the grouping loop
	    // skipped.
	    for (int i = start; i <= end; i++)
		flgs[i -start] = ((IMAPMessage)folder.getMessage(i)).flags;
	}	
	return flgs;
    }

    /**
     * Works like the range version, but a run also ends where the numbers stop being consecutive.
     * For example, {3,4,7} with all flags unknown gives the sets 3-4 and 7-7.
     */
    static int[] getFlags(IMAPFolder folder, int[] msgnums)
						throws MessagingException {
	// assume msgnums  are valid
	int nmsgs = msgnums.length;
	int[] flgs = new int[nmsgs];

	// collect individual messages, as well as sequence ranges which
	// need to be fetched, for flags
	Vector seqVector = new Vector();
	for ( int i = 0 ; i < msgnums.length ; i++) {
	    int f = ((IMAPMessage)folder.getMessage(msgnums[i])).flags;
	    if (f != -1) // already have this info
		flgs[i] = f;
	    else {		    // need to be fetched
		MessageSet set = new MessageSet();
		set.start = msgnums[i];
		boolean gap = false;
		for (i++; i < msgnums.length &&
		      ((IMAPMessage)folder.getMessage(msgnums[i])).flags == -1; i++) {
		    // a range ends where the message numbers stop being consecutive
		    if (msgnums[i] != msgnums[i - 1] + 1) {
			gap = true;
			break;
		    }
		}
		set.end = msgnums[i - 1];
		seqVector.addElement(set);
		// Stepping back lets the outer i++ land on the message that broke the run, so that message
		// starts a run of its own.
		if (gap)
		    i--;
	    }
	}
	// need to fetch some flags ?
	if (!seqVector.isEmpty()) {
	    // got them, fill in the array
	    MessageSet[] set = new MessageSet[seqVector.size()];
	    seqVector.copyInto(set);
	    fetchFlags(folder, set);
	    for (int i = 0; i < msgnums.length; i++)
		flgs[i] = ((IMAPMessage)folder.getMessage(msgnums[i])).flags;
	}
	return flgs;
    }

    /**
     * Stores the parsed FLAGS of each response in that message's cache. Responses without FLAGS
     * are ignored.
     */
    private static void fetchFlags(IMAPFolder folder, MessageSet[] set)
						throws MessagingException {
	Vector v = folder.getProtocol().fetch(set, "FLAGS");
	if (v == null)
	    throw new MessagingException();

	FetchData fetch = null;
	FlagData flag = null;
	int mcount = folder.countMessages();
	for (int i = 0; i < v.size(); i++) {
		flag = null;
		fetch = (FetchData) v.elementAt(i);
		for (int j = 0; j < fetch.data.size(); j++) {
		    if (fetch.data.elementAt(j) instanceof FlagData) {
			flag = (FlagData) fetch.data.elementAt(j);
			break;
		    }
		}
		if (flag != null) {
		    int msgno = fetch.msgno;
		    // Message numbers beyond the current count are skipped.
		    if (msgno <= mcount) { // may have been expunged
			int flg = Util.parseFlags(flag.flags);
			IMAPMessage msg = (IMAPMessage) folder.getMessage(msgno);
			synchronized(msg) { 
			    msg.flags = flg;
			}
		    }
		}
	}
    }	

    /**
     * Sends the change to the server only. The cached flags are not touched here.
     */
    public void setFlags(int flag, boolean set) throws MessagingException {
	checkValidity();
	folder.checkWritable();
	port.setFlags(msgno, Util.toFlagString(flag), set);
    }

    /**
     * Applies a change locally through the superclass. The one-argument form below replaces the
     * cached bitmask.
     */
    final void _setFlags(int flag, boolean set) throws MessagingException {
	super.setFlags(flag, set);
   }

   final void _setFlags(int flag) {
       flags = flag;
   }

   static void setFlags(IMAPFolder folder, int start, int end, int flag, 
							boolean set)
			throws MessagingException {
	folder.getProtocol().setFlags(start, end, Util.toFlagString(flag), set);
   }

    static void setFlags(IMAPFolder folder, int[] msgnums, int flag, 
							boolean set)
			throws MessagingException {
	folder.getProtocol().setFlags(MessageSet.createMessageSets(msgnums), 
						Util.toFlagString(flag), set);
    }

    public Envelope getEnvelope() throws MessagingException {
	checkValidity();
	if (env == null)
	    env = new IMAPEnvelope(this);
	return env;
    }

    /**
     * Like the flags range version. The message that ends a run is stored in envs inside the inner
     * loop, because the outer i++ skips it.
     */
    static Envelope[] getEnvelopes(IMAPFolder folder, int start, int end)
						throws MessagingException {
	// assume start, end and different and valid
	int nmsgs = end - start + 1;
	Envelope[] envs = new Envelope[nmsgs];

	// collect individual messages, as well as sequence ranges which
	// need to be fetched, for envelopes
	Vector seqVector = new Vector();
	for ( int i = start ; i <= end ; i++) {
	    InternetEnvelope e = ((IMAPMessage)folder.getMessage(i)).env;
	    if (e != null) // already have this info
		envs[i - start] = e;
	    else {		    // need to be fetched
		MessageSet set = new MessageSet();
		set.start = i;
		for ( i++; i <= end; i++){
		    e =((IMAPMessage)folder.getMessage(i)).env;
		    if (e != null){
			envs[i - start] = e;
			break;
		    }
		}
		
		set.end = i - 1;
		seqVector.addElement(set);
	    }
	}	

	// need to fetch some envelopes ?
	if (!seqVector.isEmpty()) {
	    // got them, fill in the array
	    MessageSet[] set = new MessageSet[seqVector.size()];
	    seqVector.copyInto(set);

	    // IMAPEnvelope.EnvNum holds the Envelope and the
	    // corr. message number, so that we can associate them
	    IMAPEnvelope.EnvNum[] envNum = IMAPEnvelope.getEnvelopes(
							folder.getProtocol(),
							set);

	    // Each fetched envelope and its message are linked both ways under the message lock. The
	    // slot in envs is num - start.
	    for ( int i = 0; i < envNum.length; i++) {
		Envelope env = envNum[i].env;
		int num = envNum[i].num;
		IMAPMessage msg = (IMAPMessage) folder.getMessage(num);
		synchronized(msg) {
		    ((IMAPEnvelope)env).msg = msg;
		    msg.env = (IMAPEnvelope) env;
		}
		envs[num -start] = env;
	    }
	}
	return envs;
    }

    static Envelope[] getEnvelopes(IMAPFolder folder, int[] msgnums)
						throws MessagingException {
	// assume msgnums have been validated already
	Envelope[] envs = new Envelope[msgnums.length];

	// collect individual messages, as well as sequence ranges which
	// need to be fetched, for envelopes
	Vector seqVector = new Vector();
	for ( int i = 0 ; i < msgnums.length ; i++) {
	    InternetEnvelope e = ((IMAPMessage)folder.getMessage(msgnums[i])).env;
	    if (e != null) // already have this info
		envs[i] = e;
	    else {		    // need to be fetched
		MessageSet set = new MessageSet();
		set.start = msgnums[i];
		boolean gap = false;
		for ( i++; i < msgnums.length &&
		      ((IMAPMessage)folder.getMessage(msgnums[i])).env == null; i++) {
		    // a range ends where the message numbers stop being consecutive
		    if (msgnums[i] != msgnums[i - 1] + 1) {
			gap = true;
			break;
		    }
		}
		set.end = msgnums[i - 1];
		seqVector.addElement(set);

		if (gap)
		    i--;
	    }
	}	

	// need to fetch some envelopes ?
	if (!seqVector.isEmpty()) {
	    // got them, fill in the array
	    MessageSet[] set = new MessageSet[seqVector.size()];
	    seqVector.copyInto(set);

	    // IMAPEnvelope.EnvNum holds the Envelope and the
	    // corr. message number, so that we can associate them
	    IMAPEnvelope.EnvNum[] envNum = IMAPEnvelope.getEnvelopes(
							folder.getProtocol(),
							set);

	    for ( int i = 0; i < envNum.length; i++) {
		Envelope env = envNum[i].env;
		int num = envNum[i].num;
		IMAPMessage msg = (IMAPMessage) folder.getMessage(num);
		synchronized(msg) {
		    ((IMAPEnvelope)env).msg = msg;
		    msg.env = (IMAPEnvelope) env;
		}
	    }
	    // Results arrive by message number, not by list position, so the array is rebuilt from the
	    // messages.
	    for ( int i = 0; i < msgnums.length; i++) {
		IMAPMessage msg = (IMAPMessage) folder.getMessage(msgnums[i]);
		envs[i] = msg.env;
	    }
	}
	return envs;
    }

    public Body getBody() throws MessagingException {
	checkValidity();
	if (body == null) 
	    body = new IMAPBody(this);
	return body;
    }

    /**
     * Messages read from the server cannot be saved back this way.
     */
    public void saveChanges() throws MessagingException {
        throw new MethodNotSupportedException();
    }

    /**
     * Fetches the whole RFC822 text and prints it to os. A fetch exception, a null reply or
     * missing RFC822 data each end in an IOException.
     */
    public void putByteStream(OutputStream os) throws Exception {
	checkValidity();
	Vector data = null;
	try {
	    data = port.fetch(msgno, "RFC822");
	} catch (Exception e) {
	    throw new IOException("FETCH error");
	}
	if (data == null)
	    throw new IOException();
	
	RFC822Data rfc = null;
	search:
	for (int i = 0; i < data.size(); i++) {
	    FetchData fetch = (FetchData) data.elementAt(i);
	    for (int j = 0; j < fetch.data.size(); j++) {
		if (fetch.data.elementAt(j) instanceof RFC822Data) {
		    rfc = (RFC822Data) fetch.data.elementAt(j);
		    break search;
		}
	    }
	}
	port.dispatchFetchResponses(data);
	if (rfc != null) {
	    PrintStream pos = new PrintStream(os);
	    pos.print(rfc.data);
	    pos.flush();
	} else
	    throw new IOException();
    }

    /**
     * getBody creates the body on demand, so this returns false for a valid message and throws for
     * an invalidated one.
     */
    protected boolean isBodyNull() throws MessagingException {
	if (getBody() != null)
	    return false;
	else
	    return true;
    }
}
