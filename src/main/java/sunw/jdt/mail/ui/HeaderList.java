package sunw.jdt.mail.ui;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.ItemSelectable;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;
import java.util.Vector;

import sunw.jdt.mail.Envelope;
import sunw.jdt.mail.Folder;
import sunw.jdt.mail.Message;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.applet.MailView;
import sunw.jdt.util.ui.DrawableButton;
import sunw.jdt.util.ui.MultiColumnList;

/**
 * HeaderList shows the headers of messages, one row per message.
 * The columns of a row are filled in lazily by a background
 * fetcher thread.
 */


public class HeaderList extends MultiColumnList implements ItemSelectable {

    /**
     * Folder that message numbers refer to; the fetcher thread and the message lookups below both
     * read it.
     */
    Folder folder;

    /**
     * Colon-separated header names, one column each; per-column settings are read under
     * mailview.header.<name>.*. The default gives four columns.
     */
    private final static String defHeaders = "date&flags:from:to:subject";

    /**
     * Number of visible columns
     */
    private int numColumns;
    /**
     * Count of new headers.
     */
    private int newHeaderCount;
    /**
     * Class to derive header values
     */
    private MailHeader[] headerClass;
    /**
     * Initial width of the columns
     */
    protected int[] origColumnWidths;
    /**
     * Default number of visible lines
     */
    public final static int NUM_HEADERS = 4;
    /**
     * Item listener
     */
    protected ItemListener itemListener;

    public HeaderList() {
	// The superclass needs the column count before any field exists, so getNumCols parses the same
	// property again; both must split it the same way or the arrays here won't match the
	// superclass's columns.
	super(MailResource.frame, NUM_HEADERS, getNumCols());

	String headers =
	    MailResource.getStringProp("mailview.headers",
				       defHeaders);
	StringTokenizer stk = new StringTokenizer(headers, ":");

	// An empty property yields zero columns and zero-length arrays.
	numColumns = stk.countTokens();

	Vector columnLabels = new Vector(numColumns);
	int[] columnWidths = new int[numColumns];
	origColumnWidths = new int[numColumns];
	String[] columnHelp = new String[numColumns];
	headerClass = new MailHeader[numColumns];

	for (int i = 0; i < numColumns; i++) {

	    String headerName = stk.nextToken();
	    String label = MailResource.getString("mailview.header." + headerName + ".label", true);
	    String help = MailResource.getString("mailview.header." + headerName + ".help", true);

	    // A missing label falls back to the raw header name, which also sets the default width in
	    // characters.
	    if (label == null) label = headerName;

	    columnLabels.addElement(label);
	    columnHelp[i] = help;

	    // set the number of characters wide to allocate for the column.
	    int defSize = label.length();
	    // Width is counted in characters here; for example, label "subject" with no size property
	    // gives 7.
	    int size =
	      MailResource.getIntProp("mailview.header." + headerName + ".size",
				      defSize);

	    // save this away because we'll need it later. The calculated
	    // column sizes aren't correct if we calculate them too early.
	    origColumnWidths[i] = size;

	    // now, calculate a reasonable guess at the right column width, accounting
	    // for the extra width of padding between columns
	    int width = size * 8; // approximate the width of a character with the
	                          // letter "W", plus an est for column padding
	    width += 4;

	    // A size of 7 gives 7 * 8 + 4 = 60 pixels, an estimate until addNotify measures the real
	    // font.
	    columnWidths[i] = width;

	    // A missing or unloadable class name, a failed instantiation or a class that isn't a
	    // MailHeader all land in the catch, and the column shows the raw header through
	    // HeaderString.
	    String classname =
	      MailResource.getStringProp("mailview.header." + headerName + ".class");
	    try {
		Class c = Class.forName(classname);
		headerClass[i] = (MailHeader) c.newInstance();
	    } catch (Exception e) {
		headerClass[i] = new HeaderString();
		((HeaderString)headerClass[i]).setHeaderName(headerName);
	    }
	}

	setColumnWidths(columnWidths);
	setColumnHelp(columnHelp);
	setColumnLabels(columnLabels);
	// Sorting stays on unless the property holds something other than "true", compared
	// case-insensitively.
	setKeepSorted(MailResource.getStringProp("mailview.keepsorted", "true")
		      .equalsIgnoreCase("true"));
    }

    /**
     * Determine how many columns this object has, so that the constructor
     * can make a superclass call. Sigh.
     */
    private static int getNumCols() {
	String headers =
	  MailResource.getStringProp("mailview.headers",  defHeaders);
	StringTokenizer stk = new StringTokenizer(headers, ":");

	return stk.countTokens();
    }

    /**
     * In order to get the columns the correct width, we need to
     * stall initiailizing them until a Font has already been set
     * for the ListComponent.
     */
    public void addNotify() {
	super.addNotify();

	// Without saved widths or a font there is nothing to measure, so the constructor's estimates
	// stay.
	if (origColumnWidths == null)
	    return;

	Font cFont = getFont();
	if (cFont == null)
	    return;

	Toolkit t = Toolkit.getDefaultToolkit();
	FontMetrics fm = t.getFontMetrics(cFont);
	int charWidth = fm.charWidth('W');
	int len = origColumnWidths.length;

	int[] newWidth = new int[len];

	for (int i = 0; i < len; i++)
	    newWidth[i] = (origColumnWidths[i] * charWidth) + 4;

	setColumnWidths(newWidth);
    }



    /**
     * Appends a new header onto the end of the list. Headers whose
     * flags don't include the seen flag are counted as new.
     */
    public synchronized void addHeader(int messageNumber, int flags) {

	HeaderItem item = new HeaderItem(messageNumber, flags);
	addRow(item);
	// A clear SEEN bit counts the row as new; every path that adds, removes or re-flags a row must
	// adjust newHeaderCount the same way.
	if ((flags & Message.SEEN) == 0)
	    newHeaderCount++;
    }

    /**
     * Inserts a header into the correct place in the number header list.
     *
     * If the list is sorted by a column, then this does the same thing
     * as addHeader, above.
     *
     */
    public synchronized void insertHeader(int messageNumber, int flags) {

        HeaderItem item = new HeaderItem(messageNumber, flags);

	// Rows are placed by message number only when the list isn't held sorted by a column;
	// otherwise the row is appended, as in addHeader.
	if (!getKeepSorted() || getSortColumn() < 0) {
	    boolean added = false;
	    int i = 0;
	    int headerCount = getNumRows();
	    int number;

	    for (i = 0; i < headerCount; i++) {
		
		number = ((HeaderItem)getRow(i)).getMessageNumber();
		// Rows are taken to be in ascending message number. The new row goes before the first
		// larger number, so an equal number lands after it; 6 into 3, 5, 9 goes at index 2.
		if (messageNumber >= number) {
		    continue;
		}
		
		addRow(item, i);
		added = true;
		break;
	    }

	    // No larger number was found, so the row goes last, also for an empty list.
	    if (added == false)
		addRow(item, headerCount);
	} else {
	    addRow(item);
	}
	if ((flags & Message.SEEN) == 0)
	    newHeaderCount++;
    }

    /**
     * Brings a row's flags in line with its message. If the flags have
     * changed, the row's cached columns are dropped and fetched again.
     */
    private void setFlags(HeaderItem item, Message m, int row) {

	// Locks the row, as loadHeader does, so the fetcher can't add columns while flags and cached
	// columns change.
	synchronized(item) {
	    try {

		int headerFlags = item.getFlags();
		int messageFlags = m.getFlags();

		// A loaded row with matching flags is left alone; otherwise its columns are dropped so
		// they are rebuilt with the new flags. A still-empty row is always refetched.
		if (item.size() != 0) {
		    if (headerFlags == messageFlags) return;
		    item.setSize(0);
		}

		// Only a change in the SEEN bit moves newHeaderCount: setting it removes one new header,
		// clearing it adds one back.
		if ((headerFlags & Message.SEEN) != (messageFlags & Message.SEEN)) {
		 
		    if ((messageFlags & Message.SEEN) != 0)
		        newHeaderCount--;
		    else
		        newHeaderCount++;
		}


		item.setFlags(messageFlags);

		int messageNumber = item.getMessageNumber();
		int[] msgs = new int[1];
		msgs[0] = messageNumber;
		// Refetches just this row; a batch the fetcher hasn't picked up yet is replaced.
		fetchHeaders(msgs, row, row);

	    } catch (MessagingException e)  {
		e.printStackTrace();
		return;
	    }
	}
    }


    /**
     * Deletes a header, based on the message that is associated with
     * it.
     */

    public synchronized void deleteHeader(Message m) {
	if (m == null) return;
	
	/*
	 * If the list is scrolled to the bottom, scroll up one line so
	 * that removing a row doesn't leave an empty row at the end.
	 */
	if (getLastVisibleLine() == getNumRows() - 1) {
	    int fvl = getFirstVisibleLine();
	    if (fvl > 0)
		scrollToTop(fvl-1);
	}
	
	int i = rowOf(m);

	if (i >= 0) {
	    HeaderItem h = (HeaderItem) getRow(i);
	    deleteRow(i);

	    // A removed row that lacked SEEN was counted as new, so the count drops with it.
	    if ((h.getFlags() & Message.SEEN) == 0)
		newHeaderCount--;
	}
    }

    /**
     * Clear all headers and reset the count of new headers.
     */
    public synchronized void clearHeaders() {
	clear();
	newHeaderCount = 0;
    }


    /**
     * Change to a different folder.  This assumes that the folder
     * param is not null.  It is up to whoever creates this component
     * and sets the folder to check this.
     */
    public void setFolder(Folder folder) {
	this.folder = folder;
    }

    /**
     * Deselect the selected header
     */
    public void deselectHeader() {
	deselectAll();
    }

    /**
     *
     * Get previous relative to the current message.
     * 
     * @ return null if index has dropped off the top
     *
     */
    public synchronized Message getPrevMessage() {
	int currentIndex = getSelectedIndex() - 1;

	// An index below 0 means there is no row above the selection.
	if (currentIndex < 0)
	    return null;

	try {
	    HeaderItem item = (HeaderItem)getRow(currentIndex);
	    Message result = folder.getMessage(item.getMessageNumber());

	    try {
		// A failure to set SEEN still returns the message.
		if (result.getFlag(Message.SEEN))
		    return result;
		result.setFlags(Message.SEEN, true);
	    } catch (MessagingException e) {}
	    return result;
	} catch (Exception e) {
	    return null;
	}
    }


    /**
     * Gets next relative to the current message
     * 
     * @return null if index has dropped off the bottom
     */
    public synchronized Message getNextMessage() {
	int currentIndex = getSelectedIndex() + 1;

	if (currentIndex-1 < 0)
	    return null;

	try {
	    HeaderItem item = (HeaderItem)getRow(currentIndex);
	    Message result = folder.getMessage(item.getMessageNumber());

	    try {
		if (result.getFlag(Message.SEEN))
		    return result;
		result.setFlags(Message.SEEN, true);
	    } catch (MessagingException e) {}
	    return result;
	} catch (Exception e) {
	    return null;
	}
    }


    /**
     * Get number of new headers in the list
     */
    public int getNumNewHeaders() {
	return newHeaderCount;
    }

    /**
     * Select a Message. The actual mechanism for doing this is to scroll to
     * the item in question, and then select it. 
     *
     * If the selection correponds to a new message that is seen for the first
     * time, then a seen flag is added to it.
     *
     * @param	m	the message to select
     */
    public synchronized void selectHeader(Message m) {
	if (m == null) return;

	int i = rowOf(m);
        if (i >= 0) {
	    if (i < getFirstVisibleLine() || i > getLastVisibleLine())
		scrollTo(i);

	    try {
		// SEEN is set on the message first so that setFlags sees the change, adjusts
		// newHeaderCount and refetches the row's columns.
		if (!m.getFlag(Message.SEEN))
		    m.setFlags(Message.SEEN, true);
	    } catch (MessagingException e) {}

	    setFlags((HeaderItem)getRow(i), m, i);

            select(i);
        }
    }

    /**
     * Scrolls a message to the top of the view. if necessary.
     */

    public synchronized void scrollMessageToTop(Message m) {
	if (m == null) return;

	int i = rowOf(m);
	if (i >= 0)
	    scrollToTop(i);
    }

    /**
     * Scroll a range of messages into visibility.
     * Note that there is no rule that prohibits the range from being larger
     * than can fit visibly.
     *
     * If wantHighlight is set and the selected message is visible, this
     * tries to keep the selected message in view as well.
     */
    public synchronized void makeMessagesVisible(int first, int last, boolean wantHighlight) {
	int firstRow;
	// firstRow and lastRow hold the row indexes of messages first and last; if either is missing
	// nothing happens, and nothing moves if both already show.
	if ((firstRow = rowOf(first)) < 0)
	    return;
	int lastRow;
	if ((lastRow = rowOf(last)) < 0)
	    return;

	int curFirst = getFirstVisibleLine();
	int curLast = getLastVisibleLine();
	if (firstRow >= curFirst && lastRow <= curLast)
	    return;

	int selected = getSelectedIndex();
	if (selected < 0)
	    wantHighlight = false;

	/*
	 * Only try to keep the selection in view if it is currently visible.
	 */
	if (wantHighlight == true &&
	    (selected < curFirst || selected > curLast))
	    wantHighlight = false;

	// Example: numVis 10, visible selection at row 20, range rows 25 to 27: newTop = 27 - 10 + 1 =
	// 18, at most 20, so rows 18 to 27 show both.
	int numVis = getNumVisibleLines();
	if (wantHighlight == true) {
	    int newTop;
	    if (firstRow > selected) {
		if (firstRow - selected <= numVis - 1) {
		    newTop = lastRow - numVis + 1;
		    if (newTop > selected)
			newTop = selected;
			
		    scrollToTop(newTop);
		    return;
		}
	    } else if (lastRow < selected) {
		// Mirror of the case above with the range above the selection; the top is clamped at row
		// 0.
		if (selected - lastRow <= numVis - 1) {
		    newTop = firstRow + numVis - 1;
		    if (newTop < selected)
			newTop = selected;
		    
		    newTop -= (numVis - 1);
		    if (newTop < 0)
			newTop = 0;
		    scrollToTop(newTop);
		    return;
		}
	    } else {
		// Here the selection lies inside the range. If it is more than a screen below the range
		// start, the view ends at the selection; otherwise the rules match the unhighlighted case.
		if (firstRow + numVis - 1 < selected )
		    newTop = selected - numVis + 1;
		else if (lastRow - firstRow + 1 > numVis)
		    newTop = firstRow;
		else if (firstRow < curFirst)
		    newTop = firstRow;
		else if (lastRow > curLast)
		    newTop =  lastRow - numVis + 1;
		else
		    newTop = curFirst;
		    
		scrollToTop(newTop);
		return;
	    }
	    // Reached only when the range and the selection are too far apart to show together; the
	    // view is left as it is.
	    return;
	}

	int newTop;

	// A range taller than the view shows from its start; otherwise scroll just enough to bring the
	// off-screen end into view, or stay put.
	if (lastRow-firstRow+1 > numVis)
	    newTop = firstRow;
	else if (firstRow < curFirst)
	    newTop = firstRow;
	else if (lastRow > curLast)
	    newTop =  lastRow - numVis + 1;
	else
	    newTop = curFirst;
	    
	scrollToTop(newTop);
    }

    /**
     * Returns the selected Message. 
     *
     * If the selection correponds to a new message that is seen for the first
     * time, then a seen flag is added to it.
     * @return	a one-element array holding the selected message, or null
     */
    public synchronized Message[] getSelectedMessages() {
	int currentIndex = getSelectedIndex();

	// Any failure from here on returns null instead of a one-element array.
	try {
	    HeaderItem h = (HeaderItem) getRow(currentIndex);
	    Message[] m = new Message[1];
	    m[0] = folder.getMessage(h.getMessageNumber());

	    try {
		if (!m[0].getFlag(Message.SEEN))
		    m[0].setFlags(Message.SEEN, true);
	    } catch (MessagingException e) {}

	    // Brings the row's flags and newHeaderCount in line with the flag just set.
	    setFlags(h, m[0], currentIndex);

	    return m;
	}catch(Exception e ) {
	    return null;
	}
    }

    /**
     * Sort the headers by the specified column
     */
    public synchronized void sortHeadersByColumn(int column) {
	setSortColumn(column);
	sort();
	// scroll to the selected index, but don't select it again.
	// this routine will scroll to the row that's selected.
	scrollTo(getSelectedIndex());
    }

    /**
     * Restore the order of the headers by message number
     */
    public synchronized void restoreHeaderOrder() {
	// A negative sort column is what insertHeader treats as unsorted, so new rows are again placed
	// by message number.
	sortHeadersByColumn(-1);
    }

    /**
     * Returns true when every row in the range already has columns, and false after queueing a
     * fetch for the empty ones.
     */
    protected boolean supplyData(int firstLine, int lastLine) {
	// Sized before clamping, so it is never smaller than the clamped range needs.
	int[] msgs = new int[lastLine - firstLine + 1];
	int count = 0;

	if (firstLine < 0)
	    firstLine = 0;
	int numRows = getNumRows();
	if (lastLine >= numRows)
	    lastLine = numRows - 1;

	for (int i=firstLine; i <= lastLine; i++) {
	    HeaderItem r = (HeaderItem) getRow(i);
	    // A row with no columns hasn't been loaded yet; only those message numbers are fetched.
	    if (r.size() == 0)
		msgs[count++] = r.getMessageNumber();
	}
	if (count == 0)
	    return true;

	int[] needed = new int[count];

	System.arraycopy (msgs, 0, needed, 0, count);

	// The whole clamped range goes along so the fetcher can pair its envelopes, in order, with the
	// rows that are still empty.
	fetchHeaders(needed, firstLine, lastLine);

	return false;
    }

    /**
     * Delay until fetcher thread exits.
     */
    protected static int FETCHER_EXIT_DELAY = 5000; /* five seconds */

    /**
     * Instead of keeping a thread running all the time, we create a
     * thread only when there is work to be done. It exits once it has
     * been idle for FETCHER_EXIT_DELAY.
     */
    public Thread fetchThread;
    public HeaderFetcher fetcher = new HeaderFetcher();

    /**
     * Only the newest batch matters: one posted while another is in flight makes the older results
     * be thrown away.
     */
    class HeaderFetcher implements Runnable {

	/**
	 * One batch of rows to fill in
	 */
	class FetchItem {
	    int msgs[];
	    HeaderItem[] headers;
	};
	
	/**
	 * Next item we need to fetch
	 */
	FetchItem next;

	/**
	 * Post a new batch, replacing any batch that hasn't been picked
	 * up yet, and wake the fetcher thread.
	 */
	synchronized void nextFetch(int[] msgs, int firstLine, int lastLine) {
	    FetchItem f = new FetchItem();

	    f.msgs = msgs;

	    // Row references are captured now, so a later sort or delete doesn't change which rows
	    // this batch fills.
	    f.headers = new HeaderItem[lastLine - firstLine + 1];

	    for (int i = firstLine; i <= lastLine; i++)
		f.headers[i - firstLine] =
		  (HeaderItem) getRow(i);

	    next = f;
	    synchronized (this) {
		notify();
	    }
	}

	public void run() {
	    boolean repaint;
	    FetchItem f;

	    while (true) {
		try {
		    f = null;
		    /*
		     * Take the pending batch under the lock, so that a
		     * batch posted meanwhile isn't lost.
		     */

		    synchronized (this) {
			f = next;
			next = null;
		    }

		    // Fetched outside the lock so nextFetch can post a newer batch meanwhile.
		    Envelope[] e = folder.getEnvelopes(f.msgs);

		    /*
		     * Drop this batch if a newer one was posted meanwhile.
		     */
		    int k = 0;
		    repaint = false;
		    synchronized (this) {
			if (next != null) continue;
		    }

		    for (int i = 0; i < f.headers.length && k < f.msgs.length; i++) {
			HeaderItem r = f.headers[i];
			// e holds one envelope per row that was empty when the batch was posted, in row
			// order. The row is found by its message number, because an earlier batch may
			// have filled it since.
			if (r.getMessageNumber() == f.msgs[k]) {
			    if (r.size() == 0) {
				repaint = true;
				loadHeader(r, e[k]);
			    }
			    k++;
			}
		    }
		    if (repaint == true)
			repaint();

		    synchronized (this) {
			/*
			 * Exit after an idle delay unless new work arrives.
			 */
			if (next != null) continue;

			// Waits up to FETCHER_EXIT_DELAY milliseconds; the notify in nextFetch ends the wait
			// early.
			wait(FETCHER_EXIT_DELAY);

			if (next != null) continue;

			// Cleared under the fetcher's lock, which fetchHeaders also holds when it decides to
			// start a thread, so a posted batch always gets a thread.
			fetchThread = null;
			
			break;
		    }
		} catch (InterruptedException is) {
		} catch (Exception e) {
		    System.out.println("Exception fetching headers: " + e.getMessage());
		    e.printStackTrace();
		    // Any other failure ends the thread; the next fetchHeaders starts a new one.
		    synchronized (this) {
			fetchThread = null;
		    }
		    break;
		}
	    }
	}
    }

    /**
     * Hands the rows to the fetcher thread, starting it if needed.
     * The headers are loaded asynchronously.
     */
    private void fetchHeaders(int[] msgs, int firstLine, int lastLine) {
	synchronized(getRows()) {
	    fetcher.nextFetch(msgs, firstLine, lastLine);
	}
	
	synchronized(fetcher) {
	    // At most one fetcher thread runs; as a daemon it doesn't keep the VM alive.
	    if (fetchThread == null) {
		fetchThread = new Thread(fetcher);
		fetchThread.setDaemon(true);
		fetchThread.setName("HJV-MailView-HeaderFetcher");
		fetchThread.start();
	    }
	}
    }

    public void loadHeader(HeaderItem r, Envelope e) {
	synchronized(r) {
	    for (int i = 0; i < numColumns; i++) {
		// One value per column, in column order; the row's size then equals numColumns, which
		// marks it as loaded.
		r.addElement(headerClass[i].getHeaderItem(folder, r.getMessageNumber(), r.getFlags(), e));
	    }
	}
    }


    public void actionPerformed(ActionEvent e) {
	if (e.getSource() instanceof DrawableButton) {
	    DrawableButton sourceButton = (DrawableButton) e.getSource();
	    int column = -1;
	    // The column index arrives in the event's modifiers. With sorting kept on, a button that
	    // isn't pressed restores message-number order.
	    if (getKeepSorted() == false || sourceButton.isPressed() == true)
		column = e.getModifiers();
	    
	    if (column >= 0)
		sortHeadersByColumn(column);
	    else
		restoreHeaderOrder();
	}
    }

    public void itemStateChanged(ItemEvent e) {
	// Also sets SEEN on the selected message; with no selection the event's item is null.
	Message[] msgs = getSelectedMessages();
	Message msg = null;

	if (msgs != null) {
	    msg = msgs[0];
	}
		
	ItemEvent mce = null;

	switch(e.getStateChange()) {
	case ItemEvent.SELECTED:
	    mce = new ItemEvent(this, e.getID(), msg, e.getStateChange());
	    break;
	case ItemEvent.DESELECTED:
	    mce = new ItemEvent(this, e.getID(), msg, e.getStateChange());
	    break;
	}

	processItemEvent(mce);
	validate();
    }

    public synchronized void addItemListener(ItemListener l) {
	itemListener = AWTEventMulticaster.add(itemListener, l);	
    }

    public synchronized void removeItemListener(ItemListener l) {
	itemListener = AWTEventMulticaster.remove(itemListener, l);    
    }

    public Object[] getSelectedObjects() {
	return null;
    }

    protected void processItemEvent(ItemEvent e) {
	if (itemListener != null) {
	    itemListener.itemStateChanged(e);
	}
    }

    public void postItemEvent(ItemEvent e) {
        processItemEvent(e);
    }

    /**
     * Mark some Messages.  If a Message is already marked, it stays marked.
     */
    public synchronized void markMessages(Message mailMessages[]) {
	int msgCnt = mailMessages.length;
	int seenCnt = 0;

	// Both loops stop once one match per message has been counted.
	for (int i = 0; i < getNumRows() && seenCnt != msgCnt; i++) {
	    HeaderItem header = (HeaderItem)getRow(i);
 
	    for (int j = 0; j < mailMessages.length && seenCnt != msgCnt; j++) {
		if (header.getMessageNumber() == (mailMessages[j].getMessageNumber())) {
		    header.setMark(true);
		    seenCnt++;
		}
	    }
	}
    }

    /**
     * This unmarks all the Messages.
     */
    public synchronized void clearMarks() {
	for (int i = 0, numRows = getNumRows(); i < numRows; i++) {
	    HeaderItem header = (HeaderItem)getRow(i);
	    header.setMark(false);
	}
    }

    /**
     * Method to find the next marked Message, going downward.  It
     * uses the selection to know where to start looking.  It will
     * wrap around.
     */
    public synchronized Message getNextMarked() {
	int size = getNumRows();
	int markedIndex = getSelectedIndex();

	// The search starts just after the selection and wraps, so the selected row is checked last;
	// with 5 rows and selection 4 the order is 0, 1, 2, 3, 4.
	markedIndex++;
	if (markedIndex == size)
	    markedIndex = 0;
	int i = markedIndex;

	do {
	    HeaderItem header = (HeaderItem)getRow(i);
  
	    if (header.isMarked()) {
		Message returnMsg;
		try {
		    // A marked row whose message can't be fetched ends the search with null.
		    returnMsg = folder.getMessage(header.getMessageNumber());
		} catch (MessagingException me) {
		    returnMsg = null;
		}
		return returnMsg;
	    }
	    i++;

	    if (i == size)
		i = 0;
	} while (i != markedIndex);

        return null;
    }

    /**
     * Method to find the previous marked Message, going upward.  It
     * uses the selection to know where to start looking.  It will
     * wrap around.
     */
    public synchronized Message getPrevMarked() {
	int size = getNumRows();
	int markedIndex = getSelectedIndex();

	// Mirror of getNextMarked going upward; with 5 rows and selection 0 the order is 4, 3, 2, 1,
	// 0.
	markedIndex--;
	if (markedIndex < 0)
	    markedIndex = size - 1;
	int i = markedIndex;

	do {
	    HeaderItem header = (HeaderItem)getRow(i);
  
	    if (header.isMarked()) {
		Message returnMsg;
		try {
		    returnMsg = folder.getMessage(header.getMessageNumber());
		} catch (MessagingException me) {
		    returnMsg = null;
		}
		return returnMsg;
	    }

	    i--;
	    if (i < 0)
		i = size - 1;
	} while (i != markedIndex);

	return null;
    }

    private final int rowOf(Message m) {
      return rowOf(m.getMessageNumber());
    }

    /**
     * Locates a row, given a messageNumber. This routine optimizes by
     * performing a search for the pattern first inside a neighborhood
     * of the current first/last line and then throughout the rest
     * of the list.
     */
    private final int rowOf(int m) {
        int numRows = getNumRows();
	// The window reaches one row past each visible edge, then the rows below it, then those above,
	// so each row is checked once.
	int i = Math.max(0, getFirstVisibleLine() - 1);
	int n = Math.min(numRows - 1, getLastVisibleLine() + 1);

	for (int k = i; k <= n; k++) {
	    if (((HeaderItem)getRow(k)).getMessageNumber() == m)
		return k;
	}

	for (int k = n + 1; k < numRows; k++) {
	    if (((HeaderItem)getRow(k)).getMessageNumber() == m)
		return k;
	}

	for (int k = 0; k < i; k++) {
	    if (((HeaderItem)getRow(k)).getMessageNumber() == m)
		return k;
	}

	return -1;
    }

    /**
     * Get MailView
     */
    public MailView getMailView() {
        Component parent;
        parent = this.getParent();

	MailView mv = null;
        // Walks up the container chain; null when no ancestor is a MailView.
        while (parent != null) {
            if (parent instanceof MailView) {
                mv = (MailView)parent;
                break;
            }
            parent = parent.getParent();
        }
	return mv;
    }
}
