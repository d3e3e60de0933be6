package sunw.jdt.mail.comp.msgchsr;

import java.io.IOException;
import java.util.Hashtable;

import sunw.jdt.mail.Folder;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.Store;
import sunw.jdt.mail.comp.util.FolderSelection;
import sunw.jdt.mail.comp.util.MessageSelection;
import sunw.jdt.mail.comp.util.Task;
import sunw.jdt.mail.comp.util.TaskController;
import sunw.jdt.mail.event.FolderClosedEvent;
import sunw.jdt.mail.event.FolderClosedListener;
import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.util.misc.Timer2;
import sunw.jdt.util.misc.TimerEvent;
import sunw.jdt.util.misc.TimerID;
import sunw.jdt.util.misc.TimerListener;
import sunw.jdt.util.ui.Notice;

/* The FolderTaskController runs all folder tasks sequentially in its
 * own thread, so that slow operations such as opening, selecting,
 * closing and expunging folders stay off the AWT event thread.
 */
class	FolderTaskController extends TaskController
{
	// Constants used to define tasks
	public static final int TASK_SET_FOLDERVIEW	= 1;
	public static final int TASK_CLOSE_FOLDER	= 2;
	public static final int TASK_EXPUNGE_FOLDER	= 3;

	// helper class that starts after a delay and closes a specified
	// folder when it finishes. abstraction used because we are going
	// to do lots of asynchronous closes.
	class FolderCloseTimer implements TimerListener
	{
		protected Folder	folder;
		protected TimerID	ourID;
		protected int		delay;

		public FolderCloseTimer(Folder folder, int delay)
		{
			this.folder = folder;
			this.delay = delay;
			// The delay is in seconds and Timer2 takes milliseconds. The default of 120 becomes
			// 120000.
			ourID = Timer2.addTimer((TimerListener)this, (this.delay * 1000));
		}

		/**
		 * Restarts the full delay instead of extending the remaining time.
		 */
		public void resetTimer()
		{
			Timer2.removeTimer(ourID);
			ourID = Timer2.addTimer((TimerListener)this, (this.delay * 1000));
		}

		public void removeTimer()
		{
			// Drops the folder reference together with the timer.
			Timer2.removeTimer(ourID);
			ourID = null;
			folder = null;
		}

		/**
		 * This only queues a task. The entry stays in pendingCloses until the task's
		 * cancelCloseFolder call removes it.
		 */
		public void handleTimeExpired(TimerEvent e)
		{
			closeFolder(folder);
		}
	}

	/** Time in seconds to wait before closing a folder after being selected */
	private int closeDelay = MailResource.getIntProp("mailview.folder.close.delay", 120);

	/** A reference back to the Message Chooser instance this is attached to */
	private MessageChooser		mChooser;

	/** List of folders that have been queued for closing. */
	private Hashtable pendingCloses = new Hashtable();

        /**
	 * Selected messages of folders we switched away from, keyed by
	 * folder, so that the selection can be restored when the folder
	 * is reselected. An entry is removed when its folder closes.
	 */
        private Hashtable previousSelectedMessages = new Hashtable(5);

	// constructor
	FolderTaskController(MessageChooser mChooser)
	{
		super("HJV-MailView-FolderTaskController");
		this.mChooser = mChooser;
	}

	// view a folder selection
	public void viewFolderSelection(FolderSelection selection)
	{
		// Make sure that we aren't going to go into the process
		// of closing any of the folders of the selection we
		// are about to make. We should probably also look
		// at the folders in the TaskQueue since they are pending.
		if (selection != null)
		{
			Folder folders[] = selection.getFolders();

			if (folders != null)
			{
				for (int i = 0; i < folders.length; i++)
				{
					cancelCloseFolder(folders[i]);
				}
			}
		}

		// Save away the messages selected for the current folder so that we
		// can restore the list of selected messages when we go back to the
		// folder
		FolderViewData prevFvd = null;
		// The folder and message selection must be captured before the view is cleared below, or
		// the message selection is lost.
		FolderSelection fsel = mChooser.folderView.getFolderSelection();
		if (fsel != null) {
			prevFvd = new FolderViewData(fsel,
					mChooser.folderView.getMessageSelection());
		}

		// set the selection to null, so next time we go, we
		// will not have a selection to display.
		mChooser.folderView.setFolderSelection( null );


		// If we are not doing a deselection, then add a task to set folder view
		if (selection != null && selection.getCurrentFolder() != null)
			addTask(new FolderTask(TASK_SET_FOLDERVIEW, selection, prevFvd));
		else{
			// Do whatever was promised from the previous view,
			// since we are still doing something asynchronously
			discardPreviousView( prevFvd );
		}
	}

	// perform tasks
	protected void doTask(Task task)
	{
		// Tasks of any other class are ignored.
		if (!(task instanceof FolderTask))
			return;

		FolderTask ft = (FolderTask)task;
		switch (ft.getTaskType())
		{
			case TASK_SET_FOLDERVIEW:
				setFolderSelection(ft.fsel, ft.prevFvd);
				break;

			case TASK_CLOSE_FOLDER:
				closeFolderSelection(ft.fsel);
				break;

			case TASK_EXPUNGE_FOLDER:
				expungeFolderSelection(ft.fsel);
			break;
		}
	}

	protected void showFolderCloseStatus(String name)
	{
                String msg = MailResource.getString("mailview.folder.close.msg", new Object[] {name}, true);
                mChooser.showStatus(msg);
	}

	protected void showFolderExpungeStatus(String name)
	{
                String msg = MailResource.getString("mailview.folder.expunge.msg", new Object[] {name}, true);
                mChooser.showStatus(msg);
	}


	protected void showSetFolderViewStatus(String name)
	{
                String msg = MailResource.getString("mailview.folder.change.msg", new Object[] {name}, true);
                mChooser.showStatus(msg);
	}

	// clear status
	protected void clearStatus()
	{
		mChooser.showStatus("");
	}

	/**
	 * Add a folder to be waiting to close.
	 */
	public void addCloseFolder(Folder folder)
	{
		// Only open folders are scheduled. A repeated call restarts that folder's delay, so each
		// folder has at most one timer.
		if ((folder == null) || !folder.isOpen())
			return;

		synchronized(pendingCloses)
		{
			FolderCloseTimer fct = (FolderCloseTimer)pendingCloses.get(folder);

			if (fct != null)
				fct.resetTimer();
			else
			        pendingCloses.put(folder, new FolderCloseTimer(folder, closeDelay));
		}
	}

	/**
	 * Cancel the close of a folder (this call should be made before an
	 * action that uses a folder is made -- such as starting a send.
	 */
	public boolean cancelCloseFolder(Folder folder)
	{
		synchronized(pendingCloses)
		{
			// Returns true only when a close was still pending. The close and expunge tasks depend
			// on this to decide whether to act.
			FolderCloseTimer fct = (FolderCloseTimer)pendingCloses.remove(folder);

			if (fct == null)
				return (false);

			fct.removeTimer();

			return (true);
		}
	}

	/**
	 * Closes a folder by putting on the pending task queue and
	 * kicking off the task queue servicer. this will always be called from
	 * a timer.
	 */
	public void closeFolder(Folder folder)
	{
		FolderSelection fs;
		Folder folders[];

		folders = new Folder[1];
		folders[0] = folder;
		// A single-folder selection with index 0 as the current folder.
		fs = new FolderSelection(folders, 0);

		// If the folder we are closing is inbox, expunge it instead
		// of closing it.
		if (folder.getName().equals("INBOX"))
			addTask(new FolderTask(TASK_EXPUNGE_FOLDER, fs, null));
		else
			addTask(new FolderTask(TASK_CLOSE_FOLDER, new FolderSelection(folders, 0), null));
	}


        /**
         * A listener to remove a folder from the previousSelectedMessages hashtable
         * whenever a folder closes.
         */
        FolderClosedListener previousFolderListener = new FolderClosedListener()
        {
                public void folderClosed(FolderClosedEvent ev)
                {
                        // Events whose source is not a Folder are ignored.
                        Object source = ev.getSource();
                        if (!(source instanceof Folder))
                                return;

                        removePreviousMessageSelection((Folder)source);
                }
	};

        private void addPreviousMessageSelection(Folder folder, MessageSelection msel)
  	{
		// Saved only for open folders. The closed listener removes the entry once the folder
		// closes.
		if ((folder == null) || !folder.isOpen())
			return;

		synchronized(previousSelectedMessages) {
			previousSelectedMessages.put(folder, msel);
			folder.addFolderClosedListener(previousFolderListener);
		}
        }

        void removePreviousMessageSelection(Folder folder)
	{
		if (folder == null)
			return;

                synchronized(previousSelectedMessages) {
			previousSelectedMessages.remove(folder);
			folder.removeFolderClosedListener(previousFolderListener);
		}
        }

	private MessageSelection getPreviousMessageSelection(Folder folder)
	{
		MessageSelection msel = null;
                try {
                        synchronized(previousSelectedMessages) {
                                msel = (MessageSelection)previousSelectedMessages.get(folder);
                        }
                } catch (NullPointerException ex) {
			// A null key makes the hashtable throw; msel stays null.
                }
		return msel;
	}

	/**
	 * Informs me the data in this container is no longer
	 * valid or required. Closes any folders involved,
	 * asynchronously.
	 */
	private void discardPreviousView( FolderViewData prevFvd )
	{
		// A null prevFvd, as when nothing was being viewed, or a null folder list ends in the
		// catch with nothing scheduled.
		try {
			Folder[] prevFolders = prevFvd.fsel.getFolders();
			for (int i = 0; i < prevFolders.length; i++) {
				addCloseFolder(prevFolders[i]);
			}
			// This runs after the folders were scheduled to close. They are still open at this
			// point, because the close is delayed, so the selection is kept.
			addPreviousMessageSelection(prevFvd.fsel.getCurrentFolder(), prevFvd.msel);
		} catch (NullPointerException e) {
		}
	}

	private void setFolderSelection(FolderSelection selection, FolderViewData prevFvd)
	{
		try {
			// Status text is best effort. A null selection or current folder skips it.
			showSetFolderViewStatus(selection.getCurrentFolder().getName());
		} catch (Exception e) {}

		// Clean up anything pertaining to the last thing that was being viewed.
		discardPreviousView( prevFvd );
		// Folders of the new selection must not stay scheduled to close.
		Folder[] newFolders = (selection != null) ? selection.getFolders() : null;
		for (int i = 0; newFolders != null && i < newFolders.length; i++)
			cancelCloseFolder(newFolders[i]);

		Folder current = null;

		// See if we've visited this folder recently and should restore the list of selected messages
		MessageSelection prevsel = null;
		// discardPreviousView ran first. If the same folder is reselected, its message selection
		// was just saved and is restored at once.
		if (selection != null) {
			prevsel = getPreviousMessageSelection(selection.getCurrentFolder());
			if (prevsel != null) {
				// Since we're here, we no longer need to keep the previous selected messages
				removePreviousMessageSelection(selection.getCurrentFolder());
			}
		}

                if (prevsel == null) {
                        mChooser.folderView.setFolderSelection(selection);
                } else {
                        mChooser.folderView.setFolderSelection(selection, prevsel);
                }
                
                if (selection != null)
			current = selection.getCurrentFolder();

		// Watch folders that hold messages.
		if (current != null && !mChooser.controller.folderMonitor.isWatchedFolder(current) && ((current.getType() & Folder.HOLDS_MESSAGES) != 0)) {
			// The watch list is changed only while the monitor is stopped and its lock is held.
			synchronized(mChooser.controller.folderMonitor) {
				mChooser.controller.folderMonitor.stop();
				mChooser.controller.folderMonitor.addWatchedFolder(current); 
				mChooser.controller.folderMonitor.start();
			}
		}

		// Remove the "Reconnect Notice" dialog from the list of outstanding
		// dialogs and dismiss it.  The user has gone to the inbox which
		// will cause a reconnect.
		if (current != null) {
			if (current.getFullName().equals("INBOX")) {
				try {
					Store st = current.getStore();
					// reconnectDialogs is shared through MessageChooser. The lookup and removal
					// are done under its lock.
					synchronized(MessageChooser.reconnectDialogs) {
						Notice dialog = (Notice)MessageChooser.reconnectDialogs.get(st);
						if (dialog != null) {
							dialog.hide();
							MessageChooser.reconnectDialogs.remove(st);
						}
					}
				} catch (MessagingException ex) {
					// If we got a MessagingException, then the Inbox maybe wont have a valid store
					// so we can't do the callback notification thing
				}
			}
		}

		clearStatus();
	}

	private void closeFolderSelection(FolderSelection selection)
	{
		Folder folders[] = selection.getFolders();
		int i;

		if (folders == null)
			return;

		for (i = 0; i < folders.length; i++) {
			// Folders that are already closed are skipped without a status message.
			if (folders[i].isOpen()) {
				showFolderCloseStatus(folders[i].getName());
				// cancelCloseFolder returns false if the folder was reselected after this task was
				// queued. In that case the folder stays open.
				try {
					// Make sure we still want to see this folder closed.
					if (cancelCloseFolder(folders[i])) {
						// Clear our previous folder selection for previous folder if we're
						// really closing the folder.
						removePreviousMessageSelection(folders[i]);
						folders[i].close(true);
					}
				} catch (MessagingException ex) {
					// Each failure shows a notice and the loop carries on with the next folder.
					mChooser.showFolderCloseExceptionNotice(folders[i]);
				} catch (IOException ie) {
					mChooser.showFolderCloseExceptionNotice(folders[i]);
                                } catch (Exception e) {
					mChooser.showFolderCloseExceptionNotice(folders[i]);
				}
			}
		}

		clearStatus();
	}

	private void expungeFolderSelection(FolderSelection selection)
	{
		Folder folders[] = selection.getFolders();
		int i;

		if (folders == null)
			return;

		for (i = 0; i < folders.length; i++)
		{
			if (folders[i].isOpen())
			{
				showFolderExpungeStatus(folders[i].getName());
				// INBOX is expunged instead of closed, so it stays open. Its pending entry is
				// removed until addCloseFolder is called again.
				try
				{
					// Only expunge a folder that is still pending a close.
					if (cancelCloseFolder(folders[i]))
						folders[i].expunge();

				} catch	(MessagingException ex)
				{
					mChooser.showFolderExpungeExceptionNotice(folders[i]);
				} catch (Exception e) {
					mChooser.showFolderExpungeExceptionNotice(folders[i]);
				}
			}
		}

		clearStatus();
	}
}
