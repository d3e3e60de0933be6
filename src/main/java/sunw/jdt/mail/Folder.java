package sunw.jdt.mail;

import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import sunw.jdt.mail.event.FlagChangedEvent;
import sunw.jdt.mail.event.FlagChangedListener;
import sunw.jdt.mail.event.FolderClosedEvent;
import sunw.jdt.mail.event.FolderClosedListener;
import sunw.jdt.mail.event.FolderDeletedEvent;
import sunw.jdt.mail.event.FolderDeletedListener;
import sunw.jdt.mail.event.FolderRenamedEvent;
import sunw.jdt.mail.event.FolderRenamedListener;
import sunw.jdt.mail.event.MailEvent;
import sunw.jdt.mail.event.MessageAddedEvent;
import sunw.jdt.mail.event.MessageAddedListener;
import sunw.jdt.mail.event.MessageRemovedEvent;
import sunw.jdt.mail.event.MessageRemovedListener;
import sunw.jdt.mail.search.Term;

/**
 * This is an abstract class that represents any folder of messages in
 * a mail store.
 * <P>
 * Each folder can hold subfolders (see {@link #HOLDS_FOLDERS}),
 * messages (see {@link #HOLDS_MESSAGES}), or both.
 * Events fired by a folder are dispatched to the registered
 * listeners in a separate thread.
 */

abstract public class Folder {
    
    /**
     * This indicates that a folder can contain subfolders.
     */
    public final static int HOLDS_FOLDERS = 1;
    
    /**
     * This indicates that a folder can contain messages.
     */
    public final static int HOLDS_MESSAGES = 2;
    
    /**
     * This indicates the type of folder that this object represents.
     */
    protected int type;
    
    /**
     * This indicates that the folder should be opened in read-only mode.
     */
    public final static int READ_ONLY = 1;
    
    /**
     * This indicates that the folder should be opened in read-write mode.
     */
    public final static int READ_WRITE = 2;
    
    private Vector folderClosedListeners;    
    private Vector messageAddedListeners; 
    private Vector messageRemovedListeners;
    private Vector flagChangedListeners;   
    private Vector folderDeletedListeners; 
    private Vector folderRenamedListeners; 
    private EventQueue q;

    /**
     * Dispatches queued events on its own thread, so listener code never runs on the thread that
     * fired the event. Events go in at the head and come out at the tail, so listeners see them in
     * the order they were queued.
     */
    static class EventQueue implements Runnable  {

        /**
         * A queue element to hold <code>MailEvent</code> objects while
         * they are waiting to be dispatched.
         */
        class QueueElement {

            /**
             * next points toward the tail, which holds older elements, and prev points toward the
             * head, which holds newer ones.
             */
            QueueElement next;
            QueueElement prev;
            MailEvent event;
            /**
             * vector is the listener snapshot taken when the event was queued; the event is
             * dispatched to each element in order.
             */
            Vector  vector;

            QueueElement(MailEvent event, Vector vector) {
                this.event = event;
                this.vector = vector;
            }
        }

        private QueueElement head = null;
        private QueueElement tail = null;

        /**
         * The thread starts as soon as the queue exists. Field initializers run before this body,
         * so qThread is already set here.
         */
        EventQueue() {
            qThread.start();
        }

        /**
         * The Runnable is this queue, so the thread runs run() below.
         */
        private Thread qThread = new Thread(this, 
                                            "HJV-MailView-Folder EventQueue");

        /**
         * New elements always go in at the head, so the list runs from newest at the head to
         * oldest at the tail.
         */
        synchronized void enqueue(MailEvent event, Vector vector) {
            QueueElement newElt = new QueueElement(event, vector);

            if (head == null) {
                // queue is empty.
                head = newElt;
                // A single element is both head and tail; dequeue relies on this to empty the list
                // cleanly.
                tail = newElt;
            } else {
                newElt.next = head;
                head.prev = newElt;
                head = newElt;
            }
            // Wakes the dispatch thread if it is blocked in dequeue.
            notify();
        }

        /**
         * Blocks until an element is present, then removes the oldest one from the tail. It never
         * returns null; an interrupt while waiting ends it with InterruptedException instead.
         */
        private synchronized QueueElement dequeue() throws InterruptedException {
            // This is a loop rather than an if, so a wakeup with no new element goes back to
            // waiting.
            while (tail == null)
                wait(); // waiting on the queue object
            QueueElement oldTail = tail;
            tail = oldTail.prev;
            // Removing the last element must also clear head, or the next enqueue would link onto
            // a detached element.
            if (tail == null)
                head = null;
            else
                tail.next = null;
            return oldTail;
        }

        /**
         * Loops until the thread is interrupted. Dispatch runs outside the queue lock, so a slow
         * listener never blocks enqueue. A runtime exception thrown by a listener is not caught
         * here and ends the dispatch thread.
         */
        public void run() {
            try {
                while (true) {
                    QueueElement qe = dequeue();
                    if (qe == null)
                        break;
                    MailEvent e = qe.event;
                    Vector v = qe.vector;
                    for (int i = 0; i < v.size(); i++)
                        e.dispatch(v.elementAt(i));
                    qe = null; e = null; v = null;
                }
            }  catch (InterruptedException e) {
            }
        }
	
        /**
         * If the thread is busy dispatching, the interrupt takes effect at its next wait in
         * dequeue. Clearing qThread makes a second call do nothing.
         */
        void stop() {
            if (qThread != null) {
                qThread.interrupt();
                qThread = null;
            }
        }
    }

    /**
     * This returns a list of the folders that match the pattern passed
     * to this method.
     * @param pattern the pattern to be matched, which usually includes 
     *  the IMAP wildcards, * and %. The * character matches all 
     *  characters (including the hierarchy delimiter), and % matches
     *  all characters except the hierarchy delimiter.
     * @return an array of <code>Folder</code> objects representing all 
     *         matching folders
     * @exception MessagingException if an I/O error occurred
     */
    abstract public Folder[] list(String pattern) 
    throws MessagingException;

    /**
     * This returns a list of the subscribed folders matching the given
     * pattern. The default implementation returns an array containing 
     * the results of <code>list(pattern)</code>.
     * @param pattern the pattern to match, which consists of the IMAP 
     *  wildcards, and * and %. The * character matches all characters 
     *  (including the hierarchy delimiter), and % matches all characters 
     *  except the hierarchy delimiter.
     * @return a list of subscribed folders for the given pattern
     * @exception MessagingException if an I/O error occurred
     */
    public Folder[] listSubscribed(String pattern) 
    throws MessagingException {
        // Stores without subscriptions treat every listed folder as subscribed, which matches
        // isSubscribed below.
        return list(pattern);
    }

    /**
     * This returns the parent folder of this folder. The default value
     * is <code>null</code>, which indicates a root folder.
     * @return the parent folder
     */
    public Folder getParent() {
        // null means a root folder.
        return null;   
    }
    
    /**
     * This returns the name of this folder.
     * @return the name of this folder
     */
    abstract public String getName(); 

    /**
     * This returns the full name of this folder.
     * @return the full name of this folder
     */
    abstract public String getFullName(); 

    /**
     * This returns the type of folder that this object represents.
     * @see #HOLDS_FOLDERS
     * @see #HOLDS_MESSAGES
     * @return the type of folder that this object represents
     */
    public int getType() {
	return type;
    }  

    /**
     * This indicates if this Folder holds subfolders.
     * @return <code>true</code> if it holds subfolders; otherwise, 
     *         <code>false</code>
     * @exception MessagingException if an I/O error occurred
     */
    abstract public boolean isDirectory() throws MessagingException;

    /**
     * This indicates if this folder is subscribed. The default value of
     * <code>true</code> should be used for mail stores that 
     * don't support subscriptions.
     * @return a boolean indicating whether this folder is subscribed
     * @exception MessagingException if an I/O error occurred
     */
    public boolean isSubscribed() throws MessagingException {
        return true;    
    }

    /**
     * This indicates if this folder should be subscribed.
     * @param subscribe the status of the subscription
     * @exception MessagingException if an I/O error occurred
     */
    public void setSubscribed(boolean subscribe) throws MessagingException {
        // This is the default for stores that cannot change subscriptions.
        throw new MethodNotSupportedException();
    }

    /**
     * This indicates if this folder holds any new messages.
     * @return <code>true</code> if this folder holds any new messages; 
     *         otherwise, <code>false</code>
     * @exception MessagingException if an I/O error occurred
     */
    abstract public boolean hasNewMessages() throws MessagingException;

    /**
     * This returns the <code>Folder</code> object for the specified 
     * folder.
     * @param name the name of folder to get
     * @return the requested <code>Folder</code> object
     * @exception MessagingException if an I/O error occurred
     */
    abstract public Folder getFolder(String name, boolean create) 
	                    throws MessagingException;

    /**
     * This creates a directory to hold this folder as a subfolder.
     * @return <code>true</code> if the directory was created; 
     *         otherwise, <code>false</code>
     * @exception MessagingException if an I/O error occurred
     */
    abstract public boolean createDirectory(String name)
	                    throws MessagingException;

    /**
     * This deletes this folder and any messages it contains.
     * @return <code>true</code> if the folder was deleted; 
     *         otherwise, <code>false</code>
     * @exception MessagingException if an I/O error occurred
     */
    abstract public boolean delete() throws MessagingException;

    /**
     * This changes the name of this folder.
     * @param newName the new name of this folder
     * @return <code>true</code> if the folder was renamed; 
     *         otherwise, <code>false</code>
     * @exception MessagingException if an I/O error occurred
     */
    abstract public boolean renameTo(String newName)
	                    throws MessagingException;

    /**
     * This returns the <code>Store</code> that this folder belongs to.
     * @return the <code>Store</code> that this folder belongs to
     */
    public Store getStore() throws MessagingException {
        throw new MethodNotSupportedException();
    }
	
    /**
     * This returns the URLName for this Folder (see
     * {@link sunw.jdt.mail.URLName URLName}), built from the URLName
     * of its Store and its full folder name.
     * @return null if no URLName can be created
     */
    public URLName getURL() {
	// Builds the file part of the URL by replacing each hierarchy separator with '/'. Example:
	// with separator '.', the full name "work.mail" becomes "/work/mail". An empty full name gives
	// an empty file part with no leading slash.
	try {
            URLName u_name = getStore().getURL();
            char sep = getStore().getSeparator();
            String full_name = getFullName();
            StringBuffer buf = new StringBuffer();

            // Passing true returns the separators as tokens, so consecutive separators each
            // produce their own '/'.
            StringTokenizer tok = new StringTokenizer(full_name,
                                                      new Character(sep).toString(),
                                                      true);
            if (tok.hasMoreTokens())
                buf.append("/");
            while (tok.hasMoreTokens()) {
                String t = tok.nextToken();
                // A delimiter token is always one character, and every other token is non-empty,
                // so charAt(0) always has a character to read.
                if (t.charAt(0) == sep)
                    buf.append("/");
                else
                    buf.append(t);
            }
            // the password is set to null
            return new URLName(u_name.getProtocol(), u_name.getHost(), 
                               u_name.getPort(), buf.toString(), 
                               u_name.getUsername(), null);
        } catch (MessagingException mex) {
            // Any store failure is reported as a null URL instead of being thrown.
            mex.printStackTrace();
            return null;
        }
    }

    /**
     * This opens and resynchronizes this folder.
     * @param mode the mode of the folder 
     * @exception IOException if an I/O error occurred
     * @exception MessagingException if an I/O error occurred
     */
    abstract public void open(int mode) 
                throws IOException, MessagingException;

    /**
     * This closes this folder. Messages 
     * can be expunged from the folder by setting 
     * <code>expunge</code> to <code>true</code>.
     * @param expunge the expunge status
     * @exception IOException if an I/O error occured
     * @exception MessagingException if an I/O error occurred
     */
    abstract public void close(boolean expunge) 
                throws IOException, MessagingException;

    /**
     * This indicates if this folder is open.
     * @return <code>true</code> if this folder is open; 
     *         otherwise, <code>false</code>
     */
    abstract public boolean isOpen();

    /**
     * This gets a count of the number of messages in this folder.
     * <P>
     * Note: This is not the number of new (recent) messages in the folder.
     * This information can be obtained with the {@link #countNewMessages()}
     * method.
     * @return the number of messages
     * @exception MessagingException if an I/O error occurred
     */
    abstract public int countMessages() throws MessagingException;

    /**
     * This gets a count of new (recent) messages in this folder.
     * @return the number of new (recent) messages
     * @exception MessagingException if an I/O error occurred
     */
    public synchronized int countNewMessages() throws MessagingException {
        // Reads the flags of every message, so the cost grows with folder size. Message numbers
        // run from 1 to count inclusive.
        int newCount = 0;
        Message msg;
        int count = countMessages();
        
        for (int num = 1; num <= count; num++) {
            msg = getMessage(num);
            if ((msg.getFlags() & Message.RECENT) != 0)
                newCount++;
        }
        return newCount;
    }

    /**
     * This gets a count of unread messages in this folder.
     * @return the number of unread messages
     * @exception MessagingException if an I/O error occurred.
     */
    public synchronized int countUnreadMessages() throws MessagingException {
        // A message counts as unread when its SEEN bit is clear.
        int unreadCount = 0;
        Message msg;
         int count = countMessages();
        
        for (int num = 1; num <= count; num++) {
            msg = getMessage(num);
            if ((msg.getFlags() & Message.SEEN) == 0)
                unreadCount++;
        }
        return unreadCount;
    }

    /**
     * This gets an array of all the envelopes for a set of messages.
     * @param start the starting index of the range (1-based)
     * @param end the ending index of the range (1-based)
     * @return an array of envelopes for the range of messages
     *         requested
     * @exception MessagingException if an I/O error occurred
     */
    public synchronized Envelope[] getEnvelopes(int start, int end) 
        throws MessagingException {

        // A start beyond the last message throws, but an end beyond it is clamped. Example: with
        // 10 messages, (8, 20) returns the envelopes of messages 8, 9 and 10.
        int count = countMessages();

        if (start > count) {
            throw new MessagingException("Out of bounds");
        }

        if (end > count) {
            end  = count;
        }

        // There is one slot per message in the clamped range, and index 0 holds message start.
        Envelope[] envelopes = new Envelope[end - start + 1];

        for (int i = start; i <= end; i++) {
            envelopes[i-start] = getMessage(i).getEnvelope();
        }
        return envelopes;        
    }

    /**
     * This gets an array of all the envelopes in a set of messages.
     * @param msgnums an array of message numbers of the messages for 
     *  which we want to 
     * get envelopes
     * @return an array of envelopes for the requested messages
     * @exception MessagingException if an I/O error occurred
     */
    public synchronized Envelope[] getEnvelopes(int[] msgnums) 
        throws MessagingException {

        // The result follows the order of msgnums, duplicates included.
        Envelope[] envelopes = new Envelope[msgnums.length];
        for (int i = 0; i < msgnums.length; i++) {
            envelopes[i] = getMessage(msgnums[i]).getEnvelope();
        }

        return envelopes;
    }

    /**
     * This gets a message from this folder.
     * @param msgnum the message number
     * @return the message
     * @exception MessagingException if an I/O error occurred
     */
    abstract public Message getMessage(int msgnum) 
                throws MessagingException;

    /**
     * This appends specified messages into this folder at a given 
     * position.
     * @param position the insertion point (1-based). New messages will be
     *  inserted after this point.
     * @param msgs an array of messages to be inserted
     * @exception MessagingException if an I/O error occurred
     */
    abstract public void insertMessages(int position, Message[] msgs) 
                throws MessagingException;

    /**
     * This appends a set of messages to this folder.
     * @param msgs the set of messages to be appended
     * @exception MessagingException if an I/O error occurred
     */
    abstract public void appendMessages(Message[] msgs) 
                throws MessagingException;

    /**
     * This indicates if the specified flags and their corresponding
     * boolean values in a contiguous range of messages should be changed.
     * @param start the starting index of the range (1-based)
     * @param end the ending index of the range (1-based)
     * @param flags a bitwise OR of the flags being changed
     * @param value the Boolean value of the flag
     * @exception MessagingException if an I/O error occurred
     */
    public void setFlags(int start, int end, int flags, boolean value)
        throws MessagingException {

        // Uses the same bounds rule as getEnvelopes: a start past the end throws, and end is
        // clamped to the message count.
        int count = countMessages();

        if (start > count) {
            throw new MessagingException("Out of bounds");
        }

        if (end > count) {
            end  = count;
        }

        for (int i = start; i <= end; i++) {
            Message msg = getMessage(i);
            // Each message applies its own change, so a failure part way through leaves earlier
            // messages already changed.
            msg.setFlags(flags, value);
        }
    }

   /**
     * This indicates if the specified flags and their corresponding 
     * boolean values in a non-contiguous set of messages should be 
     * changed.
     * @param msgnums an array of message numbers of messages that should
     *  have their flags changed
     * @param flags a bitwise OR of the flags being changed
     * @param value the Boolean value of the flag
     * @exception MessagingException if an I/O error occurred
     */
    public void setFlags(int[] msgnums, int flags, boolean value)
        throws MessagingException {

        // Changes are applied in array order; a failure stops the loop with earlier messages
        // already changed.
        for (int i = 0; i < msgnums.length; i++) {
            Message msg = getMessage(msgnums[i]);
            msg.setFlags(flags, value);
        }
    }

    /**
     * This gets the flags of all the messages in a contigous range 
     * in this folder.
     * @param start the starting index of the range (1-based)
     * @param end the ending index of the range (1-based)
     * @exception MessagingException if an I/O error occurred
     */
    public int[]  getFlags(int start, int end)
        throws MessagingException {

        // Uses the same bounds rule as getEnvelopes; results[0] holds the flags of message start.
        int count = countMessages();

        if (start > count) {
            throw new MessagingException("Out of bounds");
        }

        if (end > count) {
            end  = count;
        }

        int[] results = new int[end - start + 1];

        for (int i = start; i <= end; i++) {
            Message msg = getMessage(i);
            results[i-start] = msg.getFlags();
        }
        return results;
    }

    /**
     * This gets the flags of all the messages in a non-contigous range 
     * in this folder.
     * @param msgnums an array of message numbers corresponding to 
     *  messages that should be checked.
     * @exception MessagingException if an I/O error occurred
     */
    public int[]  getFlags(int[] msgnums)
        throws MessagingException {

        // results[i] holds the flags of message msgnums[i].
        int[] results  = new int[msgnums.length];

        for (int i = 0 ; i < msgnums.length; i++) {
            Message msg = getMessage(msgnums[i]);
            results[i] = msg.getFlags();
        }
        return results;
    }

    /**
     * This copies a contiguous range of messages into the specified 
     * folder.
     * @param start the starting index of the range (1-based)
     * @param end the ending index of the range (1-based)
     * @param folder the destination folder
     * @exception MessagingException if an I/O error occurred
     */
    public boolean copyMessages(int start, int end, Folder folder)
        throws MessagingException {

        // Every message is gathered before anything is appended, so the destination receives them
        // all in one call.
        Message[] msgs  =  new Message[end - start +1];

        for (int i = start; i <= end; i++) {
            msgs[i-start] = getMessage(i);
        }
        folder.appendMessages(msgs);
        // Always returns true; a failed append surfaces as a MessagingException instead.
        return true;
    }

    /**
     * This copies a non-contiguous range of messages into the specified 
     * folder.
     * @param msgnums an array of message numbers of the messages that
     *  are to be copied
     * @param folder the destination folder
     * @exception MessagingException if an I/O error occurred
     */
    public boolean copyMessages(int[] msgnums, Folder folder)
        throws MessagingException {

        // Messages are appended in msgnums order.
        Message[] msgs  =  new Message[msgnums.length];

        for (int i = 0; i < msgnums.length; i++) {
            msgs[i] = getMessage(msgnums[i]);
        }
        folder.appendMessages(msgs);
        return true;
    }

    /**
     * This physically removes messages marked deleted from the mailbox.
     * @return the message numbers of the deleted messages
     * @exception MessagingException if an I/O error occurred
     */
    abstract public int[] expunge() throws MessagingException;

    /**
     * This searches the entire folder for messages that match a certain
     * specified condition.
     * @param term the condition to be used in the search
     * @return the message numbers corresponding to the matching 
     *         messages
     * @exception MessagingException if an I/O error occurred
     * @see sunw.jdt.mail.search.Term
     */
    public int[] search(Term term) throws MessagingException {
	// Covers messages 1 to countMessages(). An empty folder gives start 1 and end 0, so the result
	// is null.
	return search(term, 1, countMessages());
    }

    /**
     * This searches a contiguous range of messages for messages that 
     * match a certain specified conditon.
     * @param term the condition to be used in the search
     * @param start the starting index of the range (1-based)
     * @param end the ending index of the range (1-based)
     * @return the message numbers corresponding to the matching 
     *         messages
     * @exception MessagingException if an I/O error occurred
     * @see sunw.jdt.mail.search.Term
     */
    public int[] search(Term term, int start, int end) 
	            throws MessagingException {
	// Returns null when nothing matches, not an empty array, so callers must check for null.
	int count;
	int[] matching_nums;
	int[] results;
	
	count = 0;
	// Sized for the case where every message matches, then trimmed. Example: the range 1 to 5 with
	// matches at 2 and 4 returns {2, 4}.
	matching_nums = new int[end - start + 1];

	for (int num = start; num <= end; num++) {
            
	    if (getMessage(num).match(term))
		matching_nums[count++] = num;
	}

	// When every message matches, the working array itself is returned without copying.
	if (count == 0)
	    results = null;
	else if (count == matching_nums.length)
	    results = matching_nums;
	else {
	    results = new int[count];
	    System.arraycopy(matching_nums, 0, results, 0, count);
	}
	return results;
    }
    
    /**
     * This searches a set of messages for those that match a specified
     * condition.
     * @param term the condition to be used in the search
     * @param msgnums the message numbers of the messages 
     * that are to be searched
     * @return the message numbers of messages that match the condition
     * @exception MessagingException if an I/O error occurred
     * @see sunw.jdt.mail.search.Term
     */
    public int[] search(Term term, int[] msgnums)
        throws MessagingException {

        int i, count;
        int[] matching_nums;
        int[] results;

        count = 0;
        // Follows the same result rules as the range search: null when nothing matches, the
        // working array when everything matches, otherwise a trimmed copy in msgnums order.
        matching_nums = new int[msgnums.length];

        for (i= 0; i < msgnums.length; i++) {
                if (getMessage(msgnums[i]).match(term)) {
                    matching_nums[count++] = msgnums[i];
                }
        }
        if (count == 0)
            results = null;
        else if (count == matching_nums.length)
            results = matching_nums;
        else {
            results = new int[count];
            System.arraycopy(matching_nums, 0, results, 0, count);
        }
        return results;
    }

    /**
     * This adds a <code>FolderClosedListener</code> to the list of 
     * folder closed listeners.
     * @param listener the listener to be added
     */
    public synchronized void 
        addFolderClosedListener(FolderClosedListener listener) {
	// Each listener list is created on first registration. Until then the matching notify method
	// returns without queueing anything.
	if (folderClosedListeners == null)
	    folderClosedListeners = new Vector();
	// A listener added twice is notified twice, and removeElement takes out one occurrence per
	// call.
	folderClosedListeners.addElement(listener);
    }
    
    /**
     * This removes a <code>FolderClosedListener</code> from the list of 
     * folder closed listeners.
     * @param listener the listener to be removed
     */
    public synchronized void 
	removeFolderClosedListener(FolderClosedListener listener) {
	if (folderClosedListeners != null)
	    folderClosedListeners.removeElement(listener);
    }
    
    /**
     * This notifies all <code>FolderClosedListeners</code> 
     * registered with this <code>Folder</code>.
     */
    protected void notifyFolderClosedListeners(String error) {
	// With no listeners, no event object is built and no dispatch thread is created.
	if (folderClosedListeners == null)
	    return;
	queueEvent(new FolderClosedEvent(this, error), folderClosedListeners);
    }
    
    /**
     * This adds a <code>MessageAddedListener</code> to the list of
     * message added listeners.
     * @param listener the listener to be added
     */
    public synchronized void 
	addMessageAddedListener(MessageAddedListener listener) {
	if (messageAddedListeners == null)
	    messageAddedListeners = new Vector();
	messageAddedListeners.addElement(listener);
    }
    
    /**
     * This removes a <code>MessageAddedListener</code> from the list of
     * message added listeners.
     * @param listener the listener to be removed
     */
    public synchronized void 
	removeMessageAddedListener(MessageAddedListener listener) {
	if (messageAddedListeners != null)
	    messageAddedListeners.removeElement(listener);
    }
    
    /**
     * This notifies all <code>MessageAddedListeners</code> 
     * registered with this <code>Folder</code>.
     */
    protected void notifyMessageAddedListeners(Message[] msgs) {
	if (messageAddedListeners == null)
	    return;
	queueEvent(new MessageAddedEvent(this, msgs), messageAddedListeners);
    }
    
    /**
     * This adds a <code>MessageRemovedListener</code> to the list of
     * message removed listeners.
     * @param listener the listener to be added
     */
    public synchronized void 
	addMessageRemovedListener(MessageRemovedListener listener) {
	if (messageRemovedListeners == null)
	    messageRemovedListeners = new Vector();
	messageRemovedListeners.addElement(listener);
    }
    
    /**
     * This removes a <code>MessageRemovedListener</code> from the list of
     * message removed listeners.
     * @param listener the listener to be removed
     */
    public synchronized void 
	removeMessageRemovedListener(MessageRemovedListener listener) {
	if (messageRemovedListeners != null)
	    messageRemovedListeners.removeElement(listener);
    }
    
    /**
     * This notifies all <code>MessageRemovedListeners</code> 
     * registered with this <code>Folder</code>.
     */
    protected void notifyMessageRemovedListeners(Message[] msgs) {
	if (messageRemovedListeners == null)
	    return;
	queueEvent(new MessageRemovedEvent(this, msgs), 
		   messageRemovedListeners);
    }
    
    /**
     * This adds a <code>FlagChangedListener</code> to the list of
     * flag changed listeners.
     * @param listener the listener to be added
     */
    public synchronized void 
	addFlagChangedListener(FlagChangedListener listener) {
	if (flagChangedListeners == null)
	    flagChangedListeners = new Vector();
	flagChangedListeners.addElement(listener);
    
    }
    
    /**
     * This removes a <code>FlagChangedListener</code> from the list of
     * flag changed listeners.
     * @param listener the listener to be removed
     */
    public synchronized void 
	removeFlagChangedListener(FlagChangedListener listener) {
	if (flagChangedListeners != null)
	    flagChangedListeners.removeElement(listener);
    }
    
    /**
     * This notifies all <code>FlagChangedListeners</code> 
     * registered with this <code>Folder</code>.
     */
    protected void notifyFlagChangedListeners(Message msg, int oldFlags) {
        
        if (flagChangedListeners == null)
            return;

        queueEvent(new FlagChangedEvent(this, msg, oldFlags), flagChangedListeners);
    }
    
    /**
     * This adds a <code>FolderDeletedListener</code> to the list of
     * folder deleted listeners.
     * @param listener the listener to be added
     */
    public synchronized void 
	addFolderDeletedListener(FolderDeletedListener listener) {
	if (folderDeletedListeners == null)
	    folderDeletedListeners = new Vector();
	folderDeletedListeners.addElement(listener);
    }
    
    /**
     * This removes a <code>FolderDeletedListener</code> from the list of
     * folder deleted listeners.
     * @param listener the listener to be removed
     */
    public synchronized void 
	removeFolderDeletedListener(FolderDeletedListener listener) {
	if (folderDeletedListeners != null)
	    folderDeletedListeners.removeElement(listener);
    }

    /**
     * This notifies all <code>FolderDeletedListeners</code> 
     * registered with this <code>Folder</code>.
     */
    protected void notifyFolderDeletedListeners() {
	if (folderDeletedListeners == null)
	    return;
	queueEvent(new FolderDeletedEvent(this), folderDeletedListeners);
    }
    
    /**
     * This adds a <code>FolderRenamedListener</code> to the list of
     * folder renamed listeners.
     * @param listener the listener to be added
     */
    public synchronized void 
	addFolderRenamedListener(FolderRenamedListener listener) {
	if (folderRenamedListeners == null)
	    folderRenamedListeners = new Vector();
	folderRenamedListeners.addElement(listener);
    }
    
    /**
     * This removes a <code>FolderRenamedListener</code> from the list of
     * folder renamed listeners.
     * @param listener the listener to be removed
     */
    public synchronized void 
	removeFolderRenamedListener(FolderRenamedListener listener) {
	if (folderRenamedListeners != null)
	    folderRenamedListeners.removeElement(listener);
    }
    
    /**
     * This notifies all <code>FolderRenamedListeners</code> 
     * registered with this <code>Folder</code>.
     */
    protected void notifyFolderRenamedListeners(String name) {
	if (folderRenamedListeners == null)
	    return;
	queueEvent(new FolderRenamedEvent(this, name), folderRenamedListeners);
    }

    /**
     * This enqueues an event for dispatch (in its own thread).
     * @param event the event to be enqueued
     * @param vector the list of listeners
     */
    private synchronized void queueEvent(MailEvent event, Vector vector) {
        // The queue and its thread are created on the first event that has listeners, so a folder
        // nobody listens to never starts a thread.
        if (q == null) 
            q = new EventQueue();
        
        // Copy the listener list so that if it's modified, it doesn't
        // affect this posting.
        @SuppressWarnings("unchecked")
        Vector v = (Vector)vector.clone(); 
        // The event is enqueued while the folder's lock is still held. Events from one folder
        // therefore keep the order of their queueEvent calls, and the snapshot never sees a
        // listener list in the middle of an add or remove.
        q.enqueue(event, v);
    }

    /**
     * This is invoked by the Java runtime system when this Folder
     * is garbage collected.  This method stops the event queue
     * thread, if one was started.
     */
    protected void finalize() throws Throwable {
        // Stops the dispatch thread when the folder is collected.
        if (q != null) {
            q.stop();
	    q = null;
        }
    }
}
