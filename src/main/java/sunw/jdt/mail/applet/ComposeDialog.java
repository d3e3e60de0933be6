package sunw.jdt.mail.applet;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.WindowEvent;
import java.util.Vector;

import sunw.jdt.mail.Address;
import sunw.jdt.mail.AddressException;
import sunw.jdt.mail.DtDataType;
import sunw.jdt.mail.Envelope;
import sunw.jdt.mail.Message;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.Multipart;
import sunw.jdt.mail.comp.msgchsr.MessageChooser;
import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.mail.ui.PropertiesDialog;
import sunw.jdt.util.event.JDTEventMulticaster;
import sunw.jdt.util.ui.DialogListener;
import sunw.jdt.util.ui.DialogListenerOwner;
import sunw.jdt.util.ui.HelpEvent;
import sunw.jdt.util.ui.HelpEventBroadcaster;
import sunw.jdt.util.ui.HelpListener;
import sunw.jdt.util.ui.ManagedDialog;
import sunw.jdt.util.ui.URLEvent;
import sunw.jdt.util.ui.URLEventBroadcaster;
import sunw.jdt.util.ui.URLListener;

/**
 * This class provides a visual interface for composing outgoing messages.
 */
public class ComposeDialog extends ManagedDialog implements URLListener, URLEventBroadcaster, HelpEventBroadcaster, DialogListenerOwner {

  private Compose compose;
  private Component target;
  /**
   * Base width for clear and getMinimumSize; the wider size used for attachments is never stored
   * here.
   */
  private int width;
  /**
   * Shared pool behind getComposeDialog. It is created on first use and only grows: dialogs are
   * added, never removed, and hidden ones are reused.
   */
  private static Vector composeDlgs = null;
  protected HelpListener helpListener;
  protected URLListener urlListener;
  /**
   * Base size. An original with attachments widens the dialog by 121 to 726 pixels, while width
   * keeps 605.
   */
  public static final int DEFAULT_WIDTH = 605;
  public static final int DEFAULT_HEIGHT = 560;
  public static final int REGULAR_FOCUS = 1;
  public static final int REPLY_FOCUS = 2;
  private int defaultFocus = REGULAR_FOCUS;
  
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


    public ComposeDialog(Frame parent) {
	this(parent, (Message)null, (Component)null, (MessageChooser)null);
    }
    
    /**
     * Creates a Compose Dialog using the given properties directory.
     * @param parent The frame that the compose dialog will be a child of
     * @param jdtPropertiesDirectory The directory containing the properties file for the Compose Panel.
     */
    public ComposeDialog(Frame parent, String jdtPropertiesDirectory){
	this(parent, null, null, null, jdtPropertiesDirectory);
    }

    public ComposeDialog(Frame parent, Message oldMsg) {
	this(parent, oldMsg, (Component)null, (MessageChooser)null);
    }

    public ComposeDialog(Frame parent, Message oldMsg, String jdtPropertiesDirectory){
	this(parent, oldMsg, null, null, jdtPropertiesDirectory);
    }

    public ComposeDialog(Frame parent, Message oldMsg, Component target) {
	this(parent, oldMsg, target, (MessageChooser)null);
    }

    public ComposeDialog(Frame parent, Message oldMsg, Component target, String jdtPropertiesDirectory){
	this(parent, oldMsg, target, null, jdtPropertiesDirectory);
    }

    public ComposeDialog(Frame parent, Message examplar, Component target, MessageChooser msgChooser) {
	// Non-modal, so other windows stay usable while composing. The literal title is replaced
	// below.
	super(parent, "Compose", false);
        
	add("Center", compose = new Compose());
	// Installed before init because Compose.helpActionPerformed reaches getAppletContext through
	// the stub.
	compose.setStub(new DialogStub());
        
	// A null original gives an empty compose panel; otherwise the panel is built from the
	// original.
	if (examplar == null)
	    compose.init(parent, msgChooser);
	else
	    compose.init(parent, msgChooser, examplar);
	    
	// Follows compose.init, which calls MailResource.createJDTProperties before this title lookup.
	setTitle(MailResource.getString("mailview.compose.title", true));
	this.target = target;

	width = DEFAULT_WIDTH;
	setSize(width, DEFAULT_HEIGHT);
	
	if (examplar != null) {
	    try {
		DtDataType bodyContent = examplar.getBody().getContent();
		    
		// countBodies() > 0 guards the getBody(0) call below. With one text/plain part the width
		// stays 605; two parts, or one part of another type, widen it to 726.
		if (bodyContent instanceof Multipart && ((Multipart)bodyContent).countBodies() > 0) {
		    // Display extra UI if Body is multipart
		    if (((Multipart)bodyContent).countBodies() != 1 || !((Multipart)bodyContent).getBody(0).getContent().getContentType().equals("text/plain")) {
			setSize(width + 121, DEFAULT_HEIGHT);
		    }
		}
	    } catch (MessagingException e) {
		// A failure reading the body is only printed. The dialog keeps the default width and
		// construction still completes.
		e.printStackTrace();
	    }
	}
    }

    public ComposeDialog(Frame parent, Message examplar, Component target, MessageChooser msgChooser,
							    String jdtPropertiesDirectory){
	super(parent, "Compose", false);
        
	add("Center", compose = new Compose());
	compose.setStub(new DialogStub());
        
	if (examplar == null)
	    compose.init(parent, msgChooser, jdtPropertiesDirectory);
	else
	    compose.init(parent, msgChooser, examplar, jdtPropertiesDirectory);

	setTitle(MailResource.getString("mailview.compose.title", true));
	this.target = target;

	width = DEFAULT_WIDTH;
	setSize(width, DEFAULT_HEIGHT);
	
	if (examplar != null) {
	    try {
		DtDataType bodyContent = examplar.getBody().getContent();
		    
		if (bodyContent instanceof Multipart && ((Multipart)bodyContent).countBodies() > 0) {
		    // Display extra UI if Body is multipart
		    if (((Multipart)bodyContent).countBodies() != 1 || !((Multipart)bodyContent).getBody(0).getContent().getContentType().equals("text/plain")) {
			setSize(width + 121, DEFAULT_HEIGHT);
		    }
		}
	    } catch (MessagingException e) {
		e.printStackTrace();
	    }
	}
    }

    public ComposeDialog(Frame parent, Component target, MessageChooser msgChooser, boolean isReply) {
	super(parent, "Compose", false);
	add("Center", compose = new Compose());
	compose.init(parent, msgChooser, isReply);
	setTitle(MailResource.getString("mailview.compose.title", true));

	width = DEFAULT_WIDTH;
	setSize(width, DEFAULT_HEIGHT);

	this.target = target;
    }

    public ComposeDialog(Frame parent, Component target, MessageChooser msgChooser, boolean isReply, String jdtPropertiesDirectory) {
	super(parent, "Compose", false);
	add("Center", compose = new Compose());
	compose.init(parent, msgChooser, isReply, jdtPropertiesDirectory);
	setTitle(MailResource.getString("mailview.compose.title", true));

	width = DEFAULT_WIDTH;
	setSize(width, DEFAULT_HEIGHT);

	this.target = target;
    }

    public void shown() {
	super.shown();
	// Applied on every show, so a reused pooled dialog also gets focus. The mode goes to
	// Compose.setFocus unchanged.
	compose.setFocus(defaultFocus);
    }
    
    /**
     * Determines which field to place the focus on when displaying the Compose Dialog.
     * @arg mode Must be either REGULAR_FOCUS or REPLY_FOCUS
     */
    public void setFocus(int mode) {
	// Only records the mode; focus moves at the next shown().
	defaultFocus = mode;
    }

    public void addNotify() {
	super.addNotify();
	Point p = getLocation();
     
	// A location still at the origin means none was chosen yet, so the dialog goes to 100,15. A
	// dialog placed at 0,0 on purpose is moved too.
	if (p.x == 0 && p.y == 0)
	    setLocation(100, 15);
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
	// The reply title stays until clear() or a forward sets another one; replyAll keeps the
	// current title.
	setTitle(MailResource.getString("mailview.reply.title", true));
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
	setTitle(MailResource.getString("mailview.forward.title", true));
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
	setTitle(MailResource.getString("mailview.forward.title", true));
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
	compose.send();
    }

    /**
     * Closing the window counts as cancel, never send, and open secondary dialogs are closed
     * first.
     */
    public void windowClosing(WindowEvent evt) {
        //close any dialogs that are open
	compose.closeDialogs();
	cancel();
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
    public void cachePropertiesDialog(String jdtPropertiesDirectory) {
        compose.cachePropertiesDialog(jdtPropertiesDirectory);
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
     * Listener methods
     */
    public void urlActionPerformed(URLEvent evt) {
	notifyURLListeners(evt);
    }
  
    public synchronized void addHelpListener(HelpListener helpListener) { 
	// The multicaster chains listeners. The field stays null while none are registered, which the
	// notify methods check.
	this.helpListener = JDTEventMulticaster.add(this.helpListener, helpListener);
    }
      
    public synchronized void removeHelpListener(HelpListener helpListener) {
	this.helpListener = JDTEventMulticaster.remove(this.helpListener, helpListener);
    }
  
    /**
     * Reached from Compose.helpActionPerformed when there is no applet context, because this
     * dialog is the embedded applet's parent and a HelpEventBroadcaster.
     */
    public void notifyHelpListeners(HelpEvent helpEvent){
	if (helpListener != null) {
	    helpListener.helpActionPerformed(helpEvent);
	}
    }
    
    public DialogListener getDialogListener() {
      return super.dialogListener;
    }
    
    public void addURLListener(URLListener urlListener){
	this.urlListener = JDTEventMulticaster.add(this.urlListener, urlListener);
    }

    public void removeURLListener(URLListener urlListener) {
	this.urlListener = JDTEventMulticaster.remove(this.urlListener, urlListener);
    }

    public void notifyURLListeners(URLEvent evt){
	if (urlListener != null) {
	    urlListener.urlActionPerformed(evt);
	}
    }

    public HelpListener getHelpListener() {
	return helpListener;
    }

    public URLListener getURLListener() {
	return urlListener;
    }

    public Dimension getMinimumSize() {
	// Reports the stored base width, not a width widened for attachments; by default this is 605
	// by 560.
	return new Dimension(width, DEFAULT_HEIGHT);
    }
    
    public void setWidth(int width) {
	// Only stored; the dialog is not resized until clear() runs or a layout asks for the minimum
	// size.
	this.width = width;
    }
    
    /**
     * Clears all data fields.
     */
    public void clear() {
	// Resets everything a reused pooled dialog could still show from its last use, including title
	// and width.
	clearRecipients(TO_RECIPIENTS);
	clearRecipients(CC_RECIPIENTS);
	clearRecipients(BCC_RECIPIENTS);
	setSubject("");
	compose.clearMessageText();
	setTitle(MailResource.getString("mailview.compose.title", true));
	setSize(width, DEFAULT_HEIGHT);
    }
    
	/**
	 * Retrieves (or creates) a compose dialog.
	 */
    public static ComposeDialog getComposeDialog() {
        return ComposeDialog.getComposeDialog(null);
    }

	/**
	 * Retrieves a hidden compose dialog for reuse, or creates a new one
	 * with the given message chooser.
	 */
    public static ComposeDialog getComposeDialog(MessageChooser msgCh) {
        ComposeDialog cd = null;

        // The first call creates the pool with one new dialog. Later calls clear and return the
        // first hidden dialog, ignoring msgCh, so that dialog keeps the chooser it already had.
        if (composeDlgs == null) {
          composeDlgs = new Vector();
          // The parent is whatever static MailResource.frame holds at this moment; Compose.init
          // stores it only in its Frame overloads.
          cd = new ComposeDialog(MailResource.frame, (Message)null, (Component)null, msgCh);
          composeDlgs.addElement(cd);
        } else {
          for (int i=0; i<composeDlgs.size(); i++) {
            cd = (ComposeDialog)composeDlgs.elementAt(i);
            if (!cd.isVisible()) {
              cd.clear();
              return cd;
            }
  
          }
          // Every pooled dialog is visible, so another one is added. A returned dialog stays
          // hidden until shown, so calling again before showing it returns the same one, cleared.
          cd = new ComposeDialog(MailResource.frame, (Message)null, (Component)null, msgCh);
          composeDlgs.addElement(cd);
          
        }
        return cd;
    }
}
