/*
 * Displays one mail message in a scrolling canvas: header lines in a bold sans-serif font at the
 * top, then body text that a background thread reads line by line, tab-expands, optionally wraps
 * and scans for URLs. Every row lives in bodyLines as a LineData, headers first at indices below
 * numHeaderLines, and each row may carry HotLink rectangles in document coordinates (row index
 * times lineHeight). Rows are drawn into an offscreen image that is as tall as the canvas and at
 * least as wide as the widest line; translate shifts y by topLine, and the image is copied to the
 * screen at horizOffset. Mouse press, shift-press and drag set startLine/startX and endLine/endX,
 * which renderHighlight shades and getHighlightedText copies on Ctrl+C, while a click on a link
 * sends a MessageViewEvent through the RichTextArea. setHeaders must run before setText, because
 * processText appends body rows after the numHeaderLines header rows.
 */
package sunw.jdt.mail.ui;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.BufferedReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import sunw.jdt.mail.Address;
import sunw.jdt.mail.Envelope;
import sunw.jdt.mail.MessageViewEvent;
import sunw.jdt.util.ui.ManagedDialog;

/**
 * Runnable so that setText can read the body on its own thread, with run as that thread's body.
 */
class RichTextCanvas extends Canvas implements Runnable {
    /**
     * Header rows sit at indices 0..numHeaderLines-1 and body rows are appended after them;
     * renderText walks this vector under TEXT_LOCK.
     */
    private Vector bodyLines;
    /**
     * Rows added so far, headers included; it grows while the loader runs, so the paint paths
     * clamp to it.
     */
    private int numLines;
    /**
     * Taken from the header font metrics and used as the pitch of every row, header or body.
     */
    private int lineHeight;
    /**
     * Boundary index: rows below it are drawn and measured with headerFont/hfm, and rows at or
     * above it with bodyFont/bfm.
     */
    private int numHeaderLines;
    /**
     * Widest row in pixels; checkDblBuffer widens the offscreen image to it and getLineWidth
     * reports it to the scroller.
     */
    private int longestLineLength;
    private int longestHeaderLength;
    /**
     * Index of the first visible row, copied from the vertical scrollbar by setTopLine.
     */
    private int topLine;
    /**
     * Baseline of row 0: lineHeight minus the header descent.
     */
    private int yLoc;
    /**
     * X position at which the offscreen image is copied to the screen: the negated horizontal
     * scrollbar value.
     */
    private int horizOffset;

    private Font bodyFont;
    private Font headerFont;
    private FontMetrics hfm;
    private FontMetrics bfm;

    private ClipboardOwner defaultClipboardOwner;

    private boolean addressesAreLinks;

    /**
     * Offscreen image that holds the rendered rows; dblg draws into it and realg is the canvas's
     * own graphics.
     */
    private Image dbl;
    private Graphics dblg;
    private Graphics realg;

    private RichTextArea scroller;

    /**
     * A run of spaces at least as wide as longestHeaderLength, used to start the continuation rows
     * of a wrapped address header.
     */
    private String indent;

    private String viewCharset;

    /**
     * Body source for the loader thread; run sets it back to null when loading ends.
     */
    private Reader reader;
    /**
     * Held by renderText while it iterates bodyLines.
     */
    final Object TEXT_LOCK = new Object();
    /**
     * Guards the scrolling flag and is notified on each change, so a thread waiting on it can
     * wake.
     */
    final Object SCROLL_LOCK = new Object();


    ScrollRepeater scrollThread;
    Thread bodyTextThread;

    /**
     * -1 when the drag left the canvas at or above its top, 1 when it left below; set by
     * setDragDirection.
     */
    int dragDirection;
    /**
     * startX/startLine hold the anchor from a mouse press, and endX/endLine hold the moving end
     * from a drag or shift-press; -1 means not set.
     */
    int startX, endX;
    int startLine, endLine;
    boolean scrolling;
    /**
     * When true, paint with resetBG clears the whole offscreen image; when false it clears only
     * the rows being repainted, which is how the selection code erases its old gray.
     */
    boolean blankDblBuff;

    private final static Color BACKGROUND = Color.white;
    private final static Color HIGHLIGHT_COLOR = new Color(200, 200, 200);
    private final static int MARGIN = 2;

    /**
     * Modes for renderHighlight: NEW discards the current extent and EXTEND draws it.
     */
    private final static int NEW = 0;
    private final static int EXTEND = 1;
    /**
     * Width of the strip at the right edge that scrollHorizontal blanks before redrawing.
     */
    private final static int HORIZONTAL_SCROLL_CHUNK = 20;
    /**
     * When numLines first reaches this count, the loader paints the first screen, so text shows
     * before the whole body is read.
     */
    private final static int FLUSH_TO_SCREEN_LIMIT = 100;

    // order is important...
    private final static String[] HEADERS = {
	"Date",
	"To",
	"From",
	"Subject",
	"Cc"
    };

    /**
     * Fonts stay null here; initFontRelatedInfo computes them later, on the first addNotify,
     * setHeaders or setText.
     */
    public RichTextCanvas(RichTextArea scroller) {
	this.scroller = scroller;
	setBackground(BACKGROUND);
	bodyLines = new Vector();
	dbl = null;
	bodyTextThread = null;
	blankDblBuff = true;
	scrolling = false;

	// initialization of resource cached items
	headerFont = null;
	bodyFont = null;

	longestLineLength = 0;
	lineHeight = 0;
	numHeaderLines = 0;
	numLines = 0;
	yLoc = 0;
	topLine = 0;
	horizOffset = 0;
	longestHeaderLength = 0;

	// -1 marks that no selection exists, which haveHighlightOnScreen and getHighlightedText both
	// test.
	startX = -1;
	endX = -1;
	endLine = -1;
	startLine = -1;

	defaultClipboardOwner = new EClipboardObserver();

	addMouseListener(new RTCMouseHandler(this, this));
	addMouseMotionListener(new RTCMotionHandler(this, this));
	addKeyListener(new RTCKeyHandler(this, this));
    }

    /**
     * Once the peer exists getGraphics returns the canvas graphics, so realg is captured here.
     */
    public void addNotify() {
	super.addNotify();
	realg = getGraphics();
	if (bodyFont == null || headerFont == null)
	    initFontRelatedInfo();
    }

    /**
     * The size comes from the last two characters of jdt.heading.font, so a value ending in "12"
     * gives 12; that is then passed as the default to getIntProp for mailview.viewer.fontsize.
     */
    private void initFontRelatedInfo() {
	getParent();
	int fontSize = 14;
	String heading = MailResource.getStringProp("jdt.heading.font");
	if (heading != null)
	    fontSize = Integer.valueOf(heading.substring(heading.length() - 2)).intValue();

	fontSize = MailResource.getIntProp("mailview.viewer.fontsize", fontSize);

	String font = MailResource.getStringProp("mailview.viewer.font",
						 "Monospaced");

	bodyFont = new Font(font, Font.PLAIN, fontSize);
	headerFont = new Font("SansSerif", Font.BOLD, fontSize);

	hfm = Toolkit.getDefaultToolkit().getFontMetrics(headerFont);
	bfm = Toolkit.getDefaultToolkit().getFontMetrics(bodyFont);

	// One row height for both fonts, taken from the header metrics; both fonts are built at the
	// same size.
	lineHeight = hfm.getAscent() + hfm.getDescent() + 1;
	yLoc = lineHeight - hfm.getDescent();

	// compute the longest header length
	String hdrsProp = MailResource.getStringProp("mailview.viewer.headers",
							   null);

	// The widest of the five localized labels; the loop after it also measures each extra header
	// name listed in mailview.viewer.headers, separated by colons.
	for (int i = 0; i < HEADERS.length; i++) {
	    longestHeaderLength = Math.max(longestHeaderLength,
		hfm.stringWidth(MailResource.getString("mailview.viewer.header."
		+ HEADERS[i], true)));
	}

	if (hdrsProp != null) {
	    StringTokenizer st = new StringTokenizer(hdrsProp, ":");
	    while (st.hasMoreTokens())
		longestHeaderLength = Math.max(longestHeaderLength,
		    hfm.stringWidth(st.nextToken()));
	}

	// take into account the space
	longestHeaderLength += hfm.stringWidth("  ");

	// be generous on the indent
	StringBuffer nb = new StringBuffer("     ");
	// Starts at five spaces and grows one space at a time until it is at least longestHeaderLength
	// wide.
	while (hfm.stringWidth(nb.toString()) < longestHeaderLength)
	    nb.append(" ");

	indent = nb.toString();
    }

    /**
     * Address links are on unless mailview.viewer.select.address.launches is "none" (it defaults
     * to "compose"); processHeaders then inserts the header rows at the front of bodyLines.
     */
    public void setHeaders(Envelope hdrs, String subject) {

	// if you are here, you are definitely not starting from scratch
	addressesAreLinks = !(MailResource.getStringProp(
	    "mailview.viewer.select.address.launches", "compose")).equals("none");

	longestLineLength = 0;

	if (bodyFont == null || headerFont == null)
	    initFontRelatedInfo();

	processHeaders(hdrs, subject);
    }

    /**
     * Each call starts a new loader thread over r; the rows it adds go after any header rows that
     * setHeaders already inserted.
     */
    public void setText(Reader r) {

	if (bodyFont == null || headerFont == null)
	    initFontRelatedInfo();

	reader = r;
	bodyTextThread = new Thread(this, "HJV-MailView-RTA.bodyTextThread");
	bodyTextThread.start();
    }

    /**
     * The guy that actually draws the text into the double buffer
     * (Called by bodyTextThread)
     */

    public void run() {
	// Reads the whole body, then paints the visible range again so rows that arrived after the
	// early flush are shown.
	processText(new BufferedReader(reader));

	// paint the remainder of the lines, if any...
	paint(topLine, topLine + getNumVisibleLines(), false);
	if (realg != null && dbl != null)
	    realg.drawImage(dbl, horizOffset, 0, this);

	reader = null;

	// Lets the scroller size its scrollbars from the final row count and width.
	scroller.doLayout();
    }

    /**
     * Leaves the canvas with no rows, no selection and both offsets at zero, and blanks what is on
     * screen.
     */
    public void clear() {

	// kill first...ask questions later :)
	if (bodyTextThread != null && bodyTextThread.isAlive()) {
	    // The loader is interrupted and waited for before bodyLines is emptied, so it cannot add
	    // lines to the cleared vector. Stopping it could leave the AWT lock held while it paints.
	    bodyTextThread.interrupt();
	    try {
		bodyTextThread.join();
	    } catch (InterruptedException ie) {
		ie.printStackTrace();
	    }
	    bodyTextThread = null;
	}

	// Safe only after the join above, since the loader would otherwise append to the vector as it
	// is emptied.
	bodyLines.removeAllElements();
	numHeaderLines = 0;
	longestLineLength = 0;
	numLines = 0;
	topLine = 0;
	horizOffset = 0;
	startX = -1;
	endX = -1;
	endLine = -1;
	startLine = -1;

	// Blanks the offscreen image and copies it out, so the old message disappears at once.
	if (dbl != null && dblg != null) {
	    dblg.setColor(BACKGROUND);
	    dblg.fillRect(0, 0, dbl.getWidth(this), dbl.getHeight(this));
	    realg.drawImage(dbl, 0, 0, this);
	}

	if (bodyFont == null || headerFont == null)
	    return;

	scroller.doLayout();
    }

    public void setCharset(String c) {
	viewCharset = c;
    }

    public int getLineHeight() {
	return lineHeight;
    }

    public int getLineWidth() {
	return longestLineLength;
    }

    public int getNumLines() {
	return numLines;
    }

    /**
     * Counts a partly visible row: with a usable height of 100 and lineHeight 17 it returns 100/17
     * + 1 = 6; a height of one row or less gives 1.
     */
    public int getNumVisibleLines() {
	// leave out the horizontal scrollbar, if it is showing

	int h = scroller.getSize().height;
	if (scroller.getHBar().isVisible())
	    h -= scroller.getHBar().getSize().height;

	if (h <= lineHeight)
	    return 1;
	else
	    return h/lineHeight + 1;
    }

    public int getTopLine() {
	return topLine;
    }

    /**
     * Waits for the loader to finish, so a scroll during loading blocks until the body is fully
     * read, then repaints the visible rows with the background reset.
     */
    public void scrollVertical() {
	try {
	    if (bodyTextThread.isAlive())
		bodyTextThread.join();
	} catch (InterruptedException ie) {
	    ie.printStackTrace();
	}
	int top = setTopLine();
	paint(top, top + getNumVisibleLines(), true);

	// During an auto-scroll drag the selection end follows the view: down moves endLine to the
	// bottom visible row and up moves it to topLine.
	synchronized(SCROLL_LOCK) {
	    if (scrolling)
		if (dragDirection == 1)
		    endLine = top + getNumVisibleLines();
		else
		    endLine = top;
	}

	// renderHighlight does its own copy to the screen, so only the plain path copies here.
	if (haveHighlightOnScreen())
	    renderHighlight(EXTEND);
	else
	    realg.drawImage(dbl, horizOffset, 0, this);
    }

    /**
     * Blanks a HORIZONTAL_SCROLL_CHUNK-wide strip at the right edge, draws the image shifted left
     * by the scrollbar value, and keeps that shift in horizOffset for later copies.
     */
    public void scrollHorizontal() {
	if (scroller == null)
	    return;

	try {
	    if (bodyTextThread.isAlive())
		bodyTextThread.join();
	} catch (InterruptedException ie) {
	    ie.printStackTrace();
	}

	int horiz = scroller.getHBar().getValue();

	Dimension r = getSize();
	realg.setColor(BACKGROUND);
	realg.fillRect(r.width - HORIZONTAL_SCROLL_CHUNK, 0,
		       HORIZONTAL_SCROLL_CHUNK, r.height);

	realg.drawImage(dbl, -horiz, 0, this);
	horizOffset = -horiz;
    }

    private int setTopLine() {
	topLine = scroller.getVBar().getValue();
	return topLine;
    }

    /**
     * Skips the default clear before painting, so the on-screen text does not flicker.
     */
    public void update(Graphics g) {
	paint(g);
    }


    public void paint() {
	paint(topLine, topLine + getNumVisibleLines(), false);
	realg.drawImage(dbl, horizOffset, 0, this);
    }

    /**
     * checkDblBuffer returns true only when it has just created a new, blank image; otherwise the
     * existing image is still good (or could not be made) and is simply copied out.
     */
    public void paint(Graphics g) {
	if (!checkDblBuffer()) {
	    if (bodyLines.size() > 0)
		realg.drawImage(dbl, horizOffset, 0, this);
	    return;
	}

	if (bodyLines.size() == 0)
	    return;

	int startLine = topLine;
	int endLine = topLine + getNumVisibleLines();
	// Clamps the visible range to the rows counted so far; the highlight is drawn before the text
	// so the text lands on top of the gray.
	if (startLine > numLines)
	    return;

	if (startLine < 0)
	    startLine = 0;

	if (endLine > numLines)
	    // numLines is a tad more accurate than bodyLines.size()
	    endLine = numLines;

	if (haveHighlightOnScreen())
	    renderHighlight(EXTEND);

	renderText(startLine, endLine);
	realg.drawImage(dbl, horizOffset, 0, this);
    }

    /**
     * Renders rows startLine through endLine inclusive. With resetBG and blankDblBuff false only
     * those rows are cleared: rows 10..12 with topLine 8 clear from 2*lineHeight, 3*lineHeight
     * tall.
     */
    private void paint(int startLine, int endLine, boolean resetBG) {
	checkDblBuffer();

	if (bodyLines.size() == 0)
	    return;

	if (startLine < 0)
	    startLine = 0;

	if (resetBG) {
	    dblg.setColor(BACKGROUND);
	    if (blankDblBuff)
		dblg.fillRect(0, 0, dbl.getWidth(this), dbl.getHeight(this));
	    else {
		int a = startLine - topLine;
		int b = endLine - topLine;
		dblg.fillRect(0, lineHeight * a,
			      dbl.getWidth(this), (b - a + 1) * lineHeight);
	    }
	}

	renderText(startLine, endLine+1);
    }

    /**
     * endLine is exclusive and is clamped to bodyLines.size(); y values are in document
     * coordinates, and drawString translates them.
     */
    private void renderText(int startLine, int endLine) {
	synchronized(TEXT_LOCK) {
	    if (startLine > numLines || startLine > bodyLines.size())
		return;
	    if (endLine > bodyLines.size())
		endLine = bodyLines.size();

	    for (int i = startLine; i < endLine; i++) {
		LineData ld = (LineData) bodyLines.elementAt(i);
		drawString(ld.getText(), MARGIN, yLoc + i * lineHeight, i);
		if (ld.containsURL())
		    drawURLText(i);
	    }
	}
    }

    /**
     * Re-fetches realg on each call, then builds a new image when there is none, the height
     * changed, or the image is narrower than the widest line; the new width is max(widest line,
     * canvas width) + 4.
     */
    private boolean checkDblBuffer() {
	// if resources are ready, get graphics
	if (realg != null) {
	    realg.dispose();
	    realg = getGraphics();
	}

	Dimension r = getSize();

	if (dbl == null ||
	    r.height != dbl.getHeight(this) ||
	    dbl.getWidth(this) < longestLineLength) {

	    int newWidth = Math.max(longestLineLength, r.width) + 4;

	    try {
		// A zero-height canvas leaves the image untouched and the method returns false.
		if (r.height > 0) {
		    dblg = null;
		    dbl = createImage(newWidth, r.height);
		    dblg = dbl.getGraphics();
		    dblg.setColor(BACKGROUND);
		    dblg.fillRect(0,0,dbl.getWidth(this),dbl.getHeight(this));
		    return true;
		}
	    } catch (OutOfMemoryError nomemory) {
		// On OutOfMemoryError it collects garbage and tries once more, then shows a notice and
		// returns false.
		Runtime.getRuntime().gc();
		try {
		    dbl = createImage(newWidth, r.height);
		    dblg = dbl.getGraphics();
		    dblg.setColor(BACKGROUND);
		    dblg.fillRect(0,0,dbl.getWidth(this),dbl.getHeight(this));
		    return true;
		} catch (OutOfMemoryError reallynomemory) {
		    ((ManagedDialog) new ExceptionNotice("mailview.noMemory")).show();
		    return false;
		}
	    }
	}

	return false;
    }

    /**
     * True when the selected row range, in either order, overlaps the visible rows topLine..btm.
     * If either end is -1, top is negative and there is no selection.
     */
    private boolean haveHighlightOnScreen() {

	int top = Math.min(startLine, endLine);
	int bottom = Math.max(startLine, endLine);
	int btm = topLine + getNumVisibleLines();

	if (top < 0)
	    return false;

       	if ( (topLine >= top && topLine <= bottom) ||
	     (top >= topLine && top <= btm) ||
	     (bottom >= topLine && bottom <= btm))
	    return true;

	return false;
    }


    /**
     * Pixel width of a row plus MARGIN on each side, measured with the font that row is drawn in.
     */
    private int lineWidth(int lineNum) {
        LineData ld = (LineData) bodyLines.elementAt(lineNum);
        String l = ld.getText();
        if (lineNum < numHeaderLines)
	    return hfm.stringWidth(l) + MARGIN*2;
        else
	    return bfm.stringWidth(l) + MARGIN*2;
    }

    /**
     * With y=40, lineHeight 17 and topLine 10 this gives 40/17 + 10 = 12. Division truncates
     * toward zero, so a y between -lineHeight and 0 still maps to topLine.
     */
    private int posToLineNum(int lMouseYPos) {
        return (lMouseYPos/lineHeight) + topLine;
    }

    /**
     * Adds character widths until the sum passes x and returns that character's index, or the row
     * length when x lies beyond the text; with 7-pixel characters, x=15 gives 2.
     */
    private int posToCol(int lMouseXPos, int lineNum) {
        FontMetrics fm;
        if(lineNum < numHeaderLines)
	    fm = hfm;
        else
	    fm = bfm;

        LineData ld = (LineData) bodyLines.elementAt(lineNum);
        String l = ld.getText();
        char chars[] = l.toCharArray();

        int i = 0;
        int lTotalWidth = 0;
        for (i = 0; i < chars.length; i++) {
	    lTotalWidth += fm.charWidth(chars[i]);
	    if (lMouseXPos < lTotalWidth)
		break;
	}
        return i;
    }

    /**
     * Pixel offset of column col: the width of the first col characters plus 1, and 0 for column
     * 0.
     */
    private int colToPos(int col, int lineNum) {
        if (col == 0)
	    return 0;
        LineData ld = (LineData) bodyLines.elementAt(lineNum);
        String l = ld.getText();
        FontMetrics fm;
        if(lineNum < numHeaderLines)
	    fm = hfm;
        else
	    fm = bfm;
        String first = l.substring(0, col);
        return fm.stringWidth(first) + 1;
    }

    /**
     * Shows each address as "address (personal)", or as the bare address when it has no personal
     * name.
     */
    private String[] getFullAddress(Address a[]) {
	int addresses = a.length;
	String[] addrs = new String[addresses];
	for (int i = 0; i < addresses; i++) {
	    String addrStr = a[i].getAddress();
	    String personalStr = a[i].getPersonal();
	    if (personalStr == null)
		addrs[i] = addrStr;
	    else
		addrs[i] = addrStr + " (" + personalStr + ")";
	}

        return addrs;
    }

    /**
     * Lays the label and addresses out greedily across header rows. The wrap width is 90 'W'
     * widths until the scroller has a width of its own, and each emitted row is inserted at
     * numHeaderLines.
     */
    private void layoutHeaderLine(String headerTypePlusFirstAddr, Address a[]) {
	StringBuffer currentLine = new StringBuffer();
	int currentLineWidth = 0;

	// set the wrap width field...this may change
	// because of the action of component managers
	int wrapWidth = hfm.charWidth('W') * 90;
	if (scroller.getSize().width > 0)
	    wrapWidth = scroller.getSize().width;

	String []addrs = getFullAddress(a);
        if (addrs == null)
	    return;

	int numAddresses = addrs.length;
	int lastHeaderLineStart = 0;

        // start with the header label
	currentLine.append(headerTypePlusFirstAddr);
	currentLineWidth = hfm.stringWidth(headerTypePlusFirstAddr);

        for (int i = 0; i < numAddresses; i++) {
	    // When the next address would overflow, the row is written with the addresses from
	    // lastHeaderLineStart up to i-1 (the do-while writes at least one).
	    if (currentLineWidth + hfm.stringWidth(addrs[i]) > wrapWidth) {
		// write header to hold per-word HotLinks
		LineData thisLine = new LineData();
		int j = lastHeaderLineStart;
		do {
		    if (addressesAreLinks) {
			// Link x is the width of the row so far plus MARGIN and y is the row's document top;
			// setHeader makes a click send SELECT_ADDRESS rather than a URL.
			HotLink nl = new HotLink(addrs[j],
				      numHeaderLines,
				      hfm.stringWidth(currentLine.toString()) + MARGIN,
				      numHeaderLines * lineHeight,
				      hfm.stringWidth(addrs[j]),
				      lineHeight);
			nl.setHeader();
			thisLine.addHotLink(nl);
		    }

		    currentLine.append(addrs[j]);

		    // put the delimiters in between the addresses
		    if (j < addrs.length - 1)
			currentLine.append(", ");
		} while (++j < i);

		thisLine.setText(currentLine.toString());
		bodyLines.insertElementAt(thisLine, numHeaderLines);

		numHeaderLines++;
		longestLineLength = Math.max(longestLineLength,
				hfm.stringWidth(currentLine.toString()));
		// Continuation rows start with indent, so their addresses line up under the first one.
		currentLine = new StringBuffer(indent);
		currentLineWidth = hfm.stringWidth(indent);
		lastHeaderLineStart = i;
	    } else
		currentLineWidth +=
		    hfm.stringWidth(addrs[i]) +
		    hfm.stringWidth(", ");
	}

	// write out anything missed in the last line
	LineData thisLine = new LineData();
	// The last row takes the remaining addresses and is written only if any are left.
	for (int i = lastHeaderLineStart; i < addrs.length; i++) {
	    if (addressesAreLinks) {
		HotLink nl = new HotLink(addrs[i],
				      numHeaderLines,
				      hfm.stringWidth(currentLine.toString()) + MARGIN,
				      numHeaderLines * lineHeight,
				      hfm.stringWidth(addrs[i]),
				      lineHeight);
		nl.setHeader();
		thisLine.addHotLink(nl);
	    }

	    currentLine.append(addrs[i]);
	    if (i < addrs.length - 1)
		currentLine.append(", ");
	}

	if (lastHeaderLineStart < addrs.length) {
	    thisLine.setText(currentLine.toString());
	    bodyLines.insertElementAt(thisLine, numHeaderLines);
	    numHeaderLines++;
	    longestLineLength = Math.max(longestLineLength,
					 hfm.stringWidth(currentLine.toString()));
	}
    }

    /**
     * Send our potential hotlinks off to be examined.
     */
    private void processHeaders(Envelope h, String subject) {
	// Rebuilds the header block at the front of bodyLines in the order Date, To, From, Cc,
	// Subject, then the extra headers and a blank row; any exception is printed and the blank row
	// is still added.
	numHeaderLines = 0;
	try {
            Date d = h.getSentDate();
            String date = null;
            if (d != null)
		date = RichTextArea.dateFormatter.format(d);

	    if (date != null) {
		StringBuffer buf = new StringBuffer(
		    MailResource.getString("mailview.viewer.header." + HEADERS[0],
					   true));

		// Pads the label with spaces until it reaches longestHeaderLength, so every header value
		// starts in the same column.
		while (hfm.stringWidth(buf.toString()) < longestHeaderLength)
		    buf.append(" ");

		buf.append(date);
		LineData ld = new LineData(buf.toString());
		bodyLines.insertElementAt(ld, numHeaderLines);

		longestLineLength = Math.max(longestLineLength,
					     hfm.stringWidth(buf.toString()));
		numHeaderLines++;
	    }

	    // attempt proper width computation....layoutHeaderLine will do separately
	    Address[] addrs = h.getRecipients(Envelope.TO);
	    if (addrs != null) {
		StringBuffer buf = new StringBuffer(
		    MailResource.getString("mailview.viewer.header." + HEADERS[1],
					   true));
		while (hfm.stringWidth(buf.toString()) < longestHeaderLength)
		    buf.append(" ");

		layoutHeaderLine(buf.toString(), addrs);
	    }

	    addrs = h.getFrom();
	    if (addrs != null) {
		StringBuffer buf = new StringBuffer(
		    MailResource.getString("mailview.viewer.header." + HEADERS[2],
					   true));
		while (hfm.stringWidth(buf.toString()) < longestHeaderLength)
		    buf.append(" ");

		layoutHeaderLine(buf.toString(), addrs);
	    }

	    addrs = h.getRecipients(Envelope.CC);
	    if (addrs != null) {
		StringBuffer buf = new StringBuffer(
		   MailResource.getString("mailview.viewer.header." + HEADERS[4],
					  true));
		while (hfm.stringWidth(buf.toString()) < longestHeaderLength)
		    buf.append(" ");

		layoutHeaderLine(buf.toString(), addrs);
	    }

	    if (subject != null && subject.length() != 0) {

		// expand tabs BEFORE wrapping
		subject = expandTabs(subject);

		StringBuffer buf = new StringBuffer(
		    MailResource.getString("mailview.viewer.header." + HEADERS[3],
					   true));

		while (hfm.stringWidth(buf.toString()) < longestHeaderLength)
		    buf.append(" ");

                // Returns null when the subject fits in 90 characters or has no usable space, and
                // in either case it is written as one row.
                String[] lines = wrapSubjectLine(subject);
		if (lines != null) { // subject exceeds 90 characters long

		    // set up indent
		    StringBuffer b = new StringBuffer();
                    // b is a run of spaces as wide as the padded label, so the wrapped subject
                    // rows line up under the first.
                    while( hfm.stringWidth( b.toString() )<
			   hfm.stringWidth( buf.toString() ) )
			b.append(" ");

                    // do it to it
                    buf.append(lines[0]);
		    subject = buf.toString();
		    LineData ld = new LineData(subject);
                    bodyLines.insertElementAt(ld, numHeaderLines);

                    longestLineLength = Math.max(longestLineLength,
				  hfm.stringWidth(subject));

		    // Subject URLs are recorded with the header metrics, because this row sits inside the
		    // header block.
		    parseForURLs(subject, MARGIN, numHeaderLines * lineHeight,
				 numHeaderLines, hfm);

		    numHeaderLines++;
                    for (int i = 1; i<lines.length; i++) {
			subject = new StringBuffer(b.toString()).append(lines[i]).toString();
			ld = new LineData(subject);
			bodyLines.insertElementAt(ld, numHeaderLines);
			longestLineLength =
			    Math.max(longestLineLength, hfm.stringWidth(subject));
			parseForURLs(subject, MARGIN, numHeaderLines * lineHeight,
				     numHeaderLines, hfm);
                	numHeaderLines++;
		    }
                }
                // no long lines...pass back subject as is
                else {
		    buf.append(subject);
		    subject = buf.toString();
		    LineData ld = new LineData(subject);
                    bodyLines.insertElementAt(ld, numHeaderLines);

                    longestLineLength = Math.max(longestLineLength,
				     hfm.stringWidth(subject));
		    parseForURLs(subject, MARGIN, numHeaderLines * lineHeight,
				 numHeaderLines, hfm);
		    numHeaderLines++;
		}
	    }

	    // stick remainder of headers below subject line
	    String hdrsProp = MailResource.getStringProp(
		"mailview.viewer.headers", null);

	    // For each colon-separated name that h.getHeaders returns values for, a row of "Name:" is
	    // padded and followed by the values, joined with no separator.
	    if (hdrsProp != null) {
		StringTokenizer st = new StringTokenizer(hdrsProp, ":");
		while (st.hasMoreTokens()) {
		    String tok = st.nextToken();
		    String []tvals = h.getHeaders(tok);
		    if (tvals != null) {
			StringBuffer buf = new StringBuffer(
			    new StringBuffer(tok).append(":").toString());
			while (hfm.stringWidth(buf.toString()) <
			       longestHeaderLength)
			    buf.append(" ");
			for (int i = 0; i < tvals.length; i++)
			    buf.append(tvals[i]);

			longestLineLength = Math.max(longestLineLength,
						     hfm.stringWidth(
							 buf.toString()));
			LineData ld = new LineData(buf.toString());

			bodyLines.insertElementAt(ld, numHeaderLines);
			numHeaderLines++;
		    }
		}
	    }

	} catch (Exception ex) {
	    ex.printStackTrace();
	}

	// put one blank line between the headers and the body
	LineData ld = new LineData(" ");
	bodyLines.insertElementAt(ld, numHeaderLines);
	numHeaderLines++;
        numLines = numHeaderLines;
    }

    /**
     * For each line: expand tabs, optionally wrap (wrapLineIfLong appends the leading pieces
     * itself and returns the rest), track the widest, append, scan for URLs, then count it.
     */
    private void processText(BufferedReader in) {
	try {
	    numLines = numHeaderLines;
	    // Without header rows, any rows left over from before are dropped, so the body starts at
	    // index 0.
	    if (numHeaderLines <= 0)
		bodyLines.removeAllElements();

	    String s = in.readLine();
	    boolean wordwrap = MailResource.getBooleanProp(
		"mailview.viewer.wordwrap", true);

	    while (s != null) {
		s = expandTabs(s);
		if (wordwrap)
		    s = wrapLineIfLong(s);

		int width = bfm.stringWidth(s);
		if (width > longestLineLength)
		    longestLineLength = width;

		LineData ld = new LineData(s);
		bodyLines.addElement(ld);

		// The row must already be in bodyLines because parseForURLs fetches it by index; y is its
		// document top.
		parseForURLs(s, MARGIN, numLines * lineHeight, numLines, bfm);

		numLines++;

		// show that stuff
		if (numLines == FLUSH_TO_SCREEN_LIMIT) {
		    paint(0, getNumVisibleLines(), false);
		    if (realg != null && dbl != null)
			realg.drawImage(dbl, horizOffset, 0, this);
		}

		s = in.readLine();
            }
	} catch (OutOfMemoryError nomemory) {
	    ((ManagedDialog) new ExceptionNotice("mailview.noMemory")).show();
	} catch (Exception e) {
	    e.printStackTrace();
	}

    }

    /**
     * Breaks at the first space at or after index 85, or failing that the last space before 85,
     * and drops the space; a 100-character subject with its first space at 87 splits into 0..86
     * and 88..99.
     */
    private String[] wrapSubjectLine(String s) {
        if (s.length() <= 90)
	    return null;
        else {

            Vector lines = new Vector(2);
            int max;
            while (s.length() > 90) {
                max = s.indexOf(" ", 85);
                if (max == -1)
		    // then we have one horkin long word
		    for (max = 85; max > 0; max--)
			if (s.charAt(max) == ' ')
			    break;
                // No space in 1..85, so the subject cannot be broken and is left whole.
                if (max == 0) //one horkin long word
		    return null;

                lines.addElement(s.substring(0, max));
                s = s.substring(max+1, s.length());
            }
            lines.addElement(s);

            String [] retval = new String[lines.size()];
            for (int i = 0; i < retval.length; i++)
		retval[i] = (String) lines.elementAt(i);

            return retval;
        }
    }

    /**
     * Same break rule as wrapSubjectLine, but each leading piece is appended at once as a body row
     * with its URLs scanned; what remains (90 characters or fewer, or unbreakable) is returned for
     * the caller to append.
     */
    private String wrapLineIfLong(String s) {
	while (s.length() > 90) {
            int max = s.indexOf(" ", 85);
            if (max == -1) {
                // then we have one horkin long word
                // that wasn't broken by the sender,
                // so we must break it for them
                for (max = 85; max > 0; max--) {
		    if (s.charAt(max) == ' ')
			break;
		}
	    }

            if (max == 0) { //one horkin long word
                break;
	    }
            String up = s.substring(0, max);
            if (bfm.stringWidth(up) > longestLineLength)
		longestLineLength = bfm.stringWidth(up);

	    LineData ld = new LineData(up);
            bodyLines.addElement(ld);
	    parseForURLs(up, MARGIN, numLines * lineHeight, numLines, bfm);
	    numLines++;
	    // The early flush from here runs only when header rows exist.
	    if (numLines == FLUSH_TO_SCREEN_LIMIT && numHeaderLines != 0) {
		paint(0, getNumVisibleLines(), false);
		if (realg != null)
		    realg.drawImage(dbl, horizOffset, 0, this);
	    }
	    s = s.substring(max + 1, s.length());
	}
        return s;
    }

    /**
     * Expands tabs to stops every 8 columns. For "ab\tc" the tab sits at column 2, so the gap is 6
     * and c lands at column 8; in "ab\tc\td" the second tab is at output column 9 and gets 7
     * spaces.
     */
    private String expandTabs(String s) {
	if (s.indexOf('\t') != -1) {

	    int spacing = 8;
	    String tl = "        ";
	    int start = 0;
	    int numTabs = 0;
	    int linePos = 0;

	    StringBuffer ret = new StringBuffer(s.length() + spacing);

	    int i = s.indexOf('\t'); // first instance
	    while (i != -1) {
		// Output column of this tab: its input index, plus the spaces already added, minus the
		// tabs they replaced.
		int actualPos = i + linePos - numTabs;
		int gap = spacing - (actualPos % spacing);
		linePos = linePos + gap;
		numTabs++;
		ret.append(s.substring(start, i));
		ret.append(tl.substring(0, gap));
		start = i + 1;
		i = s.indexOf('\t', start);
	    }
	    ret.append(s.substring(start));
	    s = ret.toString();
	}
        return s;
    }

    /**
     * Returns the exclusive end of the URL run that starts at loc; a run that reaches the end of
     * the string stops on the index exception, and a loc at or past the end returns loc itself.
     */
    private int urlEnd(String s, int loc) {
 	int endpos = loc;
	// bounds check
	if (loc >= s.length())
	    return loc;

	char c = s.charAt(endpos);
	try {
	    // while the char is alphanum or http delimiter
	    while ( (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') ||
		    (c >= '0' && c <= '9') || (c == ':') || (c == '/') ||
	            (c == '.') || (c == '_') || (c == '~') || (c == '-') ||
	            (c == '+') || (c == '=') || (c == '%') || (c == '&') ||
	            (c == '#') || (c == '@') || (c == ',') || (c == '?'))
		c = s.charAt(++endpos);

	} catch (StringIndexOutOfBoundsException oob) {
	    // silent exit
	}
	// all url's found MUST end alphanumerically...
	// a final '.' or ',' at the end is most likely punctuation
        if (s.charAt(endpos - 1) == '.' || s.charAt(endpos -1) == ',')
	    endpos--;
     	return endpos;
    }

    // Need: String to search
    // ...x, y coord of beginning of string
    // ...location in bodylines vector (to pass to hotlink)
    private void parseForURLs(String s, int x, int y, int line, FontMetrics fm) {
	int lsl = 0;
	int lineLength = s.length();
	LineData ld = (LineData) bodyLines.elementAt(line);

	for (int i = 0; i < lineLength; i++) {
	    switch (s.charAt(i)) {
	    case 'h':
	    case 'H':
		if (s.regionMatches(true, i, "http://", 0, 7)) {
		    int strEnd = urlEnd(s, i + 7);
		    if (strEnd == i + 7)
			// no matter, didn't get anything substantial
			break;
		    String link = s.substring(i, strEnd);

		    // count x forward past the text before the link
		    if (lsl != i) {
			String a = s.substring(lsl, i);
			x += fm.stringWidth(a);
		    }

		    HotLink nl = new HotLink(link, line, x, y,
			fm.stringWidth(link), lineHeight);
		    ld.addHotLink(nl);
		    x += fm.stringWidth(link);

		    // Puts the scan just past the link, and lsl marks where the following unlinked text
		    // begins.
		    i = strEnd - 1;  // comes back as i + 1 w/ loop
		    lsl = i + 1;
		}
		break;

	    case 'f':
	    case 'F':
		// lets just take care of any gooba ftp, gopher, etc. URL's
		if (s.regionMatches(true, i, "ftp://", 0, 6)) {
		    
		    int strEnd = urlEnd(s, i + 6);
		    if (strEnd == i + 6)
			// no matter, didn't get anything substantial
			break;
		    String link = s.substring(i, strEnd);

		    if (lsl != i) {
			String a = s.substring(lsl, i);
			x += fm.stringWidth(a);
		    }

		    // Stick what's there...
		    HotLink nl = new HotLink(link, line, x, y,
			fm.stringWidth(link), lineHeight);
		    ld.addHotLink(nl);

		    x += fm.stringWidth(link);
		    i = strEnd - 1;
		    lsl = i + 1;
		}
		break;

	    case 'm':  // mailto:
	    case 'M':
		if (s.regionMatches(true, i, "mailto:", 0, 7)) {
		    int strEnd = urlEnd(s, i + 7);
		    if (strEnd == i + 7)
			// no matter, didn't get anything substantial
			break;
		    String link = s.substring(i, strEnd);
		    if (lsl != i) {
			String a = s.substring(lsl, i);
			x += fm.stringWidth(a);
		    }

		    HotLink nl = new HotLink(link, line, x, y,
			fm.stringWidth(link), lineHeight);
		    ld.addHotLink(nl);

		    x += fm.stringWidth(link);
		    i = strEnd - 1;
		    lsl = i + 1;
		}
		break;

	    case 'w':  // www.ibm.com   ---> add http:// to link data
	    case 'W':
		if (s.regionMatches(true, i, "www.", 0, 4)) {

		    // we might be scanning IP's or longer host names
		    // rather than domains starting with www;
		    // if we have one of those, ignore it
		    if (i >= 1) {
			if (s.charAt(i - 1) == '.')
			    break;
		    }

		    int strEnd = urlEnd(s, i + 4);
		    if (strEnd == i + 3)
			// no matter, didn't get anything substantial
			break;

		    String link = s.substring(i, strEnd);
		    if (lsl != i) {
			String a = s.substring(lsl, i);
			x += fm.stringWidth(a);
		    }

		    HotLink nl = new HotLink(link, line, x, y,
			fm.stringWidth(link), lineHeight);
		    ld.addHotLink(nl);

		    x += fm.stringWidth(link);
		    i = strEnd - 1;
		    lsl = i + 1;

		} else if (s.regionMatches(true, i, "wais://", 0, 7)) {
		    int strEnd = urlEnd(s, i + 7);
		    if (strEnd == i + 7)
			// no matter, didn't get anything substantial
			break;
		    String link = s.substring(i, strEnd);
		    if (lsl != i) {
			String a = s.substring(lsl, i);
			x += fm.stringWidth(a);
		    }

		    HotLink nl = new HotLink(link, line, x, y,
			fm.stringWidth(link), lineHeight);
		    ld.addHotLink(nl);

		    x += fm.stringWidth(link);
		    i = strEnd - 1;
		    lsl = i + 1;
		}
		break;

	    case'g':  // gopher (lower case)
	    case'G':  // gopher (upper case)

		if (s.regionMatches(true, i, "gopher://", 0, 9)) {
		    int strEnd = urlEnd(s, i + 9);
		    if (strEnd == i + 9)
			// no matter, didn't get anything substantial
			break;
		    String link = s.substring(i, strEnd);
		    if (lsl != i) {
			String a = s.substring(lsl, i);
			x += fm.stringWidth(a);
		    }

		    HotLink nl = new HotLink(link, line, x, y,
			fm.stringWidth(link), lineHeight);
		    ld.addHotLink(nl);

		    x += fm.stringWidth(link);
		    i = strEnd - 1;
		    lsl = i + 1;
		}
		break;
	    } //-- end switch
        }
    }

    /**
     * A link rectangle's y is its row index times lineHeight, so the hit test uses the top of the
     * clicked row rather than the raw y. The link flashes red while listeners are told, then is
     * redrawn blue.
     */
    private void checkIfLinkSelected(int x, int y) {
	if (bodyLines.size() <= 0)
	    return;
        int line = posToLineNum(y);
	if (line >= bodyLines.size())
	    return;

        LineData ld = (LineData) bodyLines.elementAt(line);
        if (!ld.containsURL())
	    return;

	int row = posToLineNum(y) * lineHeight;

	Vector v = ld.getHotLinks();
	for (int i = 0; i < v.size(); i++) {
	    HotLink nl = (HotLink) v.elementAt(i);
	    Rectangle r = nl.getRect();
	    if (r.contains(x, row)) {
		// draw it in red
		drawString(Color.red, nl.getLink(),
			   r.x, r.y + yLoc, nl.getLineNum());
		realg.drawImage(dbl, horizOffset, 0, this);

		// roll the callbacks
		String link = nl.getLink();
		// SELECT_ADDRESS carries the address string; SELECT_URL carries a URL.
		if (nl.isHeader())
		    // address in a header line
		    scroller.notifyMessageViewListeners(
			new MessageViewEvent(this, MessageViewEvent.SELECT_ADDRESS, link));

		else {
		    URL url = null;
		    try {
			if (link.startsWith("www.")) {
                            StringBuffer b = new StringBuffer("http://");
			    link = new String(b.append(link).toString());
			}

			// On a MalformedURLException url stays null, and the event is still sent carrying
			// null.
			url = new URL(link);
		    } catch (MalformedURLException mfe) {
			mfe.printStackTrace();
		    }
		    scroller.notifyMessageViewListeners(
			new MessageViewEvent(this, MessageViewEvent.SELECT_URL, url));
		}

		drawString(Color.blue, nl.getLink(),
			   r.x, r.y + yLoc, nl.getLineNum());
		realg.drawImage(dbl, horizOffset, 0, this);

		return;
	    }
	}


    }

    /**
     * Shows a hand cursor over any link rectangle on the row under the pointer and the default
     * cursor elsewhere.
     */
    private void checkIfOverURL(MouseEvent e) {
	if (bodyLines.size() <= 0)
	    return;
        int line = posToLineNum(e.getY());
	if (line >= bodyLines.size())
	    return;

        LineData ld = (LineData) bodyLines.elementAt(line);
        if (!ld.containsURL()) {
	    if (getCursor().getType() == Cursor.HAND_CURSOR)
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	    return;
	}

	Vector v = ld.getHotLinks();
	int row = posToLineNum(e.getY()) * lineHeight;

	for (int i = 0; i < v.size(); i++) {
	    HotLink nl = (HotLink) v.elementAt(i);
	    Rectangle r = nl.getRect();
	    if (r.contains(e.getX(), row)) {
		setCursor(new Cursor(Cursor.HAND_CURSOR));
		break;
	    }
	    else if (i == v.size()-1) {
		if (getCursor().getType() == Cursor.HAND_CURSOR)
		    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	    }
	}
    }

    protected void addToClipboard() {
	String copied = getHighlightedText();
	if (copied == null)
	    return;

	Clipboard systemClipboard = Toolkit.getDefaultToolkit().
	    getSystemClipboard();

	StringSelection text = new StringSelection(copied);

	// defaultClipboardOwner ignores lost ownership, so nothing changes when another copy replaces
	// this one.
	systemClipboard.setContents(text, defaultClipboardOwner);
    }

    /**
     * Converts both x values to columns. One row yields the text between the columns; a forward
     * selection yields the start row's tail, whole middle rows and the end row's head, joined by
     * newlines; a backward one mirrors this. Columns past a row's end are clamped.
     */
    private String getHighlightedText() {
	if (endX == -1 || endLine == -1)
	    return null;

	int startOff = posToCol(startX, startLine);
	int endOff = posToCol(endX, endLine);

	StringBuffer copied = new StringBuffer();
	if (startLine == endLine) {
	    LineData ld = (LineData) bodyLines.elementAt(startLine);
	    String s = ld.getText();
	    if (startOff > s.length() && endOff > s.length())
		return null;

	    if (startOff < endOff)
		return s.substring(startOff, Math.min(endOff, s.length()));
	    else
		return s.substring(endOff, Math.min(startOff, s.length()));

	} else if (startLine < endLine) {
	    LineData ld = (LineData) bodyLines.elementAt(startLine);
	    String s = ld.getText();
	    if (startOff <= s.length())
		copied.append(new StringBuffer(
		    s.substring(startOff)).append("\n").toString());
	    else
		copied.append("\n");

	    for (int i = startLine + 1; i < endLine; i++) {
		ld = (LineData) bodyLines.elementAt(i);
		String s2 = ld.getText();
		copied.append(new StringBuffer(s2).append("\n").toString());
	    }
	    ld = (LineData) bodyLines.elementAt(endLine);
	    String s3 = ld.getText();
	    if (endOff > s3.length())
		endOff = s3.length();
	    copied.append(s3.substring(0, endOff));
	} else {
	    LineData ld = (LineData) bodyLines.elementAt(endLine);
	    String s = ld.getText();
	    if (endOff <= s.length())
		copied.append(new StringBuffer(s.substring(endOff)
				).append("\n").toString());
	    else
		copied.append("\n");

	    for (int i = endLine + 1; i < startLine; i++) {
		ld = (LineData) bodyLines.elementAt(i);
		String s2 = ld.getText();
		copied.append(new StringBuffer(s2).append("\n").toString());
	    }

	    ld = (LineData) bodyLines.elementAt(startLine);
	    String s3 = ld.getText();
	    if (startOff > s3.length())
		startOff = s3.length();
	    copied.append(s3.substring(0, startOff));
	}

	return copied.toString();
    }

    /**
     * Draw the actual highlight box. The 'how' param
     * indicates whether we are starting a new highlight box
     * or highlighting one that is already on the screen.
     *
     */
    private void renderHighlight(int how) {

	// if startLine is > than the number of lines parsed at
	// any given time, then highlight only what's there
	if (startLine >= numLines)
	    startLine = bodyLines.size() - 1;

	if (startLine == -1)
	    return;

	if (endLine >= bodyLines.size())
	    endLine = bodyLines.size() - 1;

	if (how == NEW) {
	    if (endX >= 0 && endLine >= 0) {
		// the startLine is not erased
		blankDblBuff = false;
		paint(topLine, topLine + getNumVisibleLines(), true);
		blankDblBuff = true;
	    }
	    endLine = endX = -1;
	} else if (how == EXTEND) {
	    if (endX < 0 && endLine < 0)
		return;

	    if (endLine < 0)
		endLine = 0;

	    // The columns are ordered so startSpot belongs to firstLine and endSpot to lastLine,
	    // whichever way the drag went.
	    int startCol = posToCol(startX, startLine);
	    int endCol = posToCol(endX, endLine);
	    // Number of rows the selection spans, counting both ends.
	    int adjLen = Math.abs(startLine - endLine) + 1;

	    int firstLine = Math.min(startLine, endLine);
	    int lastLine = Math.max(startLine, endLine);

	    int startSpot = 0;
	    int endSpot = 0;

	    // in the negative drag case, startCol and endCol
	    // will be in reverse order. Check for the
	    // single-line selection case.
	    if (firstLine == lastLine) {
		startSpot = Math.min(startCol, endCol);
		endSpot = Math.max(startCol, endCol);
	    } else {
		if (firstLine == startLine) {
		    startSpot = startCol;
		    endSpot = endCol;
		} else {
		    startSpot = endCol;
		    endSpot = startCol;
		}
	    }

	    int btm = topLine + getNumVisibleLines();

	    // all backwards draws, so we make 'em
	    // forwards and paint the lines first

	    if (topLine > firstLine && btm < lastLine) {
		for (int i = topLine; i < btm + 1; i++)
		    fillRect(0, lineHeight * i, lineWidth(i), lineHeight);
		paint(topLine, btm, false);

	    } else if (topLine > firstLine && lastLine <= btm) {
		for (int i = topLine; i < lastLine; i++)
		    fillRect(0, lineHeight * i, lineWidth(i), lineHeight);
		fillRect(0, lineHeight * lastLine,
			 colToPos(endSpot, lastLine), lineHeight);
		paint(topLine, lastLine, false);

	    } else if (topLine <= firstLine && lastLine > btm) {
		fillRect(colToPos(startSpot, firstLine),
			 lineHeight * firstLine,
			 lineWidth(firstLine) - colToPos(startSpot, firstLine),
			 lineHeight);

		for (int i = firstLine + 1; i < btm; i++)
		    fillRect(0, lineHeight * i, lineWidth(i), lineHeight);
		paint(firstLine, btm, false);

	    } else if (adjLen == 1) {
		fillRect(colToPos(startSpot, firstLine),
			 lineHeight * firstLine,
			 colToPos(endSpot, lastLine) -
			 colToPos(startSpot, firstLine) + 1,
			 lineHeight);
		paint(firstLine, lastLine, false);

	    } else {
		fillRect(colToPos(startSpot, firstLine),
			 lineHeight * firstLine,
			 lineWidth(firstLine) - colToPos(startSpot, firstLine),
			 lineHeight);

		for (int i = firstLine + 1; i < lastLine; i++)
		    fillRect(0, lineHeight * i, lineWidth(i), lineHeight);

		fillRect(0, lineHeight * lastLine,
			 colToPos(endSpot, lastLine), lineHeight);
		paint(firstLine, lastLine, false);
	    }
	}

	realg.drawImage(dbl, horizOffset, 0, this);
    }

    /**
     * Redraws each link on the row in blue over the black text; drawString adds the underline.
     */
    private void drawURLText(int lineNum) {
	LineData ld = (LineData) bodyLines.elementAt(lineNum);
	if (!ld.containsURL())
	    return;

	Vector v = ld.getHotLinks();
	for (int i = 0; i < v.size(); i++) {
	    HotLink nl = (HotLink) v.elementAt(i);
	    Rectangle r = nl.getRect();
	    drawString(Color.blue, nl.getLink(),
		       r.x, r.y + yLoc, lineNum);
	}
    }

    private void drawString(String s, int x, int y, int lineNum) {
	drawString(Color.black, s, x, y, lineNum);
    }

    //this draws any string, so long as we pass color, and
    //line number to use. we cannot grab the centralized line
    //number via topLine or some one might do a setTopLine() return
    //somewhere, and our whole world will crash
    private void drawString(Color c, String s, int x, int y, int lineNum) {
	// might be shutting down
	if (dblg == null)
	    return;

	dblg.setColor(c);
	FontMetrics fm = null;
	if (lineNum < numHeaderLines) {
	    dblg.setFont(headerFont);
	    fm = hfm;
	} else {
	    dblg.setFont(bodyFont);
	    fm = bfm;
	}

	dblg.drawString(s, x, translate(y));
	if (c == Color.blue || c == Color.red)
	    // this is a link...
	    dblg.drawLine(x, translate(y) + 3,
			  x + fm.stringWidth(s), translate(y) + 3);
    }

    /**
     * y is in document coordinates and is translated like the text.
     */
    private void fillRect(int x, int y, int w, int h) {
	dblg.setColor(HIGHLIGHT_COLOR);
	dblg.fillRect(x, translate(y), w, h);
    }

    /**
     * Document y to image y: with topLine 10 and lineHeight 17, y=187 becomes 17, the second
     * visible row.
     */
    private int translate(int y) {
	return y - topLine * lineHeight;
    }


    /**
     * Used from within separate thread class to figure out the
     * direction of the drag
     *
     * @return int representing the direction of the drag
     * within the canvas
     */

    public int getDragDirection() {
        return dragDirection;
    }

    protected void setDragDirection(int y) {
	// y at or above the canvas top means the drag left upward.
	if (y <= 0)
	    dragDirection = -1;
	else
	    dragDirection = 1;
    }

    protected boolean isScrolling() {
        boolean scrollIt = false;
	synchronized(SCROLL_LOCK) {
	    scrollIt = scrolling;
	}
        return scrollIt;
    }

    protected void stopScrolling() {
	synchronized(SCROLL_LOCK) {
	    scrolling = false;
	    SCROLL_LOCK.notifyAll();
	}
    }

    /**
     * True when y maps to a row outside topLine..bottom visible row, which is when the drag should
     * auto-scroll.
     */
    protected boolean needDragScroll(int y) {
	int lineNum = posToLineNum(y);
	int btm = topLine + getNumVisibleLines() - 1;
	if (topLine <= lineNum && lineNum <= btm)
	    return false;
	else
	    return true;
    }

    /**
     * The first call creates and starts a ScrollRepeater on the vertical scrollbar; later calls
     * reuse it and only hand it the scrollbar again.
     */
    protected void startScrolling() {
	if (scrollThread == null) {
	    scrollThread = new ScrollRepeater(scroller.getVBar(), this);
	    scrollThread.start();
	} else
	    scrollThread.setScrollbar(scroller.getVBar());

	synchronized(SCROLL_LOCK) {
	    scrolling = true;
	    SCROLL_LOCK.notifyAll();
	}
    }

    /**
     * Shared, static handlers; the canvas is passed in twice and kept as both rtc and canvas.
     */
    static class RTCMouseHandler extends MouseAdapter {

        public RTCMouseHandler(RichTextCanvas rtc, RichTextCanvas parent) {
            canvas = parent;
            this.rtc = rtc;
	    mouseIsDown = false;
        }

        public void mouseClicked(MouseEvent e) {
	    rtc.requestFocus();
	    rtc.checkIfLinkSelected(e.getX(), e.getY());
        }

	public void mouseEntered(MouseEvent e) {
	    rtc.stopScrolling();
	}

	/**
	 * While the button is down, leaving above or below the visible rows starts auto-scrolling in
	 * that direction.
	 */
	public void mouseExited(MouseEvent e) {
	    if (mouseIsDown && rtc.needDragScroll(e.getY())) {
		rtc.setDragDirection(e.getY());
		rtc.startScrolling();
	    }
	}

	public void mouseReleased(MouseEvent e) {
	    rtc.stopScrolling();
	    mouseIsDown = false;
	}

        /**
         * Ignored while auto-scrolling. A plain press clears the old extent and sets the anchor; a
         * press whose modifiers are exactly SHIFT_MASK extends the current selection instead.
         */
        public void mousePressed(MouseEvent e) {
	    if (rtc.isScrolling())
		return;

	    mouseIsDown = true;

	    // request focus first, so the cut and paste stuff works
            rtc.requestFocus();

            // shift-press extends the current selection
            if (e.getModifiers() == InputEvent.SHIFT_MASK) {
                // With blankDblBuff false, repainting the old selected rows erases only their gray
                // before the new extent is drawn.
                canvas.blankDblBuff = false;
		if (rtc.startLine < rtc.endLine)
		    rtc.paint(rtc.startLine, rtc.endLine, true);
                // don't rerun this if started w/ mouse pressed,
                // since old endLine will be wrong
		else if (rtc.endLine != -1)
		    rtc.paint(rtc.endLine, rtc.startLine, true);

                rtc.endX = e.getX();

		int lineNum = rtc.posToLineNum(e.getY());
		rtc.endLine = lineNum;

                rtc.renderHighlight(EXTEND);
                canvas.blankDblBuff = true;
            } else {
		rtc.renderHighlight(NEW);
		int lineNum = rtc.posToLineNum(e.getY());
		rtc.startLine = lineNum;
		rtc.startX = e.getX();
            }
        }

        RichTextCanvas canvas;
        RichTextCanvas rtc;
	boolean mouseIsDown;
    }

    static class RTCMotionHandler extends MouseMotionAdapter {

        public RTCMotionHandler(RichTextCanvas rtc, RichTextCanvas parent) {
	    canvas = parent;
	    this.rtc = rtc;
        }

        public void mouseMoved(MouseEvent e) {
            rtc.checkIfOverURL(e);
        }

        /**
         * Ignored while the body is still loading or when there are no rows. During auto-scroll it
         * only clamps endX to 0..getLineWidth() and stops once the pointer is back over visible
         * rows, because scrollVertical moves endLine.
         */
        public void mouseDragged(MouseEvent e) {
	    if (canvas.bodyTextThread != null && canvas.bodyTextThread.isAlive())
		return;
	    else if (rtc.getNumLines() == 0)
		return;

	    boolean current = false;
	    current = rtc.isScrolling();
	    if (current) {
		rtc.endX = e.getX();
		if (rtc.endX < 0)
		    rtc.endX = 0;
		if (rtc.endX > rtc.getLineWidth())
		    rtc.endX = rtc.getLineWidth();

		if (!rtc.needDragScroll(e.getY()))
		    rtc.stopScrolling();

	    } else {
		// Erases the old extent row by row, sets the new end from the pointer (x no less than 0),
		// and draws it.
		canvas.blankDblBuff = false;
		if (rtc.startLine < rtc.endLine)
		    rtc.paint(rtc.startLine, rtc.endLine, true);
                // don't rerun this if started w/ mouse pressed,
                // since old endLine will be wrong
		else if (rtc.endLine != -1)
		    rtc.paint(rtc.endLine, rtc.startLine, true);

		rtc.endX = Math.max(0, e.getX());
		int lineNum = rtc.posToLineNum(e.getY());
		rtc.endLine = lineNum;
		rtc.renderHighlight(EXTEND);
		canvas.blankDblBuff = true;

		if (rtc.needDragScroll(e.getY())) {
		    rtc.setDragDirection(e.getY());
		    rtc.startScrolling();
		}
	    }
        }
        RichTextCanvas canvas;
        RichTextCanvas rtc;
    }

    static class RTCKeyHandler extends KeyAdapter {
        public RTCKeyHandler(RichTextCanvas rtc, RichTextCanvas parent) {
	    canvas = parent;
	    this.rtc = rtc;
        }

        /**
         * Copies only when the modifiers are exactly CTRL_MASK, so Ctrl+Shift+C is ignored.
         */
        public void keyPressed(KeyEvent e) {
            int code = e.getKeyCode();
            if (e.getModifiers() == InputEvent.CTRL_MASK)
		if (code == KeyEvent.VK_C)
		    rtc.addToClipboard();
	}

        RichTextCanvas canvas;
        RichTextCanvas rtc;
    }

    // inner class HotLink contains the coordinates that comprise the link,
    // the link String, and flag indicating hotlink location
    class HotLink {

	/**
	 * Rectangle in document coordinates: y is the row index times lineHeight and x is the pixel
	 * offset within the row.
	 */
	Rectangle r;
	String link;
	boolean linkIsHeader;
        int lineNum;

	public HotLink(String link, int lineNum, int x, int y, int w, int h) {
	    r = new Rectangle(x, y, w, h);
	    this.link = link;
            this.lineNum = lineNum;
	    linkIsHeader = false;
	}

	public String getLink() {
	    return link;
	}

        public int getLineNum() {
	    return lineNum;
	}

        public void setLineNum(int l) {
	    r.y = r.y + (l - lineNum) * lineHeight;
	    lineNum = l;
	}

	public boolean isHeader() {
	    return linkIsHeader;
	}

	public void setHeader() {
	    linkIsHeader = true;
	}

	public Rectangle getRect() {
	    return r;
	}
    }

    /**
     * One displayed row: its text plus any HotLinks, with the links vector created on the first
     * addHotLink.
     */
    class LineData {

        private String text;
        private boolean hasURL;
        private Vector links;

	public LineData() {
	    text = null;
	    links = null;
	    hasURL = false;
	}

	public LineData(String text) {
	    this();
	    this.text = text;
	}

	public String getText() {
	    return text;
	}

	public void setText(String text) {
	    this.text = text;
	}

	public Vector getHotLinks() {
	    return(links);
	}

	/**
	 * A null link is ignored; the first real one also sets the containsURL flag that renderText
	 * and the mouse handlers check.
	 */
	public void addHotLink(HotLink hotlink) {
	    if (hotlink != null) {
		if (links == null)
		    links = new Vector();

		links.addElement(hotlink);
		setContainsURL(true);
	    }
	}

	public boolean containsURL() {
	    return hasURL;
	}

	public void setContainsURL(boolean containsURL) {
	    hasURL = containsURL;
	}
    }

    /**
     * Clipboard owner that takes no action when ownership is lost.
     */
    class EClipboardObserver implements ClipboardOwner {
        EClipboardObserver() {
        }

        public void lostOwnership(Clipboard clip, Transferable contents) {
        }
    }
}
