/*
 * Shows one mail folder's message headers in a HeaderList that fills the panel, and reports
 * selection and count changes to two separate listener lists. setFolderSelection passes the folder
 * to setFolder, which opens it (read-write first, then read-only), registers the controller for
 * flag changes, and loads rows through updateHeaderList. updateHeaderList either reloads every
 * header or appends only messages added since the last call, then picks a message to select.
 * Selections from the list arrive through itemStateChanged and go out as SelectionEvents, while
 * count updates go out as UPDATE_COUNTS FolderViewEvents. Most public methods synchronize on the
 * view, so these steps do not interleave across threads.
 */
package sunw.jdt.mail.comp.folder;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import sunw.jdt.mail.Folder;
import sunw.jdt.mail.Message;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.Store;
import sunw.jdt.mail.comp.msgchsr.MessageChooser;
import sunw.jdt.mail.comp.util.FolderSelection;
import sunw.jdt.mail.comp.util.MessageSelection;
import sunw.jdt.mail.comp.util.SelectionEvent;
import sunw.jdt.mail.comp.util.SelectionListener;
import sunw.jdt.mail.ui.ExceptionNotice;
import sunw.jdt.mail.ui.HeaderList;
import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.util.ui.ManagedDialog;
import sunw.jdt.util.ui.MultiColumnList;

/**
 * A GUI component that displays and gathers input on a folder
 *
 */

public class FolderView extends Panel
  implements ItemListener {
  String label;

    String name;
    Message selectedMsg;
    int messageCount;
	
    Folder folder;
    Store store;
    /**
     * True when the folder was already open or opened READ_WRITE; false after the read-only
     * fallback, a failed open or when there is no usable folder.
     */
    boolean readWriteAccess = false;
    /**
     * One controller per view; it is registered for property changes in the constructor and for
     * flag changes on whichever folder is current.
     */
    FolderDisplayController controller;
    MessageChooser msgchsr;

    /*
     * Internal variable storing the maximum size of undelete queue.
     */
    public static final int MAX_UNDELETE = MailResource.getIntProp("mailview.undelete.stacksize", 15);

    /**
     * Assigned in setupGUI; addItemListener and removeItemListener do nothing while it is null.
     */
    protected HeaderList headerList;

    public FolderView() {
	this(null, null);
    }

    public FolderView(MessageChooser msgchsr, Properties props) {
	this.msgchsr = msgchsr;
	controller = new FolderDisplayController(this);

      setupGUI();
      updateMessageCountLabel();
      MailResource.props.addJDTPropertyChangeListener(controller);
    }

    protected void setupGUI() {
      // Removing old children lets setupGUI run again and replace the header list, not stack a
      // second one beside it.
      removeAll();

      GridBagLayout gridbag = new GridBagLayout();
      GridBagConstraints c = new GridBagConstraints();
      setLayout(gridbag);

      /* message header list */
      c.fill = GridBagConstraints.BOTH;
      c.anchor = GridBagConstraints.CENTER;
      c.weightx = 1.0;
      c.weighty = 1.0;
      c.gridwidth = GridBagConstraints.REMAINDER;
      c.gridheight = GridBagConstraints.REMAINDER;
      headerList = new HeaderList();
      addItemListener(this);
      gridbag.setConstraints(headerList, c);
      add(headerList);
    }

    /**
     * Add an ItemListener
     */
    public synchronized void addItemListener(ItemListener l) {
      if (headerList != null)
	headerList.addItemListener(l);
    }

    /**
     * Remove an ItemListener
     */
    public synchronized void removeItemListener(ItemListener l) {
      if (headerList != null)
	headerList.removeItemListener(l);
    }

    /**
     * Swaps the displayed folder. It moves the flag listener from the old folder to the new one
     * and resets the counters before loading headers.
     */
    private synchronized void setFolder(Folder folder, MessageSelection msgsel) {
      if (this.folder != null)
	this.folder.removeFlagChangedListener(controller);

      this.folder = folder;

      Store store = null;
      // With a null folder getStore throws; the catch leaves store null, so the else branch
      // empties the list instead of failing.
      try {
	store = folder.getStore();
      } catch (Exception ex) {
      }

      // Zeroing the count makes the next updateHeaderList see the folder as shrunk or grown from
      // zero, which forces a full reload, not an incremental append.
      messageCount = 0;
      readWriteAccess = false;

      if (folder != null && store != null &&
	  store.isConnected() &&
	  (folder.getType() & Folder.HOLDS_MESSAGES) != 0) {
	// Holding the folder's lock keeps the isOpen check and the open call together against other
	// code that locks the same folder.
	synchronized (folder) {
	  if (folder.isOpen()) {
	    readWriteAccess = true;
	  } else {
	    // try read-write first, fall back to read-only
	    try {
	      folder.open(Folder.READ_WRITE);
	      readWriteAccess = true;
	    } catch (Exception ex) {
	      try {
		folder.open(Folder.READ_ONLY);
		readWriteAccess = false;
	      } catch (Exception ex2) {
		System.out.println("Unable to open the folder.");
		ex2.printStackTrace();
		((ManagedDialog) new ExceptionNotice("mailview.folder.error.show")).show();
		// After both open modes fail, the reconnect dialog of the chooser is turned off; setup of
		// the list then continues below.
		if (msgchsr != null)
		  msgchsr.setShowReconDialog(false);
	      }
	    }
	  }
	}

	this.folder.addFlagChangedListener(controller);
	((MultiColumnList) headerList).resetTitle();
	headerList.clearHeaders();
	headerList.setFolder(folder);
	updateHeaderList(msgsel);

      } else {
	headerList.clearHeaders();
	headerList.setFolder(null);
	updateMessageCountLabel();
	// Listeners receive an empty MessageSelection rather than null, so they never need a null
	// check for "nothing selected".
	sendSelectionEvent(new SelectionEvent(this,
					      new MessageSelection(null, 0)));
      }
    }

    public synchronized String getLabel() {
      return label;
    }

    public synchronized void setLabel(String name) {
      label = name;
    }

    public synchronized Message getPrevMessage() {
      return headerList.getPrevMessage();
    }

    public synchronized Message getNextMessage() {
      return headerList.getNextMessage();
    }

    /*
     * Returns the selected message
     */
    public synchronized MessageSelection getMessageSelection() {
      // Only the one remembered message is returned, at index 0; a null result means nothing is
      // selected.
      if (selectedMsg == null)
        return null;
      Message msgs[] = new Message[1];
      msgs[0] = selectedMsg;

      return new MessageSelection(msgs, 0);
    }

  /*
   * Select a message
   */
  public synchronized void setMessageSelection(MessageSelection new_sel) {
    if (new_sel != null) {
      selectedMsg = new_sel.getCurrentMessage();
      headerList.selectHeader(selectedMsg);
    } else {
      selectedMsg = null;
      headerList.deselectHeader();
      // A null argument is replaced by an empty selection so the event sent below always carries a
      // selection object.
      new_sel = new MessageSelection(null, 0);
    }
    updateMessageCountLabel();
    sendSelectionEvent(new SelectionEvent(this, new_sel));
  }

  public synchronized FolderSelection getFolderSelection() {
    Folder[] fa = new Folder[1];
    fa[0] = getFolder();
    return new FolderSelection(fa, 0);
  }
  public synchronized void setFolderSelection(FolderSelection new_sel) {
    setFolderSelection(new_sel, null);
  }
  /**
   * setFolder may already have sent an empty message selection; the folder SelectionEvent is sent
   * after it, so listeners see both, in that order.
   */
  public synchronized void setFolderSelection(FolderSelection new_sel, MessageSelection msgsel) {
    Folder newFolder = null;
    if (new_sel != null)
      newFolder = new_sel.getCurrentFolder();

    setFolder(newFolder, msgsel);
    sendSelectionEvent(new SelectionEvent(this, new_sel));
  }

  public Vector selectionListeners = new Vector();

  public synchronized void addSelectionListener(SelectionListener listener) {
    selectionListeners.addElement(listener);
  }
  public synchronized void removeSelectionListener(SelectionListener listener) {
    selectionListeners.removeElement(listener);
  }
  /**
   * Listeners run on the calling thread while this view's lock is held.
   */
  public synchronized void sendSelectionEvent(SelectionEvent ev) {
    Enumeration listeners = selectionListeners.elements();
    while (listeners.hasMoreElements()) 
      ((SelectionListener) listeners.nextElement()).selectionChanged(ev);
  }

  /**
   * Get the number of messages in this folder
   */
  public synchronized int getMessageCount() {
    return messageCount;
  }

  public synchronized int getHeaderCount() {
    // Counts list rows, which omit DELETED messages, so it can be lower than getMessageCount,
    // which uses the folder's full message count.
    return ((MultiColumnList) headerList).getNumRows();
  }

  public synchronized void markMessages(MessageSelection ms) {
    headerList.markMessages(ms.getMessages());
  }

  public synchronized void clearMarks() {
    headerList.clearMarks();
  }

  public synchronized Message getNextMarkedMessage() {
    return headerList.getNextMarked();
  }
  public synchronized Message getPrevMarkedMessage() {
    return headerList.getPrevMarked();
  }

  private Folder getFolder() {
    return folder;
  }

  public synchronized String getName() {
    return name;
  }
  public synchronized void setName(String name) {
    this.name = name;
  }
  
  /**
   * With opened false this only asks whether a folder is set; with opened true it also asks
   * whether the folder is open.
   */
  public synchronized boolean isOpen(boolean opened) {
    if (folder == null)
      return false;
    
    if (opened)
      return folder.isOpen();
    else
      return true;
  }

  /*
   * Append messages to the folder
   */
  public synchronized void appendMessages(Message[] msgs) throws MessagingException 
  {
    // Needs a folder to be set; with none this throws NullPointerException.
    folder.appendMessages(msgs);
  }

  /*
   * Not supported; always returns false.
   */
  public synchronized boolean moveSelectedMessages(String toFolderName) throws MessagingException, IOException
  {
    return false;
  }

  public synchronized void updateMessageCountLabel() {

    int visible_count;
    int deleted_count;
    int new_count;
    int cur_count;
    int total_headers;

    // Row indices are zero-based, so a selected row 4 is reported as current message 5.
    cur_count = ((MultiColumnList) headerList).getSelectedIndex() + 1;
    if (folder != null) {
      visible_count = ((MultiColumnList) headerList).getNumRows();
    } else {
      visible_count = -1;
    }
    new_count = headerList.getNumNewHeaders();
    // Total is taken equal to visible, so the deleted count computed next is always 0; with no
    // folder both totals are -1.
    total_headers = visible_count;
    deleted_count = total_headers - visible_count;

    dispatchEvent(new FolderViewEvent(this, FolderViewEvent.UPDATE_COUNTS,
			  total_headers, visible_count, new_count, deleted_count,
			  cur_count));
  }

  /**
   * Compares the folder's message count with the last one seen. Growth appends headers for the new
   * messages only; shrinkage, or growth from zero, reloads every header. An unchanged count
   * returns at once without touching the list or the counts.
   */
  public synchronized void updateHeaderList(MessageSelection msgsel) {
    try {
      int currentOldCount = messageCount;
      messageCount = folder.countMessages();
      if (messageCount == currentOldCount) {
	return;
      }

      int firstNewMessage = currentOldCount;
      // Example: 13 messages before and 8 now gives firstNewMessage 0 and a full reload of
      // messages 1 to 8.
      if (messageCount < currentOldCount) {
	firstNewMessage = 0;
      }

      if (firstNewMessage == 0) {
	headerList.clearHeaders();
	headerList.setFolder(folder);
      }
      // Message numbers start at 1, so going from 10 to 13 messages fetches flags for 11 to 13,
      // and flags[0] belongs to message 11.
      int[] flags = folder.getFlags(firstNewMessage + 1, messageCount);
      int firstRecentMessage = -1;
      int firstUnmarkedMessage = -1;
      int firstNewRow = -1;
      int lastNewRow = -1;
      int j = 0;
      // j advances for every message, deleted ones included, so flags[j] stays aligned with
      // message number i.
      for (int i = firstNewMessage + 1; i <= messageCount; i++) {
	// Deleted messages get no header row.
	if ((flags[j] & Message.DELETED) == 0) {
	  headerList.addHeader(i, flags[j]);
	  if (firstNewMessage == 0) {
	    if (firstRecentMessage == -1 && 
		(flags[j] & Message.RECENT) != 0)
	      firstRecentMessage = j;
	    if (firstUnmarkedMessage == -1 && 
		(flags[j] & Message.SEEN) == 0)
	      firstUnmarkedMessage = j;
	  } else {
	    if (firstNewRow == -1)
	      firstNewRow = i;
	  }
	  lastNewRow = i;
	}
	j++;
      }

      // An explicit selection wins. Otherwise a full reload picks the first RECENT message, then the
      // first without SEEN, then the last one added.
      if (msgsel != null && msgsel.getCurrentMessage() != null) {
	Message[] msgs = new Message[1];
	msgs[0] = msgsel.getCurrentMessage();
	setMessageSelection(new MessageSelection(msgs, 0));
      } else if (firstNewMessage == 0) {
	// Select a message
	int selectMessage;
	if (firstRecentMessage >= 0)
	  selectMessage = firstRecentMessage;
	else if (firstUnmarkedMessage >= 0)
	  selectMessage = firstUnmarkedMessage;
	else if (lastNewRow >= 0)
	  selectMessage = lastNewRow - 1;
	else
	  selectMessage = -1;

	if (selectMessage >= 0) {

	  Message[] msgs = new Message[1];
	  msgs[0] = folder.getMessage(selectMessage + 1);
	  setMessageSelection(new MessageSelection(msgs, 0));
	  // Asked after the new selection is set, so the header just before it is scrolled to the top
	  // and the selection shows as the second visible row.
	  Message topmsg = headerList.getPrevMessage();
	  headerList.scrollMessageToTop(topmsg);
	}
      } else if (firstNewRow >= 0 &&
	  ((MultiColumnList) headerList).getSortColumn() < 0) {
	headerList.makeMessagesVisible(firstNewRow, lastNewRow, true);
      }
      updateMessageCountLabel();

      ((MultiColumnList) headerList).repaint();
    } catch (MessagingException ex) {
      // On a folder error the count event and repaint below are skipped, and messageCount keeps
      // whatever countMessages last returned.
      System.out.println("Unable to access the folder");
      ex.printStackTrace();
    }
  }

  public synchronized void itemStateChanged( ItemEvent e) {
    int newState = e.getStateChange();

    switch (newState) {
    // Only SELECTED is handled; a deselection leaves selectedMsg holding the last selected
    // message.
    case ItemEvent.SELECTED:
      selectedMsg = (Message) e.getItem();
      Message[] msgs = new Message[1];
      msgs[0] = selectedMsg;
      sendSelectionEvent(new SelectionEvent(this,
					    new MessageSelection(msgs, 0)));
      updateMessageCountLabel();
      break;
    default:
      break;
    }
  }

  /*
   * FolderView event dispatch methods
   */

  Vector listeners = new Vector();

  public synchronized void addFolderViewListener(FolderViewListener l) {
    listeners.addElement(l);
  }
  public synchronized void removeFolderViewListener(FolderViewListener l) {
    listeners.removeElement(l);
  }
  /**
   * Not synchronized, so it iterates the Vector while other threads may add or remove listeners.
   */
  void dispatchEvent(FolderViewEvent ev) {
    Enumeration e = listeners.elements();
    while (e.hasMoreElements()) {
      FolderViewListener l = (FolderViewListener) e.nextElement();
      l.folderViewUpdated(ev);
    }
  }


  /*
   * Exception notice handling
   */
  protected void showFolderGetErrorNotice() {
    ((ManagedDialog) new ExceptionNotice("mailview.folder.error.get")).show();
  }

  protected void showFolderCreateErrorNotice() {
    ((ManagedDialog) new ExceptionNotice("mailview.folder.error.create")).show();
  }

  protected void showSaveMessageErrorNotice() {
    ((ManagedDialog) new ExceptionNotice("mailview.folder.error.save")).show();
  }

}
