/*
 * A panel that turns typed search text into a search Term, runs it on the folder currently
 * selected in a FolderView, marks the matches there and moves the selection between marked
 * messages. The last searched text, search type and folder are cached. stateChanged compares them
 * with the current controls and updates them, so searchAndMark repeats a search only when
 * something changed or when the Search button or Enter forces it. generateTerm reads the cached
 * searchString, so it depends on stateChanged having refreshed it first.
 */
package sunw.jdt.mail.ui;

import java.awt.Choice;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import sunw.jdt.mail.Folder;
import sunw.jdt.mail.Message;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.comp.folder.FolderView;
import sunw.jdt.mail.comp.util.MessageSelection;
import sunw.jdt.mail.search.AndTerm;
import sunw.jdt.mail.search.BodyTerm;
import sunw.jdt.mail.search.FlagTerm;
import sunw.jdt.mail.search.HeaderTerm;
import sunw.jdt.mail.search.OrTerm;
import sunw.jdt.mail.search.SubjectTerm;
import sunw.jdt.mail.search.Term;
import sunw.jdt.util.ui.ImageTextButton;
import sunw.jdt.util.ui.MultiLineLabel;

class FindPanel extends Panel implements ActionListener {

    TextField searchField;
    Choice choice;
    Label statusArea;
    ImageTextButton findPrev;
    ImageTextButton findNext;
    ImageTextButton search;

    private FolderView folderV;
    private String searchString;
    private Folder searchFolder;

    private int searchType;
    /**
     * These values equal the indexes of the three choice items added in the constructor, so
     * getSelectedIndex can be stored straight into searchType, and the literals in
     * generateWordTerm follow the same order.
     */
    private static int HEADERS = 0;
    private static int BODY = 1;
    private static int HEADERS_AND_BODY = 2;

    FindPanel(FolderView folderV) {

	this.folderV = folderV;

	searchString = null;
	searchFolder = null;
	searchType = HEADERS;

	FindPanelKeyListener listener = new FindPanelKeyListener(this);
	setLayout(new GridBagLayout());

	GridBagConstraints linegbc = new GridBagConstraints();
	GridBagConstraints searchfieldgbc = new GridBagConstraints();
	GridBagConstraints buttongbc = new GridBagConstraints();
	GridBagConstraints navgbc = new GridBagConstraints();

	buttongbc.fill = GridBagConstraints.BOTH;
	searchfieldgbc.fill = GridBagConstraints.BOTH;
	linegbc.fill = GridBagConstraints.BOTH;

	buttongbc.gridwidth = GridBagConstraints.REMAINDER;
	linegbc.gridwidth = GridBagConstraints.REMAINDER;

	searchfieldgbc.weightx = 1.0;
	linegbc.weightx = 1.0;

	linegbc.insets = new Insets(0, 10, 0, 10);

	searchfieldgbc.insets = new Insets(0, 10, 0, 5);

	buttongbc.insets = new Insets(0, 0, 0, 10);

	// Layout find text prompt

	MultiLineLabel findText =
	  new MultiLineLabel(MailResource.getString("mailview.find.findmsg", true));
	add(findText, linegbc);


	// Create choice panel

	Panel choicePanel = new Panel();
	choicePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

	Label label = new Label(MailResource.getString("mailview.find.search.label", true));
	choicePanel.add(label);

	choice = new Choice();
	choice.addItem(MailResource.getString("mailview.find.header.choice", true));
	choice.addItem(MailResource.getString("mailview.find.body.choice", true));
	choice.addItem(MailResource.getString("mailview.find.header&body.choice", true));
	choicePanel.add(choice);

	// GridBagLayout copies constraints when a component is added, so changing linegbc now affects
	// only the choice row and adds a two pixel gap below it.
	linegbc.insets = new Insets(0, 10, 2, 10);
	add(choicePanel, linegbc);

	// Layout search text field

	searchField =  new TextField(20);
	add(searchField, searchfieldgbc);
	searchField.addKeyListener(listener);

	// Layout Find button

	search = new ImageTextButton(
		 MailResource.getImage("mailview.button.search.image"),
		 MailResource.getString("mailview.find.label", true),
		 MailResource.getString("mailview.find.help", true));
	add(search, buttongbc);
	search.addActionListener(this);

	// Layout statusArea line
	statusArea = new Label();
	// Uses the search field constraints, which do not end the row, so the status label, the
	// previous button and the next button share one row.
	add(statusArea, searchfieldgbc);

	// Navigation gbc's
	    
	navgbc.fill = GridBagConstraints.NONE;
	navgbc.insets = new Insets(2, 0, 13, 0);

	findPrev = new ImageTextButton(
		    MailResource.getImage("mailview.button.prev.image"),
			 null,
		     MailResource.getString("mailview.find.prev.help", true));
	add(findPrev, navgbc);
	findPrev.addActionListener(this);

	findNext = new ImageTextButton(
		    MailResource.getImage("mailview.button.next.image"),
			 null,
		     MailResource.getString("mailview.find.next.help", true));
	navgbc.gridwidth = GridBagConstraints.REMAINDER;
	add(findNext, navgbc);
	findNext.addActionListener(this);


	/*
	 * Listen for keys on the panel itself as well.
	 */
	addKeyListener(listener);
    }
    
    boolean stateChanged() {
	boolean changed = false;

	String newString = searchField.getText();
	int newType = choice.getSelectedIndex();
	Folder newFolder = folderV.getFolderSelection().getCurrentFolder();

	// A null cached value, as after construction or clearAll, never equals the current one, so the
	// first search after a reset always counts as a change.
	if (!newString.equals(searchString)) {
	    searchString = newString;
	    changed = true;
	}
	
	if (newType != searchType) {
	    searchType = newType;
	    changed = true;
	}

	if (!newFolder.equals(searchFolder)) {
	    searchFolder = newFolder;
	    changed = true;
	}

	return changed;
    }

    void clearAll() {
	folderV.clearMarks();
	searchFolder = null;
	searchString = null;
	searchType = HEADERS;
	choice.select(HEADERS);
	searchField.setText("");
	statusArea.setText("");

    }

    Term generateTerm() {
	if (searchString == null) return null;

	// Term always begins with a flag term

	Term term = new FlagTerm(1, Message.DELETED);

	// Words are split on spaces, and a double-quoted span counts as one word even if it contains
	// spaces; an unclosed quote takes the rest of the text. Example: for bob "weekly report", the
	// first word is indexes 0 to 3 ("bob"). The quote at 4 then sets j to 5, and the scan stops at
	// the closing quote at 18. The result is AndTerm(AndTerm(flag term, bob), weekly report).
	int searchStrLen = searchString.length();
	int j;
	int i = 0;
	char c;
	Term newterm;

	while (i < searchStrLen) {

	    // skip spaces

	    while (i < searchStrLen && searchString.charAt(i) == ' ') {
		i++;
	    }
	    if (i == searchStrLen) break;

	    c = searchString.charAt(i);

	    // if quotation mark, look for end of quote

	    if (c == '"') {
		j = ++i;
		while (i < searchStrLen && searchString.charAt(i) != '"') {
		    i++;
		}
	    } else {

		// not quotation mark, check for end of word

		j = i;
		while (i < searchStrLen && searchString.charAt(i) != ' ') {
		    i++;
		}
	    }

	    // Add the term generated from j --> i, to the term

	    newterm = generateWordTerm(searchString.substring(j, i));
	    // Each word is ANDed onto the growing term, so a message must match every word, while the
	    // ORs in generateWordTerm let any searched field match a given word.
	    term = new AndTerm(term, newterm);

	    // step past the closing quote or separating space
	    i++;
	}
	return term;
    }


    Term generateWordTerm(String s) {

	// Create the term for this individual word

	switch (searchType) {
	case 0:
	    return new OrTerm(
		       new OrTerm(new HeaderTerm("From", s),
			          new HeaderTerm("To", s)),
		       new OrTerm(new HeaderTerm("Cc", s),
			          new SubjectTerm(s)));

	case 1:
	    return new BodyTerm(s);

	case 2:
	    return new OrTerm(
		new OrTerm(
		    new OrTerm(new HeaderTerm("From", s),
			       new HeaderTerm("To", s)),
		    new OrTerm(new HeaderTerm("Cc", s),
			       new SubjectTerm(s))),
		new BodyTerm(s));

	default:
	    return null;
	}
    }

    public void actionPerformed(ActionEvent evt) {
	if (evt.getSource() instanceof ImageTextButton) {

	    ImageTextButton button = (ImageTextButton)evt.getSource();

	    Message mark = null;
	    boolean force = false;
	    if(button == search) force = true;

	    // Previous and Next search again only when the text, type or folder changed and then step
	    // from the current selection. Search always searches again and goes to the next marked
	    // message. The chosen message becomes the only selected one.
	    if (button == findNext || button == findPrev || button == search) {

		// Mark all search results

		if (searchAndMark(force) && button == search) {
		    
		    // In search case, go to first marked message (search)

		    mark = folderV.getNextMarkedMessage();

		} else if (button == findNext || button == search) {
		    // In findNext case, move forward from current selection
		    mark = folderV.getNextMarkedMessage();
		} else {
		    // In findPrev case, move backwards from current selection
		    mark = folderV.getPrevMarkedMessage();
		}

		if (mark != null) {
		    Message[] messageArray = new Message[1];
		    messageArray[0] = mark;
		    folderV.setMessageSelection(
			new MessageSelection(messageArray, 0));
		}
	    }
	}
    }


    public boolean searchAndMark(boolean force) {

	if (searchField.getText().trim().length() <= 0) {
	    statusArea.setText(
		MailResource.getString("mailview.emptystring.message", true));
	    searchField.setText("");
	    searchString = null;

	    // Don't mark / search

	    return false;
	}

	/*
	 * Search state has not changed
	 * and no search is forced
	 * => don't search.
	 */

	if (!stateChanged() || generateTerm() == null) {
	    // stateChanged runs first even when the search is forced, because it refreshes the cached
	    // text, type and folder that generateTerm and the search rely on.
	    if (!force) return false;
	}

	/*
	 * Search state has changed or a search is forced
	 * at this point, so search folder
	 */

	int[] matchedMessages = null;
	
	statusArea.setText(MailResource.getString("mailview.searching.message", true));

	// Marks are cleared before searching, so a failed search leaves no old marks. The method still
	// returns true in that case and shows the exception text in the status line.
	folderV.clearMarks();

	/*
	 * Find all messages that match the search term.
	 */

	try {
	    matchedMessages = searchFolder.search(generateTerm());
	} catch (MessagingException messagingException) {
	    messagingException.printStackTrace();
	    statusArea.setText(messagingException.toString());
	    return true;
	}

	/*
	 * From matches, select messages to mark
	 */
    
	int matchCount = 0;
	if (matchedMessages != null) {
	    matchCount = matchedMessages.length;
	    Message[] messagesToMark = new Message[matchCount];
	    // If fetching any matched message fails, nothing is marked and the status reports zero
	    // matches. A null search result is reported as zero as well.
	    try {
		for (int i=0; i<matchCount; i++) {
		    messagesToMark[i] =
			searchFolder.getMessage(matchedMessages[i]);
		}
		folderV.markMessages(new MessageSelection(messagesToMark, 0));
	    } catch (MessagingException messagingException) {
		messagingException.printStackTrace();
		matchedMessages = null;
		matchCount = 0;
	    }
	}
	
	statusArea.setText(
	    MailResource.getString("mailview.find.status.matches",
		new Integer(matchCount), true));

	return true;
    }
    
    public void setInitialFocus() {
	searchField.requestFocus();
    }

    static class FindPanelKeyListener extends KeyAdapter {

	private FindPanel findPanel;

	public void keyReleased(KeyEvent keyEvent) {
	    // Enter in the search field or on the panel acts like the Search button: a forced search,
	    // then selection of the next marked message.
	    if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
		findPanel.searchAndMark(true);
		Message mark = findPanel.folderV.getNextMarkedMessage();
		if (mark != null) {
		    Message[] messageArray = new Message[1];
		    messageArray[0] = mark;
		    findPanel.folderV.setMessageSelection(
			new MessageSelection(messageArray, 0));
		}
	    }
	}

	FindPanelKeyListener(FindPanel findPanel) {
	    super();
	    this.findPanel = findPanel;
	}

    }
}
