package sunw.jdt.mail.nntp;

import java.io.IOException;
import java.util.Vector;

import sunw.jdt.mail.Envelope;
import sunw.jdt.mail.Folder;
import sunw.jdt.mail.Message;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.MethodNotSupportedException;
import sunw.jdt.mail.Store;

public class NNTPFolder extends Folder {

	private int total;
	private String name;
	private int mode;
	private boolean opened = false;
	private Protocol port;		// My dedicated connection to server
	private NNTPStore store;	// My parent
	private NewsGroup ng;	// my status written to newsrc
	private Vector article_cache;	// Articles, indexed by message number - 1.
									// Elements might be null
	private int last_article;	// the highest numbered article

	// Create NNTPFolder from a GROUP response
	protected NNTPFolder(NNTPStore store, GroupInfo info) {
		this.name = info.name;
		this.last_article = info.last;
		this.store = store;
		type = HOLDS_MESSAGES;

		if ((ng = store.rc.getGroup(name)) == null) {
			ng = store.rc.addGroup(name, false);	
											// insert group unsubscribed
		}
		ng.setLast(last_article);
		// Until open, the folder shares the store's connection. open replaces it with a dedicated
		// one.
		port = store.port;
	}

	// Check that the folder is not open
	void checkClosed() throws MessagingException {
		if(opened)
			throw new MessagingException("Folder is Open");
	}

	// Check that the folder is open
	void checkOpen() throws MessagingException {
		if(!opened)
			throw new MessagingException("Folder is not Open");
	}

	// Check that we are in read/write mode
	void checkWritable() throws MessagingException {
		if (opened && mode == READ_WRITE) return;
		throw new MessagingException("Folder is not Writable");
	}

	public Folder[] list(String pattern) throws MessagingException {
		throw new MethodNotSupportedException();
	}

	public String getName() {
		return getFullName();
	}

	public String getFullName() {
		return name;
	}

	public Store getStore() {
		return store;
	}

	public boolean isDirectory() throws MessagingException {
		return false;
	}

	public boolean hasNewMessages() throws MessagingException {
		GroupInfo gi = null;
		try {
			gi = port.group(name);
		} catch (IOException ioex) {
			throw new MessagingException("I/O error");
		}

		// last_article comes from construction, open or the last countMessages. This check does
		// not update it.
		if (gi == null) return false;
		if (gi.last > last_article) return true;
		return false ;
	}

	public synchronized Folder getFolder(String name, boolean create) 
		throws MessagingException {
		throw new MethodNotSupportedException();
	}

	public boolean createDirectory(String name) throws MessagingException {
		throw new MethodNotSupportedException("Cannot create " + name);
	}

	public boolean delete() throws MessagingException {
		throw new MethodNotSupportedException("Deletion not supported");
	}

	public boolean renameTo(String name) throws MessagingException {
		throw new MethodNotSupportedException("Rename not supported");
	}

	public boolean isOpen() {
		return opened;
	}

	public synchronized void open(int mode) 
		throws IOException, MessagingException {
		if (opened)
			throw new MessagingException("Folder is Open");

		this.mode = mode;
	
		// The new connection is registered in the store's folder list, so the store's cleanup can
		// close this folder.
		port = store.getProtocol(this);

		int[] article_ids = null;
		try {
			article_ids = port.listGroup(name);
		} catch (Exception e) {
			openFailure("LISTGROUP Failure for" + name);
		}
		// openFailure always throws, so a null here can only come from listGroup itself.
		total = article_ids == null ? 0 : article_ids.length;
		if (total > 0) last_article = article_ids[total - 1];
		article_cache = new Vector(total);

		// set up dummy Vector of articles
		for (int i = 0; i < total; i++) {
			// Message numbers are 1-based (i + 1). The read state comes from the newsrc entry.
			NNTPArticle m = new 
				NNTPArticle(this, i + 1, article_ids[i], 
					ng.isRead(article_ids[i]));
			article_cache.addElement(m);
		}

		// This is set last, so any earlier exception leaves the folder closed.
		opened = true;
		port.setConnectionOwner(this);
	}

	private void openFailure(String errorstring) throws MessagingException {
		try {
			store.disposeProtocol(port, this);
		} catch (IOException ignore) {
		}
		port = null;
		throw new MessagingException(errorstring);
	}

	public synchronized void close(boolean expunge) {
		if (!opened) return;

		try {
			// A newsrc write failure is only printed, and closing continues.
			store.rc.update();
		} catch (Exception e) {
			System.out.println("newsrc update failed " + e);
		}

		NNTPArticle m;
		for (int i = 0; i < article_cache.size(); i++) {
			if ((m = (NNTPArticle)article_cache.elementAt(i)) != null){
				// Articles lose their folder and port here. Any of them not yet loaded can no
				// longer be fetched.
				m.invalidate();
			}
		}

		try {
			store.disposeProtocol(port, this);
		} catch (Exception e) {
		}

		article_cache = null;

		opened = false;
		// Revert to the store's shared connection, so hasNewMessages still works while closed.
		port = store.port;
	}

	public int countMessages() throws MessagingException {
		checkOpen();

		GroupInfo gi = null;
		try {
			gi = port.group(name);
		} catch (IOException ioex) {
			throw new MessagingException("LIST ACTIVE I/O error");
		}

		// It also turns out that we have a new article
		// Add this to our article_vector (if we have one so far)
		
		if (gi != null && gi.last > last_article) {
			// Find out what the new articles are

			int [] article_ids = null;
			try {
				article_ids = port.listGroup(name);
			} catch (Exception e) {
				throw new MessagingException("LISTGROUP Failure for" + name);
			}

			// Not cheapest algorithm, but will work 

			// find the index where the first new article is.
			int start_index= 0;
			// Find the last article not above the known highest, searching from the end. Newer
			// article ids follow it.
			for (int i = article_ids.length - 1; i >= 0; i--) {
				if (article_ids[i] <= last_article) {
					start_index =  i + 1;
					break;
				}
			}

			// now enter the new articles
			int msgnum = total + 1;
			for (int i = start_index; i < article_ids.length; i++) {
				NNTPArticle m = new 
					NNTPArticle(this, msgnum++, article_ids[i], false);
				article_cache.addElement(m);
			}
			total = article_cache.size();
			last_article = gi.last;
		}
		return total;
	}

	public int countNewMessages() throws MessagingException {
		checkOpen();	
		return super.countNewMessages();
	}

	public int countUnreadMessages() throws MessagingException {
		checkOpen();
		return super.countUnreadMessages();
	}

	public Envelope[] getEnvelopes(int start, int end) 
		throws MessagingException {
		checkOpen();

		// A start past the end is rejected, while end is clipped. With total 10, the range (8, 20)
		// becomes (8, 10).
		if (start > total)
			throw new MessagingException("Out of bounds");
		if (end > total)
			end = total;

		return NNTPArticle.getEnvelopes(this, start, end);
	}

	public Envelope[] getEnvelopes(int msgsets[]) throws MessagingException {
		return NNTPArticle.getEnvelopes(this, msgsets);
	}


	public synchronized Message getMessage(int msgnum) 
		throws MessagingException {
		// msgnum is 1-based and article_cache is 0-based.
		return (NNTPArticle)article_cache.elementAt(msgnum - 1);
	}

	public void insertMessages(int start, Message messages[]) 
		throws MessagingException {
		throw new MethodNotSupportedException("Insert not supported");
	}

	public void appendMessages(Message messages[]) 
		throws MessagingException {
		throw new MethodNotSupportedException("Append not supported");
	}

	// specialized setFlags 
	public void setFlags(int start, int end, int flag, boolean on)
		throws MessagingException {
		checkWritable();
		super.setFlags(start, end, flag, on);	
	}

	public void setFlags(int msgsets[], int flag, boolean on)
                throws MessagingException {
		checkWritable();
		super.setFlags(msgsets, flag, on);
	}

	public int[] getFlags(int start, int end)
		throws MessagingException {
		checkOpen();
		return super.getFlags(start, end);
	}
	
	public int[] getFlags(int msgsets[])
		throws MessagingException {
		checkOpen();
		return super.getFlags(msgsets);
	}

	public boolean copyMessages(int start, int end, Folder dest) 
		throws MessagingException {
		throw new MethodNotSupportedException("Copy not supported");
	}

	public boolean copyMessages(int msgsets[], Folder dest) 
		throws MessagingException {
		throw new MethodNotSupportedException("Copy not supported");
	}

	public int[] expunge() throws MessagingException {
		throw new MethodNotSupportedException("Expunge not supported");
	}

	// Methods to be accessed by others in package:
	//

	Protocol getProtocol() {
		return port;
	}

	void setRead(int number, boolean read) {
		// ng is set in the constructor, normally from the newsrc entry.
		if (ng != null)
			ng.setRead(number, read);
	}
}
