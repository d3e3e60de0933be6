package sunw.jdt.mail.applet;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import sunw.jdt.mail.Envelope;
import sunw.jdt.mail.Folder;
import sunw.jdt.mail.Message;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.Store;
import sunw.jdt.mail.comp.util.FolderCache;
import sunw.jdt.mail.comp.util.PropertyDef;
import sunw.jdt.mail.event.FolderClosedEvent;
import sunw.jdt.mail.event.FolderClosedListener;
import sunw.jdt.mail.internet.MimeMessage;
import sunw.jdt.mail.search.HeaderTerm;
import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.util.props.JDTPropertyChangeEvent;
import sunw.jdt.util.props.JDTPropertyChangeListener;

/**

	Trash monitor provides the following services:

	1. collects the trash of a set of mail stores.
	2. removes the trash after n [ MIN_RETAIN_DAYS ] days
	3. notifies the user each time the trash has been purged.
*/

public class TrashMonitor implements Runnable {


	/* seconds before removing messages from the trash */
	long			msgRetainDuration;

	/* collection frequency in millis */
	private long		frequency;

	/* next scheduled collection date */
	private Date nextCollectionDate;

	/* the shortest interval tolerated */
	private static final int MIN_COLLECTION_INTERVAL = 2 * 60 * 1000;

	/* work thread */
	Thread			thread = null;

	/* list of Trash Mail.Store(s) */
	Vector			stores = new Vector();

	/* registered listeners */
	Vector			listeners = new Vector();

	/**
	 * Property key for the retention period in days; 10 is used when it is unset.
	 */
	public static final String  MIN_RETAIN_DAYS = "mailview.trash.retain";

	/* property listener to control retain duration */
	JDTPropertyChangeListener propController = new JDTPropertyChangeListener() {
		public void jdtPropertyChange(JDTPropertyChangeEvent pe) {
			// Skips the update when the day count is unchanged. For example, 864000 seconds /
			// 86400 = 10 days.
			if (MailResource.getIntProp(MIN_RETAIN_DAYS, 10) == msgRetainDuration / (24*60*60)) {
				return;
			}
			setMessageRetainDuration(MailResource.getIntProp(MIN_RETAIN_DAYS, 10));
			try {
				// notify() needs the TrashMonitor monitor. If the caller does not hold it, the
				// exception is swallowed and the new duration applies at the next wake-up.
				TrashMonitor.this.notify();
			}
			catch (IllegalMonitorStateException e) {
			}
		}
	};

	public TrashMonitor() {
		setMessageRetainDuration(MailResource.getIntProp(MIN_RETAIN_DAYS, 10));
	}

	/**
	 * start the presentation
	 */
	public synchronized void start() {
		// A retention of zero or fewer days never starts the collector.
		if (thread == null & msgRetainDuration > 0) {
			MailResource.props.addJDTPropertyChangeListener(propController);
			thread = new Thread(this);
			thread.setName("HJV-MailView-TrashCollector");
			thread.start();
		}
	}

	/**
	 * stop the presentation
	 */
	public synchronized void stop() {
		if (thread != null) {
			MailResource.props.removeJDTPropertyChangeListener(propController);
			thread.stop();
			thread = null;
		}
	}


	protected void setMessageRetainDuration(int retain) {
		// Retention is kept in seconds, so 10 days is 864000. The collection frequency is always
		// one day (86400000 ms), whatever the retention.
		msgRetainDuration = retain * (24 * 60 * 60);
		frequency = 24 * 60 * 60 * 1000;
	}


	/**
	 * get the remaining collection interval before next collection.
	 *
	 */
	protected long getRemainingCollectionInterval() {

		// First wait: a full day when no collection is scheduled, the time left when one is
		// pending, and 2 minutes when one is overdue. It is never less than 2 minutes.
		long remain = frequency;
		Date now = new Date();

		if (nextCollectionDate != null) {
			if (nextCollectionDate.after(now)) {
				// still some time before next collection
				remain = nextCollectionDate.getTime() - now.getTime();
			}
			else {
				// put collection on a small fixed delay to allow for
				// some useful work.
				remain = MIN_COLLECTION_INTERVAL;
			}
		}
		// force minimum
		remain = Math.max(remain, MIN_COLLECTION_INTERVAL);
		// next collection date
		nextCollectionDate = new Date(now.getTime() + remain);
		System.out.println("The trash will be collected in (mins): "+ (remain/(60*1000)));
		return remain;
	}

	/**
	 * get the new collection interval after an attempted collection
	 *
	 */
	protected long getNewCollectionInterval() {
		// After each collection the next one is always a full frequency away.
		long remain = frequency;
		Date now = new Date();
		remain = Math.max(remain, MIN_COLLECTION_INTERVAL);
		// next collection date
		nextCollectionDate = new Date(now.getTime() + remain);
		System.out.println("The trash will be collected in (mins): "+ (remain/(60*1000)));
		return remain;
	}

	/**
	 * runnable support
	 */
	public synchronized void run() {

		// run() holds the monitor for its whole life. wait() releases it, which lets checkTrash
		// and notify() callers get in.
		try {
			// initial collection time could be > 0
			wait(getRemainingCollectionInterval());
			while (thread != null) {
				checkTrash();
				wait(getNewCollectionInterval());
			}
		}
		catch (InterruptedException ex) {
			thread = null;
		}
	}

	/**
	 * collect trash for all stores
	 */
	public synchronized void checkTrash() {
		// With no stores, no status message is shown either.
		if (stores.size() <= 0)
			return;

		showStatus("mailview.trash.collection.start.msg");

		Enumeration enu = ((Vector) stores.clone()).elements();
		while (enu.hasMoreElements())
			checkTrash((Store)enu.nextElement());

		showStatus("");
	}

	/**
	 * collect trash for a given store
	 */
	protected synchronized void checkTrash(Store store) {
		Folder folder;

		try {
			// The trash folder is looked up by its configured name. A store whose folder is
			// missing or fails is skipped.
			folder = FolderCache.getCache().getCachedFolder(store, PropertyDef.getDeletedName(store, MailResource.props), false);
			if (folder == null) {
				return;
			}
		}
		catch (MessagingException ex) {
			return;
		}

		// Locking the cached folder keeps other users of the same instance out while it is opened
		// and purged.
		synchronized (folder) {
			emptyFolder(folder);
		}
	}

	protected void emptyFolder(Folder f) {

		// A folder that is already open is skipped, and no notice is appended this round.
		if (f.isOpen())
			return;

  		try {
			f.open(Folder.READ_WRITE);
		}
		catch (Exception ee) {
			return;
		}

		// get the latest message beyond the retention period header
		// we use trash collection notices to keep track of when the
		// trash was last collected

		Date oldestDate = new Date(new Date().getTime() - (msgRetainDuration * 1000));

		// Collection notices act as markers. Everything numbered up to the newest notice older
		// than the cutoff is removed, and that includes the notice itself.
		Message oldMsg = getLatestExpiredMessage(oldestDate, f);
		int purged = (oldMsg != null)? 1 : 0;

		if (purged == 1) {
			markOlderMessagesDeleted(oldMsg, f);
			purged = expungeTrashFolder(f);
		}

		try {
			f.close(false);
		}
    		catch (Exception ee) {
		}

		// A notice is appended even when nothing was purged, so the next rounds have a fresh
		// marker.
		appendCollectionMessage(purged, new Date(), f);
	}

	protected Message getLatestExpiredMessage(Date cutoffDate, Folder f) {
		// create a header term to match all collection notice headers
		HeaderTerm term = new HeaderTerm(HEADER, HEADERVAL);

		try {
			// Message numbers start at 1, so 0 means no notice qualified. A notice whose envelope
			// or date cannot be read is skipped.
			int latest = 0;
			int[] ids = f.search(term);

			// look only at messages BEFORE the cutoff date
			for (int j = 0; j < ids.length; j++) {
				try {
					Message msg = f.getMessage(ids[j]);
					Date sent = msg.getEnvelope().getSentDate();
					if (ids[j] > latest && sent.before(cutoffDate)) {
						latest = ids[j];
					}
				}
				catch (MessagingException ex) {}
				catch (NullPointerException ex) {}
			}
			if (latest <= 0)
				return null;

			return f.getMessage(latest);
		}
		catch (MessagingException ex) {
			return null;
		}
		catch (NullPointerException pe) {
			return null;
		}
	}

	/**
	 * mark messages up to the given one as deleted
	 */
	protected int markOlderMessagesDeleted(Message msg, Folder f) {
		try {
			int mid = msg.getMessageNumber(); // mid of last purged message
			// Flags the range from 1 to mid inclusive in a single call.
			f.setFlags(1, mid, Message.DELETED, true);
			return mid;
		}
		catch (MessagingException ex) {
			return 0;
		}
		catch (NullPointerException pe) {
			return 0;
		}
	}

	/**
	 * purge old messages from the trash
	 */
	protected int expungeTrashFolder(Folder f) {
		int purgedCount = 0;
		// purge the folder
		try {
			int[] expunged = f.expunge();
			purgedCount = expunged.length;
		}
		catch (MessagingException ex) {
		}
		return purgedCount;
	}

	protected void appendCollectionMessage(int purged, Date now, Folder f) {
		try {
			Message[] msgs = new Message[1];
			msgs[0] = new CollectionMessage(now, purged);
			f.appendMessages(msgs);
		}
		catch (MessagingException me) {
			System.out.println("Unable to append trash collection message:"+ me.getMessage());
		}
	}

	/**
	 * Trash Monitor class support
	 */
	class CollectionMessage extends MimeMessage {

		/**
		 * Every step ignores its own failure. If the envelope cannot be read, the notice has no
		 * marker header and later searches will not find it.
		 */
		CollectionMessage(Date now, int purgeCount) {

			Envelope e = null;
			try {
				e = getEnvelope();
			}
			catch (MessagingException ex) { };

			if (e != null) {
				try {
					e.setSentDate(now);
					e.setHeader(HEADER, HEADERVAL);
					e.setSubject(MailResource.getString("mailview.trash.collection.notice.subject", true));
				}
				catch (MessagingException ex) { };
			}

			String notice;

			// A count of zero or less selects the "nothing collected" body; otherwise the count is
			// put into the text.
			if (purgeCount <= 0)
				notice = MailResource.getString("mailview.trash.nocollection.notice.body", true);
			else
				notice = MailResource.getString("mailview.trash.collection.notice.body", new Object[] { new Integer(purgeCount) }, true);

			try {
				addPart(notice, 0);
			}
			catch (MessagingException mex) { }

			try {
				saveChanges();
			}
			catch (MessagingException ex) { }
		}
	}


	/**
	 * the Folder closed
	 */
	FolderClosedListener trashFolderController = new FolderClosedListener() {

		public synchronized void folderClosed(FolderClosedEvent evt) {
			TrashMonitor.this.notify();
		}
	};

	static final String HEADER = "X-sun-MailViewMessage";
	static final String HEADERVAL = "Trash Collection Notice";

	/**
		Add a store for monitoring.
		@param store	the store to be monitored
	*/
	public void addStore(Store store) {

		// The Vector accepts duplicates, so adding a store twice makes it get checked twice.
		// removeStore removes only one entry.
		stores.addElement(store);
		showTrashNotice(store);
		System.out.println("Monitor trash in: "+ store.getURL());
	}

	/**
		Stop monitoring a store for trash collection.
		@param store	the store to be removed
	*/
	public void removeStore(Store store) {

		stores.removeElement(store);
		System.out.println("Stop monitor of trash in: "+ store.getURL());
	}

	/**
		is this store monitored for trash collection?.
		@param store	the store to be tested
	*/
	public boolean isMonitoredStore(Store store) {

		return stores.contains(store);
	}


	/**
		remove all stores
	*/
	public void removeAllStores() {
		// A new Vector replaces the old one, so a collection already running keeps iterating the
		// old list.
		stores = new Vector();
	}

	private boolean noticeShown = false;
	private void showTrashNotice(Store store) {
		Folder folder;

		try {
			folder = FolderCache.getCache().
				getCachedFolder(store, 
						PropertyDef.getDeletedName(store, MailResource.props),
						false);
			if (folder == null) {
				return;
			}
		} catch (MessagingException ex) {
			return;
		}

		synchronized (folder) {
			// Check if trash folder is empty or not
			try {
				// The folder is opened only if it was closed, and then closed again, so an open
				// folder stays open.
				boolean opened = folder.isOpen();
				if (!opened)
					folder.open(Folder.READ_WRITE);
				boolean empty = folder.countMessages() > 0 ? false : true;
				if (!opened)
					folder.close(false);
				if (empty)
					return;
			} catch (Exception ex) {
				return;
			}
		}

		// Shown at most once per TrashMonitor, only when the trash has messages, and only while
		// TrashNotice has not been seen.
		if (!noticeShown) {

			if (!TrashNotice.getSeen()) {
				int days = MailResource.getIntProp(MIN_RETAIN_DAYS, 10);
				new TrashNotice(days).show();
				noticeShown = true;
			}
		}
	}

	protected void showStatus(String prop) {
		try {
			String str = MailResource.getString(prop, true);
			// Status text appears only when an applet is registered, and errors are ignored.
			if (MailResource.applet == null)
				return;
			MailResource.applet.showStatus(str);
		}
		catch (Exception ex) { }
	}
}
