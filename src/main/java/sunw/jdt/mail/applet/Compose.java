package sunw.jdt.mail.applet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import sunw.jdt.mail.Address;
import sunw.jdt.mail.AddressException;
import sunw.jdt.mail.Envelope;
import sunw.jdt.mail.Message;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.comp.msgchsr.MessageChooser;
import sunw.jdt.mail.ui.ComposePanel;
import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.mail.ui.PropertiesDialog;
import sunw.jdt.util.ui.HelpEvent;
import sunw.jdt.util.ui.HelpEventBroadcaster;
import sunw.jdt.util.ui.HelpListener;

/**
 * This applet provides a visual interface applet for composing outgoing
 * messages.
 */
public class Compose extends Applet implements HelpListener {
    /**
     * Null until one of the init overloads runs. Every method below calls through it, so each
     * needs init first.
     */
    private ComposePanel compose;
    
    /**
     * Default field id for the TO recipients field.
     */
    public final static int TO_RECIPIENTS = 1;
    /**
     * Default field id for the CC recipients field.
     */
    public final static int CC_RECIPIENTS = 2;
    /**
     * Default field id for the BCC recipients field.
     */
    public final static int BCC_RECIPIENTS = 3;
    
    /**
     * Initialize the applet.
     */
    public void init() {
	// This is the applet lifecycle entry point, and it runs without a message chooser.
	init(null);
    }
    
    /**
     * Initialize the applet.
     */
    public void init(MessageChooser msgCh) {
	// Overloads without a Frame pass this applet to createJDTProperties and leave
	// MailResource.frame alone. The Frame overloads pass a properties directory or nothing
	// instead, and store the frame.
	MailResource.createJDTProperties("mail", this);
	setLayout(new BorderLayout());
	// Each call builds and adds a new panel, and the field then refers only to the newest one.
	add("Center", compose = new ComposePanel(msgCh));
    }

    /**
     * Initialize a reply message.
     */
    public void init(MessageChooser msgCh, Message examplar) {
	MailResource.createJDTProperties("mail", this);
	setLayout( new BorderLayout() );
	add( "Center", compose = new ComposePanel(msgCh, examplar));
    }
    
    /**
     * Initializes the applet with an optional message chooser, or copies
     * the sender and subject from an existing message displays as quoted
     * text in the message body if reply is true.
     */
    public void init(MessageChooser msgCh, boolean reply) {
	MailResource.createJDTProperties("mail", this);
	setLayout(new BorderLayout());
	add("Center", compose = new ComposePanel(msgCh, reply));
    }

    /**
     * Initialize the applet.
     */
    public void init(Frame frame, MessageChooser msgCh) {
	MailResource.createJDTProperties("mail");
	// MailResource.frame is static, so this replaces the frame for every user in the same VM.
	// ComposeDialog.getComposeDialog uses it as the parent of the dialogs it creates.
	MailResource.frame = frame;
	setLayout(new BorderLayout());
	add("Center", compose = new ComposePanel(msgCh));
    }
    
    /**
     * Initialize the applet.
     */
    public void init(Frame frame, MessageChooser msgCh, String
							propertiesDirectory) {
	MailResource.createJDTProperties("mail", propertiesDirectory);
	MailResource.frame = frame;
	setLayout(new BorderLayout());
	add("Center", compose = new ComposePanel(msgCh));
    }
    
    /**
     * Initialize a reply message.
     */
    public void init(Frame frame, MessageChooser msgCh, Message examplar) {
	MailResource.createJDTProperties("mail");
	MailResource.frame = frame;
	setLayout(new BorderLayout());
	add("Center", compose = new ComposePanel(msgCh, examplar));
    }
    
    /**
     * Initialize a reply message.
     */
    public void init(Frame frame, MessageChooser msgCh, Message examplar, String propertiesDirectory) {
	MailResource.createJDTProperties("mail", propertiesDirectory);
	MailResource.frame = frame;
	setLayout(new BorderLayout());
	add("Center", compose = new ComposePanel(msgCh, examplar));
    }
    
    /**
     * Initializes the applet with an optional message chooser, or copies
     * the sender and subject from an existing message displays as quoted
     * text in the message body if reply is true.
     */
    public void init(Frame frame, MessageChooser msgCh, boolean reply) {
	MailResource.createJDTProperties("mail");
	MailResource.frame = frame;
	setLayout(new BorderLayout());
	add("Center", compose = new ComposePanel(msgCh, reply));
    }

    /**
     * Initializes the applet with an optional message chooser, or copies
     * the sender and subject from an existing message displays as quoted
     * text in the message body if reply is true.
     */
    public void init(Frame frame, MessageChooser msgCh, boolean reply, String propertiesDirectory) {
	MailResource.createJDTProperties("mail", propertiesDirectory);
	MailResource.frame = frame;
	setLayout(new BorderLayout());
	add("Center", compose = new ComposePanel(msgCh, reply));
    }

    /**
     * Clears the message text.
     */
    public void clearMessageText() {
	compose.clearMessageText();
    }
    
    /**
     * Returns the associated MessageChooser.
     */
    public MessageChooser getMessageChooser() {
	return compose.getMessageChooser();
    }

    /**
     * Sets the associated MessageChooser.
     */
    public void setMessageChooser(MessageChooser msgCh) {
	compose.setMessageChooser(msgCh);
    }
    
    /**
     * Sets the focus of the specified default field.
     */
    public void setFocus(int field) {
	// The id reaches the panel unchanged; ComposeDialog passes its REGULAR_FOCUS or REPLY_FOCUS
	// mode here.
	compose.setFocus(field);
    }
    
    /**
     * Returns the recipients for the given field, which must be one of
     * TO_RECIPIENTS, CC_RECIPIENTS, or BCC_RECIPIENTS.
     * @exception AddressException	if the recipients cannot be parsed
     */
    public Address[] getRecipients(int field) throws AddressException {
	return compose.getRecipients(field);
    }

    /**
     * Sets the recipients in the given field, which must be one of
     * TO_RECIPIENTS, CC_RECIPIENTS, or BCC_RECIPIENTS.
     */
    public void setRecipient(int field, Address a) {
	compose.setRecipient(field, a);
    }

    /**
     * Sets the recipients in the given field, which must be one of
     * TO_RECIPIENTS, CC_RECIPIENTS, or BCC_RECIPIENTS.
     */
    public void setRecipients(int field, Address[] a) {
	compose.setRecipients(field, a);
    }
    
    /**
     * Adds the recipient to the given field, which must be one of
     * TO_RECIPIENTS, CC_RECIPIENTS, or BCC_RECIPIENTS.
     */
    public void addRecipient(int field, Address a) {
	compose.addRecipient(field, a);
    }
    
    /**
     * Adds the recipients to the given field, which must be one of
     * TO_RECIPIENTS, CC_RECIPIENTS, or BCC_RECIPIENTS.
     */
    public void addRecipients(int field, Address[] a) {
	compose.addRecipients(field, a);
    }
    
    /**
     * Clears the recipients in the given field.
     */
    public void clearRecipients(int field) {
	compose.clearRecipients(field);
    }
    
    /**
     * Returns the contents of the subject field.
     */
    public String getSubject() {
	return compose.getSubject();
    }
    
    /**
     * Sets the contents of the subject field.
     */
    public void setSubject(String subject) {
	compose.setSubject(subject);
    }
    
    /**
     * Sets the fields on the Compose Dialog to reply to the sender of the Message.
     */
    public void replySender( Envelope message ) throws MessagingException{
      compose.replySender(message);
    }
    
    /**
     * Sets the fields to reply to all of the Message recipients.
     */
    public void replyAll( Envelope message ) throws MessagingException{
      compose.replyAll(message);
    }

    /**
     * Includes a Message in a reply
     */
    public void include( Message message ) throws MessagingException{
	compose.include(message);
    }
    
    /**
     * Includes an array of bodies in a reply
     */
    public void include( Message[] messages ) throws MessagingException{
	compose.include(messages);
    }

    /**
     * Initializes the ComposeDialog to contain a forwarded message.
     * Handles all of the work of creating the forward list. Since
     * multiple messages can be forwarded, it is possible to have
     * ComposeDialogs with Multiparts. The main Multipart will contain
     * an array of Multiparts.
     */
    public void forward( Message message ) throws MessagingException{
	compose.forward(message);
    }
    
    /**
     * Initializes the ComposeDialog to contain a forwarded message.
     * Handles all of the work of creating the forward list. Since
     * multiple messages can be forwarded, it is possible to have
     * ComposeDialogs with Multiparts. The main Multipart will contain
     * an array of Multiparts.
     */
    public void forward( Message[] messages ) throws MessagingException{
	compose.forward(messages);
    }


   /**
    * Remove the Message from the message list
    */
    public void remove( Message msg ) throws MessagingException{
	compose.remove(msg);
    }

   /**
    * Remove the List of Message for the message list
    */
    public void remove( Message[] msg ) throws MessagingException{
	compose.remove(msg);
    }

    /**
     * Sends the message.
     */
    public void send() throws Exception {
	// Any exception from the panel reaches the caller unchanged.
	compose.send();
    }

    /**
     * Cancels the operation.
     */
    public void cancel() {
	compose.cancel();
    }
    
    /**
     * Caches the properties dialog.
     */
    public void cachePropertiesDialog(String jdtDirectory) {
        compose.cachePropertiesDialog(jdtDirectory);
    }

    /**
     * Retrieve the properties dialog from the Main dialog.
     * This is to be used by all panels..so "getPropertiesDialog()"
     * will return the same dialog for all components that are used in the
     * Mailer applet or bean.
     */
    public PropertiesDialog getPropertiesDialog() {
	return compose.getPropertiesDialog();
    }
    
    /**
     * Shows help through the browser when an applet context exists. Otherwise it hands the event
     * to the nearest enclosing HelpEventBroadcaster, and with neither the request is dropped.
     */
    public void helpActionPerformed(HelpEvent event) {
	// Pass along request to display HTML to HelpViewer frame if possible
	AppletContext context = getAppletContext();
	// getAppletContext asks the stub given to setStub, so one must be installed before help is
	// requested.
	if (context != null) {
	  // Opens the help URL in the browser frame or window named swHelpViewerPanel, creating it if
	  // none has that name.
	  context.showDocument(event.getHelp(), "swHelpViewerPanel");
	} else {
	    // Inside a ComposeDialog this finds the dialog itself, which forwards the event to its own
	    // help listeners.
	    HelpEventBroadcaster broadcaster = getHelpEventBroadcaster();
	    if (broadcaster != null)
	    broadcaster.notifyHelpListeners(event);
	}
    }
    
    /**
     * Walks up from the direct parent and returns the first ancestor that implements
     * HelpEventBroadcaster, or null when the chain ends without one. This applet itself is never
     * checked.
     */
    private HelpEventBroadcaster getHelpEventBroadcaster() {
	HelpEventBroadcaster broadcaster = null;
	for (Container container = getParent(); container != null; container = container.getParent()) {
	    if (container  instanceof HelpEventBroadcaster) {
		broadcaster = (HelpEventBroadcaster) container;
		break;
	    }
	}
	
	return broadcaster;
    }

    /**
     * Close any Secondary Dialogs that may be open
     */
    public void closeDialogs(){
	// ComposeDialog calls this before cancel when its window is closed.
	compose.closeDialogs();
    }
}
