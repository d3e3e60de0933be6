package sunw.jdt.mail.ui;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import sunw.jdt.mail.Address;
import sunw.jdt.mail.AddressException;
import sunw.jdt.mail.DtDataType;
import sunw.jdt.mail.Envelope;
import sunw.jdt.mail.Folder;
import sunw.jdt.mail.Message;
import sunw.jdt.mail.MessageEdit;
import sunw.jdt.mail.MessageViewEvent;
import sunw.jdt.mail.MessageViewListener;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.Store;
import sunw.jdt.mail.applet.ComposeDialog;
import sunw.jdt.mail.comp.attachmentchooser.AttachmentChooserDialog;
import sunw.jdt.mail.comp.attachmentchooser.ChooserDialogEvent;
import sunw.jdt.mail.comp.msgchsr.MessageChooser;
import sunw.jdt.mail.comp.util.FolderCache;
import sunw.jdt.mail.comp.util.PropertyDef;
import sunw.jdt.util.props.JDTPropertyChangeEvent;
import sunw.jdt.util.props.JDTPropertyChangeListener;
import sunw.jdt.util.ui.DialogEvent;
import sunw.jdt.util.ui.DialogListener;
import sunw.jdt.util.ui.HelpEvent;
import sunw.jdt.util.ui.HelpEventBroadcaster;
import sunw.jdt.util.ui.HelpListener;
import sunw.jdt.util.ui.ManagedDialog;

/**
 * Contains all the parts needed to send a message.
 * Used both for reply and new compose.
 */
public class ComposePanel extends MailPanel
	implements MailToolbarListener, JDTPropertyChangeListener,
	DialogListener, MessageViewListener, ItemListener, AliasListener {

    private PropertiesDialog propsDialog;

    /**
     * This cache is static, so it is shared by every ComposePanel. There is one dialog per cache
     * key, and it outlives the panel that created it.
     */
    private static Hashtable propDlgCache = new Hashtable();
    private String cacheKey; // = "MailView_ref" if invoked from ref panel
                             // otherwise a new prop dlg is constructed

    private AliasDialog aliasDialog;

    private AttachmentChooserDialog chooser;

    private HelpListener helpListener;

    private MailToolbar toolbar;

    private boolean delAtt = false;

    /**
     * This is true only after the toolbar's properties button has added this panel as a listener
     * on propsDialog. It is cleared on that dialog's DIALOG_HIDDEN event and by closeDialogs.
     */
    private boolean composeCreatedPropsDlg = false;
    private MessageEdit messageEdit;
    private MessageChooser messageChooser;

    public static final int TO_RECIPIENTS  = 1;
    public static final int CC_RECIPIENTS  = 2;
    public static final int BCC_RECIPIENTS = 3;

    /**
     * This is false only when there is no MessageChooser. The value is passed to getHelpType to
     * pick the help page.
     */
    private boolean fullButtons = true;

    /**
     * These are colon-separated toolbar item names. The names "delete_att" and "sendingcharset"
     * must match the strings used in show/hide/disable and in itemStateChanged.
     */
    private static String defComposeButtons =
	"attach:sig:props:address:delete_att:sendingcharset:RIGHT:"+
	"send:cancel:help";
    private static String defReplyButtons =
	"include:reply_all:attach:sig:props:address:delete_att:sendingcharset:"+
	"RIGHT:send:cancel:help";
    private Properties saveProps;

    /**
     * Create a new Compose panel.
     */
    public ComposePanel()
    {
	this(null);
    }

    /**
     * Create a new Compose  panel.
     * @param chooser the messagechooser which this compose currently applies to.
     */
    public ComposePanel(MessageChooser chooser) {
	this(chooser, null);
    }

    /**
     * Create a new Compose panel.
     * @param chooser the messagechooser which this compose currently applies to
     * @param msg     the message to construct the MessageEdit from
     */
    public ComposePanel(MessageChooser chooser, Message msg) {

	setLayout(new BorderLayout(0, 5));

	// Without a MessageChooser there is no current message to include or reply to. The plain
	// compose toolbar is used, and help uses the compose variant.
	if (chooser == null) {
	    toolbar = new MailToolbar("mailview.compose.toolbar",
				      defComposeButtons);
	    fullButtons = false;
	} else
	    toolbar = new MailToolbar("mailview.reply.toolbar", defReplyButtons);
	toolbar.addMailToolbarListener(this);

	// construct MessageEdit
	if (msg == null)
	    messageEdit = new MessageEdit();
	else
	    messageEdit = new MessageEdit(msg);

	setMessageChooser(chooser);

	// Delete is shown but disabled while attachments exist. It is enabled only when
	// messageViewActionPerformed reports a selected attachment (SELECT_ATTACHMENT).
	if (messageEdit.areAttachments()){
	    toolbar.disable("delete_att");
	    toolbar.show("delete_att");
	} else {
	    toolbar.hide("delete_att");
	}

	add("Center", messageEdit);
	add("North", toolbar);

	// This must run after the toolbar is built. Only Choice components get this panel as item
	// listener, so changes in the charset popup reach itemStateChanged.
	becomeComponentListener();

	// set to get resource changes
	MailResource.props.addJDTPropertyChangeListener(this);

	// A null key makes createPropertiesDialog build a new, uncached dialog, unless
	// cachePropertiesDialog is called first.
	cacheKey = null;
    }

    /**
     * Create a new Compose panel.
     * @param chooser the messagechooser which this compose currently applies to
     * @param crash   display the last unsaved text
     */
    public ComposePanel(MessageChooser chooser, boolean crash) {

	setLayout(new BorderLayout(0, 5));

	if (chooser == null) {
	    toolbar = new MailToolbar("mailview.compose.toolbar",
				      defComposeButtons);
	    fullButtons = false;
	} else
	    toolbar = new MailToolbar("mailview.reply.toolbar", defReplyButtons);
	toolbar.addMailToolbarListener(this);

	// construct MessageEdit
	messageEdit = new MessageEdit();

	setMessageChooser(chooser);

	add("Center", messageEdit);
	add("North", toolbar);

	// Crash recovery restores the text only if the saved state is "NOT_SENT". Only subject, body,
	// To and Cc are restored.
	if (crash) {
	    if (saveProps == null)
		saveProps = MailResource.getSavedState();
	    String messageState = saveProps.getProperty("message.state");
	    if (messageState != null && messageState.equals("NOT_SENT")) {
		String subject = saveProps.getProperty("message.subject");
		setSubject(subject);
		String body = saveProps.getProperty("message.text");
		messageEdit.setMessageText(body);
		String recips = saveProps.getProperty("message.to");
		messageEdit.setRecipientString(TO_RECIPIENTS, recips);
		recips = saveProps.getProperty("message.cc");
		messageEdit.setRecipientString(CC_RECIPIENTS, recips);
	    }
	}

	if (messageEdit.areAttachments()){
	    toolbar.disable("delete_att");
	    toolbar.show("delete_att");
	} else {
	    toolbar.hide("delete_att");
	}

	becomeComponentListener();

	// set to get resource changes
	MailResource.props.addJDTPropertyChangeListener(this);
    }

    private void becomeComponentListener() {
	Component tc[] = toolbar.getToolbarComponents();
	for (int i = 0; i < tc.length; i++) {
	    // Null slots and non-Choice components are skipped.
	    if (tc[i] == null || !(tc[i] instanceof Choice))
		continue;
	    ((Choice)tc[i]).addItemListener(this);
	}
    }

    /**
     * Clear the text of the message in the compose MessageEdit
     */
    public void clearMessageText() {
	// The text is emptied before clearMessage resets the rest of the editor.
	messageEdit.setMessageText("");
	messageEdit.clearMessage();
    }

    /**
     * Set the focus to the recipient[0], recipient[1] or subject
     */
    public void setFocus(int rnum) {
	messageEdit.setFocus(rnum);
    }

    /**
     * @return the MessageChooser used in this compose
     */
    public MessageChooser getMessageChooser() {
	return messageChooser;
    }

    /**
     * Sets the messagechooser of this compose
     * @param chooser the MessageChooser to set
     */
    public void setMessageChooser(MessageChooser chooser) {
	messageChooser = chooser;
    }

    /**
     * Return the recipients of this compose
     */
    public Address[] getRecipients(int type) throws AddressException {

	return messageEdit.getRecipients(type);

    }

    /**
     * Set the recipients of this compose
     */
    public void setRecipient(int type, Address address) {

	messageEdit.setRecipient(type, address);

    }

    /**
     * Set the recipients for this compose.
     */
    public void setRecipients(int type, Address[] addresses) {
	messageEdit.setRecipients(type, addresses);
    }

    /**
     * Add a recipient for this compose.
     */
    public void addRecipient(int type, Address address) {
	messageEdit.addRecipient(type, address);
    }


    /**
     * Add a set of recipients  for this compose.
     */
    public void addRecipients(int type, Address[] addresses) {
	messageEdit.addRecipients(type, addresses);
    }

    /**
     * Clear the recipients  for this compose.
     */
    public void clearRecipients(int type) {
	messageEdit.clearRecipients(type);
    }

    /**
     * @return the subject of this compose.
     */
    public String getSubject() {
	return messageEdit.getSubject();
    }

    /**
     * Set the subject of this compose.
     * @param newsubject the new subject
     */
    public void setSubject(String newsubject) {
	messageEdit.setSubject(newsubject);
    }

    /* ADD THE SIGNATURE */

    public void insertSignature() {
	messageEdit.insertSignature();
    }

    /* REPLY-SENDER */

    /**
     * Invoke the replysender function on messageEdit.
     */
    public void replySender(Envelope e) throws MessagingException
    {
	messageEdit.replySender(e);
    }

    /* FORWARD */

    /**
     * Invoke the forward function on messageEdit.
     */
    public void forward(Message m) throws MessagingException
    {
	// A null message returns without touching the toolbar.
	if (m == null)
	    return;

	messageEdit.forward(m);

	// Forwarding may add attachments, so the delete button's visibility is worked out again.
	if (messageEdit.areAttachments()){
	    toolbar.disable("delete_att");
	    toolbar.show("delete_att");
	} else {
	    toolbar.hide("delete_att");
	}
    }

    /**
     * Invoke the forward function on messageEdit.
     */
    public void forward(Message[] m) throws MessagingException
    {
	if (m == null)
	    return;

	messageEdit.forward(m);

	if (messageEdit.areAttachments()){
	    toolbar.disable("delete_att");
	    toolbar.show("delete_att");
	} else {
	    toolbar.hide("delete_att");
	}
    }

    /* REPLY ALL */

    /**
     * Invoke the replyall function on messageEdit.
     */
    public void replyAll(Envelope e) throws MessagingException
    {
	messageEdit.replyAll(e);
	messageEdit.focusOnEditor();
    }

    /* INCLUDE */

    /**
     * Invoke the include function on messageEdit.
     */
    public void include(Message m) throws MessagingException
    {
	messageEdit.include(m);
    }

    /**
     * Invoke the include function on messageEdit.
     */
    public void include(Message[] m) throws MessagingException
    {
	messageEdit.include(m);
    }

    /* REMOVE */

    /**
     * Does nothing.
     */
    public void remove(Message m) throws MessagingException { }

    /**
     * Does nothing.
     */
    public void remove(Message[] m) throws MessagingException { }

    /* SEND */

    /**
     * Invoke the send function on messageEdit.
     */
    public void send() throws MessagingException, IOException {
	// A one-element array is used because appendMessages takes an array of messages.
	Message[] m = new Message[1];
	m[0] = messageEdit.send();

	// The window is hidden before the save step, so it closes even when saving to the sent folder
	// fails.
	Window d = getDialog();
	if (d != null) {
	    closeDialogs();
	    d.hide();
	}

	// check property - should mail be saved in Sent Mail folder
	if (MailResource.getBooleanProp("mailview.compose.savesent", true)
	== false)
	    return;

	if (messageChooser != null) {
	    try {
		if (m[0] != null) {
		    Store t;
		    t = messageChooser.getFolderSelection().getCurrentFolder().getStore();
		    String sentMail = PropertyDef.getSentName(t, MailResource.props);
		    // An empty name or the literal string "null" means no sent folder is configured, so
		    // the message is quietly not saved.
		    if (!sentMail.equals("") && !sentMail.equals("null")) {

			Folder sentFolder = FolderCache.getCache().getCachedFolder(
						     t, sentMail,
						     true);
			if (sentFolder != null){
			    sentFolder.appendMessages(m);
			} else {
			    // A missing folder is thrown into the catch below so the user gets the same
			    // save-error notice. The message has already been sent at this point.
			    throw (new Exception("Sent Mail folder not found"));
			}
		    }
		}
	    } catch(Exception e) {
		e.printStackTrace();
		ManagedDialog dialog = new ExceptionNotice("mailview.error.compose.save");
		DialogListener oListener = getDialogListener();
		if (oListener != null)
		    dialog.addDialogListener(oListener);
		dialog.show();
	    }
	}
	else
	    System.out.println("Outgoing mail not saved--no MessageChooser.");

    }

    /* CANCEL */

    /**
     * Invoke the cancel function on messageEdit.
     */
    public void cancel() {
	// A dirty message hands off to a CancelNotice and returns early. In that case the timer is not
	// stopped and the property listener is not removed here.
	if (messageEdit.isDirty()){
	    CancelNotice dialog = new CancelNotice(this);
	    DialogListener oListener = getDialogListener();
	    if (oListener != null) {
		dialog.addDialogListener(oListener);
	    }
	    dialog.setVisible(true);
	    return;
	} else {
	    Window d = getDialog();
	    if (d != null) {
		closeDialogs();
		d.hide();
	    }
	}
	messageEdit.stopTimer();
	MailResource.props.removeJDTPropertyChangeListener(this);
    }

    /**
     * Returns the nearest enclosing Dialog, or null if the panel is not inside one.
     */
    public Window getDialog() {
    	Component p = getParent();
    	Component dialog=null;
    	while (p != null) {
	   if (p instanceof Dialog) {
		dialog = p;
		break;
	   }
	   p = p.getParent();
    	}
        return (Window)dialog;
    }

    // DONE SENDING

    /** Stop timer on other MessageEdit */

    public void stopTimer() {
	messageEdit.stopTimer();
    }


    /* HELP */

    /** Runs the help utility. */
    public void help()
    {
	HelpEventBroadcaster b = getHelpEventBroadcaster();
	if (b != null)
	    b.notifyHelpListeners(new HelpEvent(this,
	                                        2000,
						MailResource.getURL(messageEdit.getHelpType(fullButtons))));
    }

    /**
     * Get the HelpEventBroadcaster for this object.
     */
    private HelpEventBroadcaster getHelpEventBroadcaster()
    {
	Component p = getParent();
	Component b = null;

	while (p != null)
	{
	    if (p instanceof HelpEventBroadcaster)
	    {
		b = p;
	 break;
	    }

	    p = p.getParent();
	}

	return (HelpEventBroadcaster)b;
    }


    /**
     * Get the HelpListener for this object.
     */
    private HelpListener getHelpListener()
    {
	Component p = getParent();
	Component l = null;

	while (p != null)
	{
	    if (p instanceof HelpListener)
	    {
		l = p;
		break;
	    }

	    p = p.getParent();
	}

	return (HelpListener)l;
    }


    /* SETTING/SHOWING PROPERTIES */

    /* WARNING: if you set a cache key it should be one that can be
     * distinguished from all others, eg. "MailView_ref"
     */
    public void cachePropertiesDialog(String assocWithCacheKey) {
	// On a cache hit the cached dialog is reused and cacheKey is left unchanged. On a miss the key
	// is remembered so createPropertiesDialog stores the new dialog under it.
	Object foundDialog = propDlgCache.get(assocWithCacheKey);
	propsDialog = (PropertiesDialog)foundDialog;
	if (propsDialog == null)
	    cacheKey = assocWithCacheKey;
    }

    public PropertiesDialog getPropertiesDialog() {
	if (propsDialog == null) {
		createPropertiesDialog();
	}
	return propsDialog;
    }

    /**
     * Handle the event Properties.
     * Displays the properties dialog.
     */

    public void properties() {
	if (propsDialog == null) {
		createPropertiesDialog();
	}

	propsDialog.show();
    }

    /**
     * Handle the event Properties from an MailTable Address edit.
     * Displays the alias dialog.
     * @param name  the alias name
     * @param alias the alias
     */
    public void properties(String name, String alias) {
	// The alias dialog is created once and then reused by every alias entry point.
	if (aliasDialog == null) {
		Frame f = getFrame();
		if (f == null)
		    f = MailResource.frame;
		aliasDialog = new AliasDialog(f);

		if (helpListener == null)
		    helpListener = getHelpListener();

		if (helpListener != null)
		    aliasDialog.addHelpListener(helpListener);

		DialogListener oListener = getDialogListener();
		if (oListener != null)
		    aliasDialog.addDialogListener(oListener);
		aliasDialog.addAliasListener(this);
	}

	aliasDialog.show(name, alias);
    }

    /* ATTACH */

    public void attach() {
	// The chooser is created once and reused. It is moved to the fixed position 150,150 on every
	// show.
	if (chooser==null) {
	   chooser = new AttachmentChooserDialog(MailResource.frame);
	   chooser.addDialogListener(this);
	   chooser.addDialogListener(getDialogListener());
	   if (helpListener == null)
		helpListener = getHelpListener();

	   if (helpListener != null)
	       chooser.addHelpListener(helpListener);
	}
	chooser.setLocation(150, 150);
	chooser.show();
    }

    /**
     * Handle the cancel property change on the prop dlg ONLY if we created it
     * above (composeCreatedPropsDlg).
     */

    public void dialogStateChanged(DialogEvent evt) {
	Object o = evt.getSource();
	if (evt instanceof ChooserDialogEvent) {
	    // 2003 from the attachment chooser means a file was chosen. If adding it fails, the
	    // failure is only printed.
	    if ((o instanceof AttachmentChooserDialog) &&
	       evt.getID() == 2003) {
		AttachmentChooserDialog chooser = (AttachmentChooserDialog)o;
		String descr = chooser.getDescription();
		String name = chooser.getName();
		DtDataType ddt = chooser.getDtDataType();

	        if (ddt != null) {
	            try {
		    	messageEdit.addAttachment(ddt, name, descr);
		    	toolbar.disable("delete_att");
		    	toolbar.show("delete_att");
	            } catch (Exception me) {
			me.printStackTrace();
	            }
		}
	    }
        }
	// When the properties dialog is hidden, this panel detaches itself and clears the flag, so
	// closeDialogs will not cancel that dialog again.
	if (evt.getID() == DialogEvent.DIALOG_HIDDEN) {
	    if (o instanceof PropertiesDialog) {
		propsDialog.removeDialogListener(this);
		composeCreatedPropsDlg = false;
	    }
	}
    }

    public void deleteSelectedAttachment() {
	messageEdit.deleteSelectedAttachment();
    }

    /**
     * delAtt records whether an attachment is selected. DELETE_ATTACHMENT deletes the event's body
     * from the message.
     */
    public void messageViewActionPerformed(MessageViewEvent evt){
	switch (evt.getID()){
	    case MessageViewEvent.SELECT_ATTACHMENT:
		delAtt = true;
		toolbar.enable("delete_att");
	    break;
	    case MessageViewEvent.DESELECT_ATTACHMENT:
		delAtt = false;
		toolbar.disable("delete_att");
	    break;
	    case MessageViewEvent.DELETE_ATTACHMENT:
		messageEdit.deleteAttachment(evt.getBody());
 	    break;
	}
    }


    /**
     * Handle a property change on resources.
     * @param evt the JDTPropertyChangeEvent.
     */

    public void jdtPropertyChange(JDTPropertyChangeEvent evt) {
	Enumeration ev = evt.getChangedProperties();
	for ( ; ev.hasMoreElements(); ) {
	    String key = (String)ev.nextElement();
	    // The Bcc field is toggled on every change of this key, whatever the new value is.
	    if (key.equals("mailview.compose.addBcc")) {
		if (messageEdit != null)
		    messageEdit.toggleBcc();
	    } else if (key.equals("mailview.aliases")) {
		if (messageEdit != null)
		    messageEdit.updateMenus();
	    }
	}
    }

    /* item state changed */

    /**
     * Handle a change in one of the toolbar popups.
     */
    public void itemStateChanged(ItemEvent e) {
	try {
	    Object o = e.getSource();
	    // Only the "sendingcharset" popup is handled. Any exception here is printed and dropped.
	    if (!(o instanceof Choice)) return;
	    Choice popup = (Choice)o;
	    if (!popup.getName().equals("sendingcharset"))
		return;

	    String charset = popup.getSelectedItem();
	    messageEdit.setSendingCharset(charset);
	} catch (Exception ex) {
	    ex.printStackTrace();
	}
    }

    /**
     * Handle an action performed from the toolbar.
     * @param evt the ToolbarEvent.  EventType is on of the defined constants.
     */
    public void mailToolbarActionPerformed(MailToolbarEvent evt) {
	switch (evt.getID()) {
	    case MailToolbarEvent.ATTACH:
		attach();
		break;
	    case MailToolbarEvent.DELETE_ATT:
		deleteSelectedAttachment();
		if (messageEdit.areAttachments()){
		       toolbar.disable("delete_att");
		       toolbar.show("delete_att");
		} else {
		    toolbar.hide("delete_att");
		}
		break;
	    case MailToolbarEvent.SIG:
		insertSignature();
		break;
	    case MailToolbarEvent.HELP:
		help();
		break;
	    case MailToolbarEvent.CANCEL:
		cancel();
		break;
	    case MailToolbarEvent.INCLUDE:
		// A missing chooser or no current message shows up as a NullPointerException and is
		// reported as the "noinclude" notice.
		try {
		    include(messageChooser.getMessageSelection().getCurrentMessage());
		} catch (MessagingException me) {
		    ManagedDialog d = new ExceptionNotice("mailview.error.compose.include");
		    DialogListener oListener = getDialogListener();
		    if (oListener != null)
			d.addDialogListener(oListener);
		    d.show();
		} catch (NullPointerException me) {
		    ManagedDialog d = new ExceptionNotice("mailview.error.compose.noinclude");
		    DialogListener oListener = getDialogListener();
		    if (oListener != null)
			d.addDialogListener(oListener);
		    d.show();
		}
		break;
	    case MailToolbarEvent.PROPS:
		properties();
		// The flag is set after properties(), which guarantees that propsDialog exists for the
		// listener call below.
		composeCreatedPropsDlg = true;
		propsDialog.addDialogListener(this);
		break;
	    case MailToolbarEvent.REPLY_ALL:
		// As with include, a null chooser, selection or message maps to the "noreply" notice.
		try {
		    replyAll(messageChooser.getMessageSelection().getCurrentMessage().getEnvelope());
		} catch (MessagingException me) {
		    ManagedDialog d = new ExceptionNotice("mailview.error.compose.reply");
		    DialogListener oListener = getDialogListener();
		    if (oListener != null)
			d.addDialogListener(oListener);
		    d.show();
		} catch (NullPointerException me) {
		    ManagedDialog d = new ExceptionNotice("mailview.error.compose.noreply");
		    DialogListener oListener = getDialogListener();
		    if (oListener != null)
			d.addDialogListener(oListener);
		    d.show();
		}
		break;
	    case MailToolbarEvent.SEND:
		// hide the compose window while the message is sent
		Window ownr = getDialog();
		if (ownr != null)
		    ((Dialog)ownr).setVisible(false);

		SendThread thread = new SendThread(this);
		thread.start();

		break;
	    case MailToolbarEvent.ADDRESS: // aliases
		if (aliasDialog == null) {
		    Frame f = getFrame();
		    if (f == null)
			f = MailResource.frame;
		    aliasDialog = new AliasDialog(f);

		    if (helpListener == null)
			helpListener = getHelpListener();

		    if (helpListener != null)
			aliasDialog.addHelpListener(helpListener);

		    DialogListener oListener = getDialogListener();
		    if (oListener != null)
			aliasDialog.addDialogListener(oListener);
		    aliasDialog.addAliasListener(this);
		}
		aliasDialog.show();
		break;
	}
    }

    public void showAliasDialog() {
	if (aliasDialog == null) {
	    Frame f = getFrame();
	    if (f == null)
		f = MailResource.frame;
	    aliasDialog = new AliasDialog(f);

	    if (helpListener == null)
		helpListener = getHelpListener();

	    if (helpListener != null)
		aliasDialog.addHelpListener(helpListener);

	    DialogListener oListener = getDialogListener();
	    if (oListener != null)
		aliasDialog.addDialogListener(oListener);
	    aliasDialog.addAliasListener(this);
	}
	aliasDialog.show();
    }

    public void showAliasDialog(String alias, String realName) {
	if (aliasDialog == null) {
	    Frame f = getFrame();
	    if (f == null)
		f = MailResource.frame;
	    aliasDialog = new AliasDialog(f);

	    if (helpListener == null)
		helpListener = getHelpListener();

	    if (helpListener != null)
		aliasDialog.addHelpListener(helpListener);

	    DialogListener oListener = getDialogListener();
	    if (oListener != null)
		aliasDialog.addDialogListener(oListener);
	    aliasDialog.addAliasListener(this);
	}
	// If the alias dialog is already open, the entry is added to it instead of reopening the
	// dialog.
	if (aliasDialog.isShowing() == false)
	    aliasDialog.show(alias, realName);
	else {
	    aliasDialog.addAlias(alias, realName);
	}
    }

    public void aliasActionPerformed(AliasEvent evt) {

	switch (evt.getID()) {
	// An alias the Address class rejects is dropped without a message, for both To and Cc.
	case AliasEvent.TO:
	    System.out.println("AliasEvent.TO");
	    try {
		addRecipient(TO_RECIPIENTS, new Address(evt.getShortName()));
	    } catch (AddressException e) {
		return;
	    }
	    break;
	case AliasEvent.CC:
	    try {
		addRecipient(CC_RECIPIENTS, new Address(evt.getShortName()));
	    } catch (AddressException e) { }
	    System.out.println("AliasEvent.CC");
	    break;
	}
    }

    /*
     * Find the dialog listener of the enclosing ComposeDialog.
     */
    private DialogListener getDialogListener()
    {
	// Returns the listener of the nearest enclosing ComposeDialog. The result is null outside one,
	// and callers check for that.
	Component p = getParent();
	DialogListener l = null;

	while (p != null)
	{
	    if (p instanceof ComposeDialog)
	    {
		l = ((ComposeDialog)p).getDialogListener();
		break;
	    }
	    p = p.getParent();
	}

	return l;
    }

    /**
     * Create the dialog.
     */

    private void createPropertiesDialog() {
	if (propsDialog != null) {
		return;
	}
	// "MailView_ref" takes the application-wide dialog from MailResource and not the static cache.
	// Any other non-null key looks in propDlgCache.
	if (cacheKey != null && "MailView_ref".equals(cacheKey)) {
		propsDialog = MailResource.getPropDialog();
	} else if (cacheKey != null)
		propsDialog = (PropertiesDialog)propDlgCache.get(cacheKey);

	if (propsDialog == null) {
	    PropSheetControl psc[] = new PropSheetControl[1];
	    psc[0] = new PropComposePanel();
	    String tabs[] = new String[1];
	    tabs[0] = MailResource.getString("mailview.proppanel.compose.name", true);
	    propsDialog = new PropertiesDialog(psc, tabs);
	    // The dialog is stored so that later panels using the same key reuse it.
	    if (cacheKey != null) { // if there is a cache key, cache me!
		propDlgCache.put(cacheKey, propsDialog);
	    }
	}

	// A dialog taken from a cache also gets this panel's help and dialog listeners added.
	if (helpListener == null)
	    helpListener = getHelpListener();

	if (helpListener != null)
	    propsDialog.addHelpListener(helpListener);

	DialogListener l = getDialogListener();
	if (l != null)
	    propsDialog.addDialogListener(l);
    }


    private Frame getFrame() {
	Component p = getParent();
	    Frame frame = null;

    	    while (p != null) {
	    	if (p instanceof Frame) {
		    frame = (Frame)p;
		    break;
		}
		p = p.getParent();
	    }
	    return frame;
    }

    // handle an exception on trying to send a message

    public void didNotSend(Exception e) {
	// This re-shows the compose window that was hidden at send time, then shows the error notice.
	ManagedDialog d = new ExceptionNotice("mailview.error.compose.send");
	DialogListener oListener = getDialogListener();
	if (oListener != null)
	    d.addDialogListener(oListener);
	Window ownr = getDialog();
	if (ownr != null)
	    ((Dialog)ownr).show();
	d.show();
    }

    // notify the panel that some dialogs have been de-installed; need to
    // correctly remove dialogs

    public void closeDialogs() {

	// Child dialogs of the editor close first, then the alias, properties and attachment dialogs
	// owned by this panel.
	messageEdit.closeDialogs();

	if (aliasDialog != null)
	    aliasDialog.cancel();

	// The properties dialog is cancelled only if this panel opened it from its toolbar. A shared
	// or cached dialog that this panel did not open is left alone.
	if (propsDialog != null && composeCreatedPropsDlg) {
	    propsDialog.cancel();
	    composeCreatedPropsDlg = false;
	}

	if (chooser != null)
	    chooser.cancel();
    }
}
