package sunw.jdt.mail.file;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import sunw.jdt.mail.Address;
import sunw.jdt.mail.Folder;
import sunw.jdt.mail.FolderClosedException;
import sunw.jdt.mail.Message;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.MethodNotSupportedException;
import sunw.jdt.mail.Store;
import sunw.jdt.mail.util.NewlineOutputStream;

/**
 * A folder of a FileStore: a UNIX mbox file (messages each start with a
 * "From " line after an empty line) or a directory of such files. Opening
 * locks the file and reads its messages; expunge, and close after flag
 * changes, write the file anew.
 */
public class FileFolder extends Folder {
    private FileStore store;
    private String fullName;
    private MailFile file;		// locked while open
    private Vector messages;		// FileMessages while open, else null
    private int mode;

    public FileFolder(FileStore store, String fullName) {
	this.store = store;
	this.fullName = fullName;
	boolean dir = fullName.length() > 0
	    && fullName.charAt(fullName.length() - 1) == File.separatorChar;
	type = (dir || store.getMailFile(fullName).isDirectory())
	    ? HOLDS_FOLDERS : HOLDS_MESSAGES;
    }

    public Folder[] list(String pattern) throws MessagingException {
	return store.list(dirName(), pattern, false);
    }

    public String getName() {
	String n = fullName;
	if (n.length() > 1 && n.charAt(n.length() - 1) == File.separatorChar)
	    n = n.substring(0, n.length() - 1);
	return n.substring(n.lastIndexOf(File.separatorChar) + 1);
    }

    public String getFullName() {
	return fullName;
    }

    public Store getStore() {
	return store;
    }

    public boolean isDirectory() {
	return type == HOLDS_FOLDERS;
    }

    /**
     * True when the file changed after it was last read (UNIX "new mail" rule).
     */
    public boolean hasNewMessages() throws MessagingException {
	File f = new File(store.getMailFile(fullName).getPath());
	try {
	    BasicFileAttributes a = Files.readAttributes(f.toPath(), BasicFileAttributes.class);
	    return a.size() > 0
		&& a.lastModifiedTime().compareTo(a.lastAccessTime()) > 0;
	} catch (IOException ex) {
	    return false;
	}
    }

    /**
     * The folder of that name inside this one; null if it does not exist
     * and create is false, else an empty file is made for it.
     */
    public Folder getFolder(String name, boolean create) throws MessagingException {
	String child = dirName() + name;
	File f = new File(store.getMailFile(child).getPath());
	if (!f.exists()) {
	    try {
		if (!create || !f.createNewFile())
		    return null;
	    } catch (IOException ex) {
		throw new MessagingException(ex.toString());
	    }
	}
	return new FileFolder(store, child);
    }

    public boolean createDirectory(String name) throws MessagingException {
	return new File(store.getMailFile(dirName() + name).getPath()).mkdir();
    }

    public boolean delete() throws MessagingException {
	if (isOpen())
	    throw new MessagingException("Folder is open");
	if (!store.getMailFile(fullName).delete())
	    return false;
	notifyFolderDeletedListeners();
	return true;
    }

    public boolean renameTo(String newName) throws MessagingException {
	if (isOpen())
	    throw new MessagingException("Folder is open");
	File dest = new File(store.getMailFile(newName).getPath());
	if (!store.getMailFile(fullName).renameTo(dest))
	    return false;
	String oldName = fullName;
	fullName = newName;
	notifyFolderRenamedListeners(oldName);
	store.notifyFolderRenamedListeners(this, oldName);
	return true;
    }

    /**
     * Locks the file (shared for READ_ONLY, exclusive for READ_WRITE) and
     * reads its messages. A missing INBOX spool file is an empty folder.
     */
    public synchronized void open(int mode) throws IOException, MessagingException {
	if (isOpen())
	    throw new MessagingException("Folder is already open");
	if (isDirectory())
	    throw new MessagingException("Folder cannot hold messages: " + fullName);
	MailFile f = store.getMailFile(fullName);
	if (!f.exists() && !fullName.equalsIgnoreCase("INBOX"))
	    throw new MessagingException("No such folder: " + fullName);
	if (f.exists() && !f.lock(mode == READ_ONLY ? "r" : "rw"))
	    throw new MessagingException("Cannot lock " + f.getPath());
	file = f;
	this.mode = mode;
	messages = new Vector();
	try {
	    if (f.exists())
		addMessages(Files.readAllBytes(new File(f.getPath()).toPath()));
	} catch (IOException ex) {
	    close(false);
	    throw ex;
	} catch (MessagingException ex) {
	    close(false);
	    throw ex;
	}
    }

    /**
     * Writes the file anew if anything changed (and expunge is asked in
     * READ_WRITE mode), then unlocks it.
     */
    public synchronized void close(boolean expunge) throws IOException, MessagingException {
	if (!isOpen())
	    return;
	try {
	    if (mode == READ_WRITE) {
		if (expunge)
		    expunge();
		else if (changed())
		    rewrite();
	    }
	} finally {
	    file.unlock();
	    file = null;
	    messages = null;
	    notifyFolderClosedListeners(null);
	}
    }

    public boolean isOpen() {
	return messages != null;
    }

    public synchronized int countMessages() throws MessagingException {
	if (isOpen())
	    return messages.size();
	File f = new File(store.getMailFile(fullName).getPath());
	if (!f.isFile())
	    return 0;
	try {
	    return split(Files.readAllBytes(f.toPath())).size() / 2;
	} catch (IOException ex) {
	    throw new MessagingException(ex.toString());
	}
    }

    public synchronized Message getMessage(int msgnum) throws MessagingException {
	if (!isOpen())
	    throw new FolderClosedException(this);
	if (msgnum < 1 || msgnum > messages.size())
	    throw new MessagingException("No message " + msgnum);
	return (Message)messages.elementAt(msgnum - 1);
    }

    public void insertMessages(int position, Message[] msgs) throws MessagingException {
	throw new MethodNotSupportedException("insertMessages");
    }

    /**
     * Adds the messages at the end of the file. A message from another
     * store gets a "From sender date" line. An open folder shows them at once.
     */
    public synchronized void appendMessages(Message[] msgs) throws MessagingException {
	ByteArrayOutputStream bos = new ByteArrayOutputStream();
	try {
	    for (int i = 0; i < msgs.length; i++) {
		if (msgs[i] instanceof FileMessage) {
		    ((FileMessage)msgs[i]).putFileByteStream(bos);
		} else {
		    bos.write(fromLine(msgs[i]).getBytes("ISO-8859-1"));
		    ByteArrayOutputStream one = new ByteArrayOutputStream();
		    OutputStream nl = new NewlineOutputStream(one);
		    msgs[i].putByteStream(nl);
		    nl.flush();
		    escapeFrom(one.toByteArray(), bos);
		    bos.write('\n');
		}
	    }
	} catch (MessagingException mex) {
	    throw mex;
	} catch (Exception ex) {
	    throw new MessagingException(ex.toString());
	}
	byte[] b = bos.toByteArray();
	MailFile f = isOpen() ? null : store.getMailFile(fullName);
	try {
	    if (f != null) {
		new File(f.getPath()).createNewFile();
		if (!f.lock("rw"))
		    throw new MessagingException("Cannot lock " + f.getPath());
	    }
	    String path = (f != null ? f : file).getPath();
	    FileOutputStream out = new FileOutputStream(path, true);
	    try {
		out.write(b);
	    } finally {
		out.close();
	    }
	} catch (IOException ex) {
	    throw new MessagingException(ex.toString());
	} finally {
	    if (f != null)
		f.unlock();
	}
	if (isOpen()) {
	    int old = messages.size();
	    addMessages(b);
	    Message[] added = new Message[messages.size() - old];
	    for (int i = 0; i < added.length; i++)
		added[i] = (Message)messages.elementAt(old + i);
	    notifyMessageAddedListeners(added);
	}
    }

    /**
     * Removes the messages flagged DELETED, writes the file anew and
     * returns their former numbers.
     */
    public synchronized int[] expunge() throws MessagingException {
	if (!isOpen())
	    throw new FolderClosedException(this);
	if (mode != READ_WRITE)
	    throw new MessagingException("Folder is read-only");
	Vector kept = new Vector(), gone = new Vector();
	int[] nums = new int[messages.size()];
	int n = 0;
	for (int i = 0; i < messages.size(); i++) {
	    Message m = (Message)messages.elementAt(i);
	    if ((m.getFlags() & Message.DELETED) != 0) {
		m.setExpunged(true);
		gone.addElement(m);
		nums[n++] = i + 1;
	    } else {
		m.setMessageNumber(kept.size() + 1);
		kept.addElement(m);
	    }
	}
	messages = kept;
	if (n > 0 || changed())
	    rewrite();
	int[] res = new int[n];
	System.arraycopy(nums, 0, res, 0, n);
	if (n > 0) {
	    Message[] removed = new Message[n];
	    gone.copyInto(removed);
	    notifyMessageRemovedListeners(removed);
	}
	return res;
    }

    /**
     * Re-declared so that FileMessage (same package) can report its flag changes.
     */
    protected void notifyFlagChangedListeners(Message msg, int flags) {
	super.notifyFlagChangedListeners(msg, flags);
    }

    // the name of this folder as a directory, with a trailing separator
    private String dirName() {
	if (fullName.length() == 0
	    || fullName.charAt(fullName.length() - 1) == File.separatorChar)
	    return fullName;
	return fullName + File.separatorChar;
    }

    private boolean changed() throws MessagingException {
	for (int i = 0; i < messages.size(); i++) {
	    FileMessage m = (FileMessage)messages.elementAt(i);
	    if (m.modified || m.getFlags() != m.origFlags)
		return true;
	}
	return false;
    }

    /**
     * Writes every message of the open folder to the file; messages whose
     * flags changed first get their Status header brought up to date.
     */
    private void rewrite() throws MessagingException {
	ByteArrayOutputStream bos = new ByteArrayOutputStream();
	try {
	    for (int i = 0; i < messages.size(); i++) {
		FileMessage m = (FileMessage)messages.elementAt(i);
		if (m.getFlags() != m.origFlags)
		    m.saveChanges();
		m.putFileByteStream(bos);
	    }
	    FileOutputStream out = new FileOutputStream(file.getPath());
	    try {
		bos.writeTo(out);
	    } finally {
		out.close();
	    }
	} catch (MessagingException mex) {
	    throw mex;
	} catch (Exception ex) {
	    throw new MessagingException(ex.toString());
	}
	for (int i = 0; i < messages.size(); i++) {
	    FileMessage m = (FileMessage)messages.elementAt(i);
	    m.origFlags = m.getFlags();
	}
    }

    // builds FileMessages from mbox bytes and numbers them after the present ones
    private void addMessages(byte[] b) throws MessagingException {
	Vector bounds = split(b);
	for (int i = 0; i < bounds.size(); i += 2) {
	    int s = ((Integer)bounds.elementAt(i)).intValue();
	    int e = ((Integer)bounds.elementAt(i + 1)).intValue();
	    FileMessage m;
	    try {
		m = new FileMessage(this, new ByteArrayInputStream(b, s, e - s),
				    mode == READ_WRITE);
	    } catch (IOException ex) {
		throw new MessagingException(ex.toString());
	    }
	    m.setMessageNumber(messages.size() + 1);
	    messages.addElement(m);
	}
    }

    /**
     * Finds the messages of an mbox file: start and end offsets, in pairs.
     * Each starts at its "From " line; the empty line before the next "From "
     * line is a separator, not part of the message. A Content-Length header
     * whose end lands on the next message (or the file end) is trusted.
     */
    static Vector split(byte[] b) {
	Vector v = new Vector();
	int pos = 0;
	while (pos < b.length && (b[pos] == '\n' || b[pos] == '\r'))
	    pos++;
	while (pos < b.length) {
	    int start = pos, end = -1, next = b.length;
	    // header block: from the line after "From " to the first empty line
	    int cl = -1, q = lineEnd(b, pos);
	    while (q < b.length && !blank(b, q)) {
		int e = lineEnd(b, q);
		String line = new String(b, q, e - q, java.nio.charset.StandardCharsets.ISO_8859_1);
		if (line.regionMatches(true, 0, "Content-Length:", 0, 15)) {
		    try {
			cl = Integer.parseInt(line.substring(15).trim());
		    } catch (NumberFormatException ex) {
		    }
		}
		q = e;
	    }
	    int body = q < b.length ? lineEnd(b, q) : q;
	    int p = body + cl;
	    if (cl >= 0 && p <= b.length) {
		if (p == b.length || isFrom(b, p)) {
		    end = next = p;
		} else if (b[p] == '\n' && (p + 1 == b.length || isFrom(b, p + 1))) {
		    end = p;
		    next = p + 1;
		}
	    }
	    for (q = body; end < 0 && q < b.length; q = lineEnd(b, q)) {
		if (q >= 2 && b[q - 1] == '\n' && b[q - 2] == '\n' && isFrom(b, q)) {
		    end = q - 1;
		    next = q;
		}
	    }
	    if (end < 0) {
		end = b.length;
		if (end - 2 >= start && b[end - 1] == '\n' && b[end - 2] == '\n')
		    end--;
	    }
	    v.addElement(Integer.valueOf(start));
	    v.addElement(Integer.valueOf(end));
	    pos = next;
	}
	return v;
    }

    private static int lineEnd(byte[] b, int q) {
	while (q < b.length && b[q] != '\n')
	    q++;
	return q < b.length ? q + 1 : q;
    }

    private static boolean blank(byte[] b, int q) {
	return b[q] == '\n' || (b[q] == '\r' && q + 1 < b.length && b[q + 1] == '\n');
    }

    private static boolean isFrom(byte[] b, int p) {
	return p + 5 <= b.length && b[p] == 'F' && b[p + 1] == 'r' && b[p + 2] == 'o'
	    && b[p + 3] == 'm' && b[p + 4] == ' ';
    }

    /**
     * Copies a message, writing ">From " for body lines that start with
     * "From ", so that they cannot be taken for the start of a message.
     */
    private static void escapeFrom(byte[] b, ByteArrayOutputStream out) {
	boolean body = false;
	for (int q = 0; q < b.length; ) {
	    int e = lineEnd(b, q);
	    if (body && isFrom(b, q))
		out.write('>');
	    else if (blank(b, q))
		body = true;
	    out.write(b, q, e - q);
	    q = e;
	}
    }

    // the "From sender date" line that starts a message in an mbox file
    private static String fromLine(Message msg) throws MessagingException {
	Address[] from = msg.getEnvelope().getFrom();
	String sender = (from != null && from.length > 0 && from[0].getAddress() != null)
	    ? from[0].getAddress() : System.getProperty("user.name");
	return "From " + sender + " "
	    + new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy", Locale.US).format(new Date()) + "\n";
    }
}
