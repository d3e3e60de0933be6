/*
 * Builds the header area of a mail compose view, with a left column of label buttons for To, Cc
 * and Bcc plus a subject label, and a right column of text fields. Each recipient line is chosen
 * by the TO, CC or BCC code, and getRecipientString/setRecipientString are the only place that
 * maps a code to its field; the add, set and clear methods build comma-separated text on top of
 * them. Picking an alias from a label button's shared popup appends it to that button's line,
 * while the popup's first entry opens a directory name-view dialog whose listeners append a chosen
 * person's address. getRecipients parses a line and expands aliases from the shared alias table.
 * Pressing Enter moves focus down through the fields.
 */
package sunw.jdt.mail.ui;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import sunw.jdt.dex.dialog.NameViewData;
import sunw.jdt.dex.dialog.NameViewDialog;
import sunw.jdt.dex.dialog.NameViewEvent;
import sunw.jdt.dex.dialog.NameViewListener;
import sunw.jdt.dex.objects.DexObject;
import sunw.jdt.dex.objects.DexObjectException;
import sunw.jdt.mail.Address;
import sunw.jdt.mail.AddressException;
import sunw.jdt.mail.Envelope;
import sunw.jdt.mail.MessageEdit;
import sunw.jdt.mail.internet.InternetAddress;
import sunw.jdt.util.ui.DialogListener;
import sunw.jdt.util.ui.DrawableButton;
import sunw.jdt.util.ui.HelpListener;
import sunw.jdt.util.ui.ImageTextMenuButton;
import sunw.jot.Sort;

/**
 * The three label buttons share one popup menu. Which line a chosen item goes to depends only on
 * which button sent the event.
 */
public class AddressPanel extends Panel implements ActionListener {

    /**
     *      The panel containing the labels, TO: CC: and SUBJECT:
     */
    protected Panel  labelPanel;

    /**
     *      The panel containing the fields in which recipients and
     *      subject is typed when composing a message.
     */
    protected Panel  fieldPanel;

    /**
     *      In the 'compose message' dialog the label preceding the
     *      subject field.
     */
    protected Label  subjectLabel;

    /**
     *      In the 'compose message' dialog the fields for the To:,
     *      Subject:, Cc: and Bcc: lines.
     */
    protected TextField toField,subjectField,copyField,blindcopyField;

    /**
     * Starts as null and grows through addActionListener; processActionEvent forwards to it.
     */
    protected ActionListener actionListener;

    /**
     * actionPerformed tells these buttons apart by identity (==), not by label, to pick the line
     * to append to.
     */
    ImageTextMenuButton toMenu, ccMenu,bccMenu;
    /**
     * Lists the name-view entry, a separator and then the alias names sorted. updateMenus and
     * addNotify rebuild it from the current alias table.
     */
    private PopupMenu aliasMenu;

    /**
     *      The type for the 'To: ' line
     */
    public static final int TO = 1;

    /**
     *      The type for the 'cc: ' line
     */
    public static final int CC = 2;

    /**
     *      The type for the 'bcc: ' line
     */
    public static final int BCC = 3;

    /**
     *      The maximum depth to be expanded in an alias.
     */
    private static final int MAXDEPTH = 20;

    /**
     * These are static and filled on the first construction, so every later panel reuses the same
     * text. They also serve as the titles of the name-view dialog's To and Cc actions.
     */
    private static String TO_LABEL = null, 
                          CC_LABEL = null, 
                          BCC_LABEL = null;

    /**
     * Built on first use by createNameViewDialog and then reused for every later opening;
     * closeDialogs cancels it.
     */
    protected NameViewDialog nvd = null;

    public AddressPanel() {
	if(TO_LABEL == null)
	    TO_LABEL = MailResource.getString(
		"mailview.compose.to.label", true);
	if(CC_LABEL == null)
	    CC_LABEL = MailResource.getString(
		"mailview.compose.cc.label", true);
	if(BCC_LABEL == null)
	    BCC_LABEL = MailResource.getString(
		"mailview.compose.bcc.label", true);

	GridBagLayout gridbag = new GridBagLayout();   // Global Layout manager
	GridBagLayout labelLayout = new GridBagLayout();
	GridBagLayout fieldLayout = new GridBagLayout();
	GridBagConstraints c = new GridBagConstraints();

	setLayout(gridbag);
  
	//----------- labelpanel --------

	labelPanel = new Panel();
	// A gridheight of 0 is GridBagConstraints.REMAINDER. With weightx 0 the label column keeps its
	// preferred width and only stretches vertically.
	c.fill = GridBagConstraints.VERTICAL;
	c.anchor = GridBagConstraints.WEST;
	c.gridwidth = 1;
	c.gridheight = 0;
	c.weightx = 0.0d;
	gridbag.setConstraints(labelPanel, c);
	add(labelPanel);

	//---------- fieldPanel ------

	fieldPanel = new Panel();
	// The field column ends the row and takes all extra width and height, so resizing the panel
	// grows the text fields rather than the labels.
	c.fill = GridBagConstraints.BOTH;
	c.anchor = GridBagConstraints.EAST;
	c.gridwidth = GridBagConstraints.REMAINDER;        // End Row
	c.gridheight = 0;
	c.weightx = 1.0d;
	c.weighty = 1.0d;
	gridbag.setConstraints(fieldPanel, c);
	add(fieldPanel);

	//----------- labels --------

	labelPanel.setLayout(labelLayout);
	fieldPanel.setLayout(fieldLayout);

	// The popup is attached to this panel so it has a parent component, which AWT needs before a
	// popup can be shown.
	if(aliasMenu == null) {
	    aliasMenu = new PopupMenu();
	    add(aliasMenu);
	}

	// Each button reports back to actionPerformed, where the action command is either the
	// name-view label or an alias name.
	ccMenu = new ImageTextMenuButton(
	    MailResource.getImage("mailview.addresslist.toCC.image"), 
	    CC_LABEL, 
	    MailResource.getString("mailview.compose.to_cc.help", true),
	    aliasMenu);
	((DrawableButton) ccMenu).addActionListener((ActionListener) this);

	bccMenu = new ImageTextMenuButton(
	    MailResource.getImage("mailview.addresslist.toCC.image"), 
	    BCC_LABEL, 
	    MailResource.getString("mailview.compose.to_cc.help", true),
	    aliasMenu);
	((DrawableButton) bccMenu).addActionListener((ActionListener) this);

	toMenu = new ImageTextMenuButton(
	    MailResource.getImage("mailview.addresslist.toCC.image"), 
	    TO_LABEL, 
	    MailResource.getString("mailview.compose.to_cc.help", true),
	    aliasMenu);
	((DrawableButton) toMenu).addActionListener((ActionListener) this);

	subjectLabel = new Label(
	    MailResource.getString("mailview.compose.subject.label", true));

	// A single listener is shared by all four fields, because moving focus on Enter needs to know
	// which field sent the key.
	AddressKeyListener aKeyListener = 
	    new AddressKeyListener(this);

	//--------- fields --------

	toField = new TextField();
	toField.addKeyListener(aKeyListener);

	subjectField = new TextField();
	subjectField.addKeyListener(aKeyListener);

	copyField = new TextField();
	copyField.addKeyListener(aKeyListener);

	blindcopyField = new TextField();
	blindcopyField.addKeyListener(aKeyListener);

        //-------- layout --------
  
	c.fill = GridBagConstraints.HORIZONTAL;
	c.anchor = GridBagConstraints.EAST;
	c.gridwidth = GridBagConstraints.REMAINDER;        // End Row
	c.gridheight = 1;
	c.weightx = 0.0d;            // No expansion.
	c.weighty = 1.0d;
	c.insets = new Insets(0, 4, 0,2);

	labelLayout.setConstraints(toMenu, c);
	labelPanel.add(toMenu);

	labelLayout.setConstraints(subjectLabel, c);
	labelPanel.add(subjectLabel);

	labelLayout.setConstraints(ccMenu, c);
	labelPanel.add(ccMenu);

	labelLayout.setConstraints(bccMenu, c);
	labelPanel.add(bccMenu);

	// Fields reuse the same constraints but take the extra width, while labels keep their natural
	// width.
	c.weighty = 0.0d;              // Expand horizontally
	c.weightx = 1.0d;
	c.anchor = GridBagConstraints.WEST;

	fieldLayout.setConstraints(toField, c);
	fieldPanel.add(toField);

	fieldLayout.setConstraints(subjectField, c);
	fieldPanel.add(subjectField);

	fieldLayout.setConstraints(copyField, c);
	fieldPanel.add(copyField);

	fieldLayout.setConstraints(blindcopyField, c);
	fieldPanel.add(blindcopyField);

	// Applies the Bcc preference before display. getParent() is still null here, so toggleBcc
	// skips revalidation.
	toggleBcc();

	enableEvents(AWTEvent.ACTION_EVENT_MASK);
    }

    public void setSize(int width, int height) {
        super.setSize(width,height);
        // On JavaOS the visible fields are repainted by hand after a resize. The hidden Bcc field
        // is skipped.
        if(System.getProperty("os.name").equals("JavaOS")) {
            toField.repaint();
            subjectField.repaint();
            copyField.repaint();
            if(blindcopyField.isVisible())
                blindcopyField.repaint();
        }
    }

    /**
     * Rebuilds the alias popup from the current alias table and recreates any missing label button
     * first. Unlike addNotify it never moves names into "more" submenus. It reads the parent's
     * font, so the panel is expected to be inside a container when this is called.
     */
    public void updateMenus() {
	if(aliasMenu == null) 
	    aliasMenu = new PopupMenu();
	
	if(ccMenu == null) {
	    ccMenu = new ImageTextMenuButton(
		MailResource.getImage("mailview.addresslist.toCC.image"), 
		CC_LABEL, 
		MailResource.getString("mailview.compose.to_cc.help", true),
		aliasMenu);
	    ((DrawableButton) ccMenu).addActionListener((ActionListener) this);
	}

	if(bccMenu == null) {
	    bccMenu = new ImageTextMenuButton(
		MailResource.getImage("mailview.addresslist.toCC.image"), 
		BCC_LABEL, 
		MailResource.getString("mailview.compose.to_cc.help", true),
	    aliasMenu);
	    ((DrawableButton) bccMenu).addActionListener((ActionListener) this);
	}

	if(toMenu == null) {
	    toMenu = new ImageTextMenuButton(
		MailResource.getImage("mailview.addresslist.toCC.image"), 
	    	TO_LABEL,
		MailResource.getString("mailview.compose.to_cc.help", true),
		aliasMenu
	    );
	    ((DrawableButton) toMenu).addActionListener((ActionListener) this);
	}
	
	Hashtable aliases = MailResource.getAliases();
	// Clearing first keeps repeated calls from adding the entries twice.
	aliasMenu.removeAll();
	
	Vector aliasnames = new Vector(), aliasobjs;

	Enumeration keys = aliases.keys();
 
        while (keys.hasMoreElements())
            aliasnames.addElement((String)keys.nextElement());

        // Names are wrapped in SortItem so Sort.quickSort can order them, and are unwrapped
        // through obj afterwards.
        aliasobjs = new Vector();
        for (int i =0; i< aliasnames.size(); i++)
            aliasobjs.addElement(new SortItem(aliasnames.elementAt(i)));

        Sort.quickSort(aliasobjs);

        aliasnames = new Vector(aliasobjs.size());
        for (int i =0; i< aliasobjs.size(); i++)
            aliasnames.addElement(
                ((SortItem)aliasobjs.elementAt(i)).obj);

        String[] ss = new String[aliasnames.size()];
        aliasnames.copyInto(ss);
	
	MenuItem mi = new MenuItem(
	    MailResource.getString("mailview.compose.nameview.label", true));
	Font f = getParent().getFont();
	if(f != null)
	    mi.setFont(f);
	aliasMenu.add(mi);
	aliasMenu.addSeparator();
	for(int i=0; i<aliasnames.size(); i++) {
	    MenuItem mi2 = new MenuItem(ss[i]);
	    if(f != null)
		mi2.setFont(f);
	    aliasMenu.add(mi2);
	}
    }

    /**
     * Reads the addBcc preference (default false) on every call, so calling it again after the
     * preference changes shows or hides both the Bcc button and its field. Layout is refreshed
     * only when the panel has a parent.
     */
    public void toggleBcc() {
	boolean show = MailResource.getBooleanProp(
	    "mailview.compose.addBcc", false);
	((Component) bccMenu).setVisible(show);
	blindcopyField.setVisible(show);
	if(getParent() != null) {
	    validate(); 
	    getParent().validate();
	}
    }

    public AddressPanel(Envelope env) {
        this();
    }

    /**
     * Moves the keyboard focus to the 'To:' field.
     */
    public void initialFocus() {
    toField.requestFocus();
    }
  
    /******
      *    this returns the list of recipents of the message, i.e.
      *    who should get it
      *
      * @return Internet Addresses of the recipients
      */
    public Address [] getRecipients(int whichLine) 
	throws AddressException {

	// Parsing and alias expansion share this try block, so an AddressException from either is
	// rethrown with the user-facing preamble in front of its message. The result can be null when
	// the line yields no addresses.
	try {
	    return expandAliases(InternetAddress.parseRFC822Address(
		getRecipientString(whichLine), false));
	}
	catch(AddressException e) {
	    throw new AddressException(
		"The message has not been sent\n" + 
		"because of the following error\n" + 
		"in the address:\n\n" + e.getMessage());
	}
  
    }

    /**
     *    setRecipient is used to set the recipient of the
     *       given line of the message 
     *
     * @param addr the recipient to be set
     *
     */
    public void setRecipient(int whichLine, Address addr) {
	// Replaces the whole line with this one address.
	setRecipientString(whichLine, addr.getAddress());
    }

    /**
     * Joins the addresses with ", ", so {a@x, b@y} becomes "a@x, b@y". A null array leaves the
     * line as it is, and an empty array sets it to "".
     */
    public void setRecipients(int whichLine, Address[] recps) {

	if( recps == null )
	    return;

	String recipients = new String();
	for (int i = 0 ; i < recps.length ;i++) {
	recipients += recps[i].getAddress();
	if (i < (recps.length -1))
	    recipients += ", ";
	}
	setRecipientString(whichLine, recipients);
    }

    /**
     *    Adds a recipient to the given line unless it is already there.
     *
     * @param addr the recipient to be added
     *
     */
    public void addRecipient(int whichLine, Address addr) {

	// Appends the address with a separator unless the line already lists it. An empty line gets
	// just the address, "a@x" becomes "a@x, b@y", and "a@x," becomes "a@x, b@y". The text is
	// written back even when unchanged.
	if(addr == null) 
	    return;
	String text = getRecipientString(whichLine);
	String a = addr.getAddress();
	
	// hasAddress decides whether the address is already on the line, so adding the same address
	// twice leaves the text unchanged.
	if(!hasAddress(text, a)) {
	    // trailing comma?
	    
	    if (text == null || text.equals(""))
		text = new String();
	    else if (!text.trim().endsWith(","))
		text += ", ";
	    else
		text += " ";

	    text += a;

	} 

	setRecipientString(whichLine, text);
    }

    /**
     * Splits on commas and trims each part. An address counts as present when a part equals it
     * exactly or ends with it in angle brackets, so "Ann <a@x>" matches a@x. The match is
     * case-sensitive.
     */
    private static boolean hasAddress(String text, String a) {
	StringTokenizer st = new StringTokenizer(text, ",");
	while(st.hasMoreTokens()) {
	    String t = st.nextToken().trim();
	    if(t.equals(a) || t.endsWith("<" + a + ">"))
		return true;
	}
	return false;
    }

    /**
     * Goes through addRecipient for each address, so duplicates are skipped both within the array
     * and against what the line already holds.
     */
    public void addRecipients(int whichLine, Address[] recps)  {
	if( recps == null )
	    return;

	for (int i = 0 ; i < recps.length ;i++) {
	    addRecipient(whichLine, recps[i]);
	}
    }

    /**
     * Passes null as the new text of the chosen field.
     */
    public void clearRecipients(int whichLine) {
	setRecipientString(whichLine, null);
    }

    /***
      *  subject is used to get the subject of the message
      * @return a String.Object containing subject of message
      */
    public String getSubject() {
	return subjectField.getText();
    }

    /**
     * setSubject is used to set the subject of a message
     */
    public void setSubject(String aSubject) {
        subjectField.setText(aSubject);
    }

    /**
     * Handles only events from the label buttons. Any command other than the name-view label is
     * taken as an alias name and appended to the line of the button that sent it. It is appended
     * unexpanded, since expansion happens later in getRecipients. A command the Address
     * constructor rejects is ignored without notice.
     */
    public void actionPerformed(ActionEvent evt) {
      
      String cmd = evt.getActionCommand();
      if(evt.getSource() instanceof ImageTextMenuButton) {
	  if(cmd.equals(
	      MailResource.getString("mailview.compose.nameview.label", true))){
	      createNameViewDialog();
	      return;
	  }
	  ImageTextMenuButton but = 
	      (ImageTextMenuButton) evt.getSource(); 
	  try {
	      Address addr = new Address(cmd);
	      if(but == toMenu)
	          addRecipient(TO, addr);
	      else if(but == ccMenu)
	          addRecipient(CC, addr);
	      else if(but == bccMenu)
	          addRecipient(BCC, addr);
	      else
	          return;
	  }
	  catch(AddressException e) {
	      return;
	  }
	  
      }

    }

  /**
   * Returns null for a code other than TO, CC or BCC. The Bcc text is returned even while its
   * field is hidden.
   */
  public String getRecipientString(int whichLine) {

    switch(whichLine) {
    case TO:   return(toField.getText()); 
    case CC:   return(copyField.getText());
    case BCC :  return(blindcopyField.getText());
    default :      return null;
    }
  }

  /**
   * An unknown code changes nothing.
   */
  public void setRecipientString(int whichLine, String val) {
      switch (whichLine) {
      case TO  :       toField.setText(val); break;
      case CC   :  copyField.setText(val); break;
      case BCC  :  blindcopyField.setText(val); break;
      default   :  return;
      }
  }

    /**
     * Returns null instead of an empty array when expansion yields nothing, for example when the
     * line is blank, so callers of getRecipients must check for null.
     */
    private Address[] expandAliases(Address[] recps) throws AddressException {
	Vector result = new Vector();
	expandAliases(result, recps, 0);
	if(result.size() == 0)
	    return null;
	Address[] addrresult = new Address[result.size()];
	result.copyInto(addrresult);
	return addrresult;
    }

    /**
     * Each recipient whose address is a key in the alias table is replaced by its parsed value.
     * For example, alias "team" with value "a@x, b@y" parses to two addresses, so both are
     * expanded at depth 1, and a@x, not being an alias, is added as it is. Aliases whose
     * multi-address values list each other recurse until depth 21 exceeds MAXDEPTH and throw.
     * Parse errors propagate.
     */
    private void expandAliases(Vector result, Address[] recps, int depth) 
	throws AddressException {

	if(depth > MAXDEPTH)
	    throw new AddressException(
		"Expanded alias to depth greater than " + MAXDEPTH);

	Properties aliases = MailResource.getAliases();
	String addr;
        for(int i=0; i<recps.length; i++) {
	    addr = aliases.getProperty(recps[i].getAddress());
	    if(addr == null)
		result.addElement(recps[i]);
	    else {
		InternetAddress[] ia = InternetAddress.parseRFC822Address(addr, false);
		// A single-address value is added without further expansion when parsing returns exactly
		// the value text; any other value is expanded one level deeper.
		if(ia.length == 1 && ia[0].getAddress().equals(addr))
		    result.addElement(ia[0]);
		else
		    expandAliases(result, ia, depth+1);
	    }
	}

    }

    /**
     * Builds the dialog once with three actions: add to To, add to Cc (both handled by one
     * listener and told apart by the data "to" or "cc"), and add to the address list. If the base
     * URL is malformed it returns without showing anything, and nvd stays null so the next call
     * tries again.
     */
    private void createNameViewDialog() {

	if(nvd == null) {

	    NameViewData[] nvds = 
		new NameViewData[3];
	    AddressPanelNVListener panelNVListener =
		new AddressPanelNVListener();
	    nvds[0] = new NameViewData(TO_LABEL, 
		panelNVListener, "to");
	    nvds[1] = new NameViewData(CC_LABEL, 
		panelNVListener, "cc");
	    nvds[2] = new NameViewData(MailResource.getString(
		"mailview.compose.add_address.label", true), 
		new AddToAddressListener(), null);

	    // Uses the nearest Frame ancestor as owner and falls back to MailResource.frame when the
	    // panel is not inside a frame.
	    Frame frame = getFrame();
	    if(frame == null)
		frame = MailResource.frame;

	    if(MailResource.applet != null)
		nvd = new NameViewDialog(frame, false, false, nvds,
		    MailResource.applet);
	    else {
		try {
		    nvd = new NameViewDialog(frame, false, false, nvds,
			new URL(
			    MailResource.getStringProp("jdt.base")));
		}
		catch(MalformedURLException e) {
		    return;
		}
	    }

	    // Dialog and help listeners are found among the ancestors once, when the dialog is
	    // created, and are not looked up again on later openings.
	    DialogListener l = getDialogListener();
	    if(l != null)
		nvd.addDialogListener(l);

	    HelpListener h = getHelpListener();
	    if(h != null)
		nvd.addHelpListener(h);
  
	    nvd.setHelpURL(MailResource.getURL(
		"mailview.search_addr.help.url"));

	}
	    
	nvd.show();
    }

    /**
     * Add an action listener to recieve action events from this panel.
     */
    public synchronized void addActionListener(ActionListener l) {
    // The multicaster chains listeners, so one processed event reaches every listener registered
    // so far.
    actionListener = AWTEventMulticaster.add(actionListener, l);
    }
 
    /**
     * Remove an action listener.
     */
    public synchronized void removeActionListener(ActionListener l) {
    actionListener = AWTEventMulticaster.remove(actionListener, l);
    }

    /**
     * Does nothing when no listener has been added.
     */
    protected void processActionEvent(ActionEvent evt){

	if(actionListener != null)
	    actionListener.actionPerformed(evt);
    }

    /**
     * Registers the listener on each of the four fields rather than on the panel itself, so keys
     * typed into the fields reach it.
     */
    public void addKeyListener(KeyListener kl) {
	toField.addKeyListener(kl);
	subjectField.addKeyListener(kl);
	copyField.addKeyListener(kl);
	blindcopyField.addKeyListener(kl);
    }


    /**
     * Acts only on CHOSEN events for objects whose class attribute is "Person". The data "to"
     * sends the address to the To line, and any other data sends it to Cc. Directory and address
     * errors are printed, not shown to the user.
     */
    class AddressPanelNVListener implements NameViewListener {
	public void nameViewActionPerformed(NameViewEvent evt) {
	    if(((AWTEvent) evt).getID() != NameViewEvent.CHOSEN)
		return;
	    DexObject dexObj = evt.getDexObject();
	    if(dexObj == null)
		return;
	    try {
		// object class attribute
		if(!dexObj.getAttr(
		    1000001).equals("Person"))
		    return;
		// mail address attribute
		String addrstr = dexObj.getAttr(
		    2000021);
		if(addrstr == null) {
		    ExceptionNotice en = new ExceptionNotice(
			"mailview.error.compose.noaddress");
		    DialogListener l = getDialogListener();
		    if(l != null)
			en.addDialogListener(l);
		    // Places the notice 10 pixels right of and below the dialog's corner so it appears
		    // over the dialog.
		    Point p = ((Component) nvd).getLocation();
		    ((Component) en).setLocation(p.x+10, p.y+10);
		    en.show();
		    return;
		}
		Address addr = new Address(addrstr);
		if(((String) evt.getData()).equals("to"))
		    addRecipient(TO, addr);
		else
		    addRecipient(CC, addr);
	    }
	    catch(DexObjectException e) {
		e.printStackTrace();
	    }
	    catch(AddressException e) {
		e.printStackTrace();
	    }
	}
    }
    
    /**
     * Walks up the containment chain and returns the first ancestor that implements HelpListener,
     * or null when there is none.
     */
    private HelpListener getHelpListener() {
	HelpListener h = null;
	for(Component p = getParent(); p != null; p = p.getParent()) {
	    if(p instanceof HelpListener) {
		h = (HelpListener) p;
		break;
	    }
	}
	return h;
    }

    /**
     * Get the nearest ComposeDialog ancestor and return it's
     * DialogListener.
     */
    protected DialogListener getDialogListener() {
	DialogListener l = null;
	// Returns null when no ComposeDialog encloses the panel, and callers then skip registering a
	// listener.
	for(Component p = getParent(); p != null; p = p.getParent()) {
	    if(p instanceof sunw.jdt.mail.applet.ComposeDialog) {
		l = ((sunw.jdt.mail.applet.ComposeDialog) p).getDialogListener();
		break;
	    }
	}
	return l;
    }

    /**
     * Returns the nearest enclosing Frame, or null.
     */
    private Frame getFrame() {
	Frame f = null;
	for(Component p = getParent(); p != null; p = p.getParent()) {
	    if(p instanceof Frame) {
		f = (Frame) p;
		break;
	    }
	}
	return f;
    }

    /**
     * Unlike the other name-view listener it does not filter by event ID. It joins the two name
     * attributes with "_", so values "A" and "B" give "A_B", and passes that alias with the mail
     * address to the nearest ComposePanel ancestor. Nothing happens when there is no such
     * ancestor.
     */
    class AddToAddressListener implements NameViewListener {
	public void nameViewActionPerformed(NameViewEvent evt) {
	    
	    DexObject dexObj = evt.getDexObject();
	    if(dexObj == null)
		return;
	    try {
		if(dexObj.getAttr(
		    1000001).equals("Person")) {
		    
		    // alias is built from the two name attributes
		    String alias = dexObj.getAttr(
			2000001) + "_";
		    alias += dexObj.getAttr(2000000);
		    String addrstr = dexObj.getAttr(
			2000021);
		    if(addrstr == null) {
			ExceptionNotice en = new ExceptionNotice(
			    "mailview.address_list.noaddress");
			DialogListener l = getDialogListener();
			if(l != null)
			    en.addDialogListener(l);
			Point p = ((Component) nvd).getLocation();
			((Component) en).setLocation(p.x+10, p.y+10);
			en.show();
			return;
		    }
		    ComposePanel panel = null;
		    for(Component p = getParent(); p != null;
			    p = p.getParent()) {
			if(p instanceof ComposePanel) {
			    panel = (ComposePanel) p;
			    break;
			}
		    }
		    if(panel != null)
			panel.showAliasDialog(alias, addrstr);
		}
	    }
	    catch(DexObjectException e) {
		e.printStackTrace();
	    }
	    
	}
    }

    /**
     * Rebuilds the popup once the peer exists, since font metrics are needed to size it. The
     * number of items that fit is screen height / (font height + 6) - 1; for a 768-pixel screen
     * and 14-pixel font that gives 768/20 - 1 = 37. Without a parent font, maxItems stays 0 and no
     * packing happens.
     */
    public void addNotify() {

	super.addNotify();

	boolean pack = false;
	int maxItems = 0;
	Font f = null;
	Component parent = getParent();
	if(parent != null)
	    f = parent.getFont();
	if(f != null) {
	    FontMetrics fm = getFontMetrics(f);
	    maxItems = Toolkit.getDefaultToolkit().
		getScreenSize().height /
		    (fm.getHeight() + 6) - 1;
	    // The 2 counts the name-view entry and the separator. For example, 50 aliases need 52
	    // rows, which is more than 37, so the menu is packed.
	    if(maxItems < MailResource.getAliases().size() + 2)
		pack = true;
	}
	if(aliasMenu == null)
	    aliasMenu = new PopupMenu();
	aliasMenu.removeAll();
	Enumeration keys = MailResource.getAliases().keys();
	Vector aliases = new Vector();
	while(keys.hasMoreElements())
	    aliases.addElement((String) keys.nextElement());

        Vector aliasobjs = new Vector();
        for (int i =0; i< aliases.size(); i++)
            aliasobjs.addElement(new SortItem(aliases.elementAt(i)));

        Sort.quickSort(aliasobjs);

        Vector aliasnames = new Vector(aliasobjs.size());
        for (int i =0; i< aliasobjs.size(); i++)
            aliasnames.addElement(
                ((SortItem) aliasobjs.elementAt(i)).obj);
	String[] ss = new String[aliasnames.size()];
	aliasnames.copyInto(ss);
	MenuItem mi = new MenuItem(
	    MailResource.getString("mailview.compose.nameview.label", true));
	if(f != null)
	    mi.setFont(f);
	aliasMenu.add(mi);
	aliasMenu.addSeparator();

	if(pack) {
	    // the rest goes into cascading "more" submenus
	    int firstItems = maxItems - 4;
	    for(int i=0; i<firstItems; i++) {
		MenuItem mi2 = new MenuItem(ss[i]);
		if(f != null)
		    mi2.setFont(f);
		aliasMenu.add(mi2);
	    }
	    String[] oss = new String[ss.length-firstItems];
	    for(int i=0; i<oss.length; i++)
		oss[i] = ss[firstItems + i];
	    MenuItem mi2 = createMenu(oss, maxItems);
	    // The "more" menu is wired to all three label buttons as listeners, the same as the nested
	    // menus built in createMenu.
	    mi2.addActionListener(toMenu);
	    mi2.addActionListener(ccMenu);
	    mi2.addActionListener(bccMenu);
	    aliasMenu.add(mi2);
	}
	else {
	    for(int i=0; i<aliases.size(); i++) {
		MenuItem mi2 = new MenuItem(ss[i]);
		if(f != null)
		    mi2.setFont(f);
		aliasMenu.add(mi2);
	    }
	}
    }

    /**
     * Puts up to maxItems names into a "more" menu and recurses for the rest, so each level holds
     * at most maxItems names plus one nested "more" menu. For example, 80 names with maxItems 37
     * split into levels of 37, 37 and 6.
     */
    private Menu createMenu(String[] names, int maxItems) {
	Menu menu = new Menu(MailResource.getString("mailview.compose.more", true));
	Font f = getParent().getFont();
	if(names.length <= maxItems) {
	    for(int i=0; i<names.length; i++) {
		MenuItem mi = new MenuItem(names[i]);
		if(f != null)
		    mi.setFont(f);
		menu.add(mi);
	    }
	}
	else
	if(names.length > maxItems) {
	    for(int i=0; i<maxItems; i++) {
		MenuItem mi = new MenuItem(names[i]);
		if(f != null)
		    mi.setFont(f);
		menu.add(mi);
	    }
	    String[] n2 = new String[names.length-maxItems];
	    for(int i=0; i<n2.length; i++)
		n2[i] = names[maxItems + i];
	    menu.add(createMenu(n2, maxItems));
	}

	menu.addActionListener(toMenu);
	menu.addActionListener(ccMenu);
	menu.addActionListener(bccMenu);

	return menu;
    }

    /**
     * The dialog is cancelled but kept, so a later createNameViewDialog call shows the same
     * instance again.
     */
    public void closeDialogs() {
	if(nvd != null)
	    nvd.cancel();
    }

/**********
 ***       Private Classes
 **********/

static class AddressKeyListener extends KeyAdapter {

    /**
     * The panel whose fields this listener moves focus between; set once by the constructor.
     */
    private AddressPanel addressPanel
    = null;


    /**
     * Enter moves focus from To to Subject to Cc, then to Bcc if it is visible. From the last
     * field it goes to the editor of a MessageEdit parent, or back to To when the parent is not a
     * MessageEdit. Other keys are ignored.
     */
    public void keyReleased(KeyEvent e) {

	if (e.getKeyCode() != e.VK_ENTER)
	    return;

	if(!(e.getSource() instanceof TextField))
	    return;

	TextField tf = (TextField) e.getSource();

	if (tf == addressPanel.toField)
	    addressPanel.subjectField.requestFocus();
	else if (tf == addressPanel.subjectField)
	    addressPanel.copyField.requestFocus();
	else if (tf == addressPanel.copyField) {
        if(addressPanel.blindcopyField.isVisible())
        addressPanel.blindcopyField.requestFocus();
        else {
	    Container parent = addressPanel.getParent();
	    if(parent instanceof MessageEdit) 
		((MessageEdit) parent).focusOnEditor();
	    else
		addressPanel.toField.requestFocus();
        }
    } else if (tf == addressPanel.blindcopyField) {
	Container parent = addressPanel.getParent();
	if(parent instanceof MessageEdit)
	    ((MessageEdit) parent).focusOnEditor();
	else
	    addressPanel.toField.requestFocus();
    }

    }

    AddressKeyListener(AddressPanel anAddressPanel) {
	addressPanel = anAddressPanel;
    }
}
}
