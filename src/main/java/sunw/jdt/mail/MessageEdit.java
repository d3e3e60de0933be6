package sunw.jdt.mail;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.text.BreakIterator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import sunw.jdt.datatypes.text.plain;
import sunw.jdt.dex.common.Util;
import sunw.jdt.dex.dialog.NameViewEvent;
import sunw.jdt.dex.dialog.NameViewListener;
import sunw.jdt.dex.objects.DexObject;
import sunw.jdt.dex.objects.DexObjectException;
import sunw.jdt.dex.util.PersonBinder;
import sunw.jdt.mail.applet.ComposeDialog;
import sunw.jdt.mail.internet.EncodingUtility;
import sunw.jdt.mail.internet.InternetAddress;
import sunw.jdt.mail.internet.InternetBody;
import sunw.jdt.mail.internet.MimeBody;
import sunw.jdt.mail.internet.MimeCharset;
import sunw.jdt.mail.internet.MimeMessage;
import sunw.jdt.mail.ui.AddressPanel;
import sunw.jdt.mail.ui.AttachmentIcon;
import sunw.jdt.mail.ui.AttachmentIconContainer;
import sunw.jdt.mail.ui.KeyStrokeTimeoutEvent;
import sunw.jdt.mail.ui.KeyStrokeTimeoutListener;
import sunw.jdt.mail.ui.KeyStrokeTimer;
import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.mail.ui.ScrolledAttachmentPanel;
import sunw.jdt.util.ui.HelpListener;

/**
 * This class provides a text entry area for composing
 * a Message.  
 * <p>
 * A MessageEdit object is placed within a ComposeDialog.
*/

public class MessageEdit extends Panel 
                         implements KeyStrokeTimeoutListener, KeyListener, 
                         ComponentListener  {

    public static final int ATTCHPANEL_HEIGHT = 300;
    public static final int ATTCHPANEL_WIDTH = 121;

    private KeyStrokeTimer timer;
    static int interval;
    private Properties saveProps;
    private static final String DEFAULT_FONTNAME = "Monospaced";

    /**
     * The constructor sets up the panel for text editing.
     */
    public MessageEdit () {
        super();       
        message = new MimeMessage();
        try {
            message.addPart("",0);
        } catch (sunw.jdt.mail.MessagingException ex) {
            ex.printStackTrace();
        }
        attachments = new Vector();

        setLayout(new BorderLayout());        

        address=new AddressPanel();
	address.addKeyListener(this);
        add("North", address);
        if(MailResource.getStringProp("mailview.compose.wordwrap") != null
           && !MailResource.getStringProp("mailview.compose.wordwrap").
           equals("true")) {
            texteditor= new TextArea();
            sendWrap = false;
        } else {
            texteditor = new TextArea("", 0, 0, TextArea.SCROLLBARS_VERTICAL_ONLY);
            if(MailResource.getStringProp("mailview.compose.sendwrap") != null
               && MailResource.getStringProp("mailview.compose.sendwrap").equals("false"))
                sendWrap = false;
            else
                sendWrap = true;
        }
        int def_cols = MailResource.getIntProp("mailview.compose.def_width",80); 
        if ( def_cols >= 20 ) 
          DEF_COLUMNS=def_cols;
        texteditor.addKeyListener(this);
        add("Center", texteditor);
        scroller = new ScrolledAttachmentPanel(AttachmentIconContainer.READ_WRITE);
        scroller.setSize(ATTCHPANEL_WIDTH, ATTCHPANEL_HEIGHT);
        add("East", scroller);
        scroller.setVisible(false);

        boolean b = MailResource.getBooleanProp("mailview.compose.alwaysAddSignature", 
                  false);
        if (b) {
           insertSignature();
        }
          
	// get the From header
        determineFromHeader();

        interval = 
           MailResource.getIntProp("mailview.compose.savestate.interval",0);
        interval *= 1000;
        if (interval > 0) {
           if (saveProps == null)
              saveProps=MailResource.getSavedState();
           timer = new KeyStrokeTimer(saveProps,interval); 
           timer.addKeyStrokeTimeoutListener(this);
           timer.start();
        } 

        if(MAILER_NAME == null)
        {
            MAILER_NAME = "MailView 1.1.4 (" +
		System.getProperty("java.vendor") +
		" JDK " + System.getProperty("java.version") + "; " +
		System.getProperty("os.name") + " " +
		System.getProperty("os.version") + ")";
	}
    }

    /**
     * This constructor takes a Message object as input.
     * @param message Message object, e.g. a reply.
     */
    public MessageEdit(Message message) {
        this(); //this is the main constructor
        try {
           setMessage(message);
        } catch (sunw.jdt.mail.MessagingException msgex) {
           msgex.printStackTrace();
        } 
    }

    /**
     * Returns the encapsulated Message object.
     */
    public Message getMessage () throws MessagingException{
        // Package the components together into the given MessagePart
        this.updateMessage();
        return message;
    }


    /**
     * Compile the MessageEdit's components into a MimeMessage,
     * attempt to send the Message, and return the message
     * if successful.
     *
     * @exception MessagingException
     * @exception IOException
     * @return Message
     */
    public Message send() throws MessagingException, IOException{
        // Package the components together into the given MessagePart
        this.updateMessage();
        stopTimer();
        message.send();
        return message;
    }


    /**
     * Returns true is there are attachments to this Message.
     */
    public boolean areAttachments() {
        if ( attachments.isEmpty())
            return false;
        return true;
    }

    /**
     * Close all dialogs.
     */
    public void closeDialogs(){
	address.closeDialogs();
    }

    public void addNotify(){
	super.addNotify();

        if(getComposeDialog() != null)
            ((Component)getComposeDialog()).addComponentListener(this);

        Container sp = getParent();
        Font fnt = sp.getFont();
	if (fnt != null){
            String fontname = MailResource.getString("mailview.compose.fontname", true);
            if(fontname == null)
                fontname = DEFAULT_FONTNAME;

	    Font newfnt = new Font(fontname, Font.PLAIN, fnt.getSize()); 
	    texteditor.setFont(newfnt);
	    //set size according to font
	    max_advance = getFontMetrics(newfnt).charWidth('W');
	    width =  max_advance * DEF_COLUMNS;
            if(getComposeDialog() != null)
                getComposeDialog().setWidth(width + OFFSET);

            // set back to large size
            if(largesize)
                setSize(width+OFFSET+ATTCHPANEL_WIDTH, 560);
            else 
                setSize(width+OFFSET, 560);
        }

	texteditor.setCaretPosition(0);
    }   



//-------------------------- forward -----------------------------


    /**
     * Places a forwarded message in the message area.
     * First places a header which consists of the text of the Envelope
     * followed by the text of the first part.
     * Then appends the bodyparts.
     */
    public void forward(Message m) throws MessagingException{
        forwarding = true;
        
	// Set the subject.
	sunw.jdt.mail.Envelope e = m.getEnvelope();
	if (e != null) {
	    String theSub = e.getSubject();
	    if(theSub != null)
		address.setSubject(theSub);
            else
                address.setSubject("");
	}

        String mainBody = getMainTextBody(m);
        if (mainBody == null)
            mainBody = "";
        StringBuffer sb = new StringBuffer();
        sb.append(getEnvelopeAsText(m));
        sb.append("\n");
        sb.append(mainBody);
        String env = new String(sb);

	StringBuffer forwardText = new StringBuffer("\n\n");
	forwardText.append("------------- Begin Forwarded Message -------------\n");
        forwardText.append("\n");
	forwardText.append(env);
        forwardText.append("\n");
	forwardText.append("------------- End Forwarded Message -------------");
	forwardText.append('\n');

	append(new String(forwardText));
        System.out.println("\n>>> just added text in forward()");
        System.out.println(">>> texteditor.isValid() = " + 
                           texteditor.isValid());
        if (texteditor.isValid())
           texteditor.setCaretPosition(0);
        Body[] b = m.getParts();
        int size = m.getPartCount();
        DtDataType df = null;

        for (int i=0; i<size; i++) {
            if(i == 0 && (b[i].getContent().getContentType()).
               equals("text/plain") ) {
                // Ignore the first part if it is text
            } else {
                df = b[i].getContent();
                InternetBody body = (InternetBody) this.message.addPart(df);
                Enumeration e1 = ((InternetBody)b[i]).getAllHeaderLines();
                while(e1.hasMoreElements()) {
                    body.addHeaderLine((String)e1.nextElement());
                }
                addAttachmentIcon(body);
            }
        }
    }


    /**
     * Forward an array of Messages.
     * @param m The array of messages
     */
    public void forward(Message[] m) throws MessagingException{
        for(int i=0; i<m.length; i++) {
            forward(m[i]);
        }
        
        // Set the subject.
        if (m.length >= 1 && m[0] != null) {
            sunw.jdt.mail.Envelope e = m[0].getEnvelope();
            if (e != null) {
                String theSub = e.getSubject();
                if(theSub != null)
                    address.setSubject(theSub);
                else
                    address.setSubject("");
            }   
        }
    }

    /**
     * Includes a message in the message area.
     * Places the text of the Envelope followed by the text
     * of the first part, each line indented.
     */
    public void include(Message m) throws MessagingException {
        replying = true;
        try {
            String mainBody = getMainTextBody(m);
            if (mainBody == null)
                mainBody = "";
            StringBuffer sb = new StringBuffer();
            sb.append(getEnvelopeAsText(m));
            sb.append("\n");
            sb.append(mainBody);
            String env = new String(sb);
            int curpos = texteditor.getCaretPosition();
            append("\n" + indentString(env));
            texteditor.setCaretPosition(curpos);
            texteditor.requestFocus();
        } catch (OutOfMemoryError e) {
            java.awt.Toolkit.getDefaultToolkit().beep();
            MailResource.applet.showStatus(MailResource.getString("mailview.compose.outOfMemory", true));
        }
    }


    /**
     * Includes an array of Messages.
     * @param m The array of messages
     */
    public void include(Message[] m) throws MessagingException{
        for(int i=0; i<m.length; i++) {
            include(m[i]);
        }
    }

    public void setMessageText(String s) {
        texteditor.setText(s);
    }

    public Address[] getRecipients(int type) throws AddressException {
        return address.getRecipients(type);
    }

    public void setRecipient(int type, Address a) {
        address.setRecipient(type, a); 
    }

    public void setRecipients(int type, Address[] a) {
        address.setRecipients(type, a); 
    }

    public void setRecipientString(int type, String a) {
        address.setRecipientString(type, a); 
    }

    public String getRecipientString(int type) {
        return address.getRecipientString(type); 
    }

    public void addRecipient(int type, Address a) {
        address.addRecipient(type, a); 
    }

    public void addRecipients(int type, Address[] a) {
        address.addRecipients(type, a); 
    }

    public void clearRecipients(int type) {
        address.clearRecipients(type); 
    }

    public String getSubject() {
        return address.getSubject(); 
    }

    public void setSubject(String s) {
        if(s != null)
            address.setSubject(s); 
        else
            address.setSubject("");
    }

    //----------------------------------------------------------------------
    public void insertSignature() {
       String signature = MailResource.
                     getString("mailview.compose.signature",true);
       if (signature == null || signature == "" || signature.length() <= 0 )
          return;
        int carpos = texteditor.getCaretPosition();
        texteditor.insert("\n"+signature+"\n",
                                    carpos);

    }
    /**
     * When the client requests a reply, call this method
     * with the Envelope of the message to be replied to.
     * The recipients are taken from the Envelope's Reply-To.
     * @param e Envelope
     */
    public void replySender(Envelope e) throws MessagingException {
        Address addr[] = e.getReplyTo(); 

        address.addRecipients(AddressPanel.TO, addr);

	String hdr_subj = e.getSubject();
	if (hdr_subj == null)
	    address.setSubject(REPLY_PREFIX);
	else {
	    //  Add Re: unless the subject already starts with it
	    if (!hdr_subj.startsWith(REPLY_PREFIX))
		hdr_subj = REPLY_PREFIX + " " + hdr_subj;
	    address.setSubject(hdr_subj);
	}

        replying = true;
    }

    /**
     * Perform a reply to all whose recipients
     * are included in the given envelope.
     */
    public void replyAll(Envelope e) throws MessagingException {
        address.addRecipients(AddressPanel.TO, e.getRecipients(Envelope.TO));
        address.addRecipients(AddressPanel.CC, e.getRecipients(Envelope.CC));

        replying = true;
    }

    public void deleteSelectedAttachment() {
        if (scroller.getCurrentItem() == null)
            return;
        Body part = scroller.getCurrentBody();
        scroller.removeCurrent();
        deleteAttachment(part);
    }

    /**
     * Delete the attachment represented by the given Body.
     */
    public void deleteAttachment(Body part) {
        if (message != null) {
            try {
                DtDataType m = message.getBody().getContent();
                if(m instanceof Multipart) {
                    ((Multipart)m).removeBody(part);
                    if (message.getPartCount() == 1) {
                        message.makeSinglepart();
                        scroller.setVisible(false);
                        largesize = false;
                        validate();
                        if(getComposeDialog() != null)
                            setSize(((Component)
                               getComposeDialog()).getSize().width
                                - ATTCHPANEL_WIDTH , 560);
                    }
                } else {
                    System.out.println("ERROR: m NOT instanceof MP");
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        if (attachments != null)
            attachments.removeElement(part);
    }

    public void updateMenus() {
        address.updateMenus();
    }

    public void toggleBcc() {
        address.toggleBcc();
    }
    
    public String getHelpType(boolean complete) {
        String type = "mailview.compose.help.url";
        if(!forwarding && !replying && attachments.isEmpty()) {
            if(complete)
                type = "mailview.compose.help.url";
            else
                type = "mailview.compose.partial.url";
        } else if(replying == true && !forwarding) {
            if(complete)
                type = "mailview.reply.help.url";
            else
                type = "mailview.reply.partialbtns.help.url";
        } else if(!forwarding && attachments.size() >= 1) {
            Body part = (Body) attachments.elementAt(0); // only the first attachment is checked
            String type1 = null;
            try {
                type1 = part.getContent().getContentType();
            } catch(sunw.jdt.mail.MessagingException sme) {
                type = "mailview.compose.help.url"; 
            }
            if ("application/x-sun-ae-file".equals(type1) ) {
                type = "mailview.compose_appt.help.url";
            } else
                type = "mailview.compose.help.url";
        } else if(forwarding && attachments.isEmpty()) {
            if(complete)
                type = "mailview.forward.help.url";
            else
                type = "mailview.forward.partialbtns.help.url";
        } else if(forwarding && !attachments.isEmpty()) {
            type = "mailview.forward_attachment.help.url";
        }
        return type;

    }


    //----------------------------------------------------------------------

    public boolean isDirty() {
         return dirty;
    }

    public  void keyReleased(KeyEvent e) {
        if(interval > 0)
           timer.setKeyStrokeCounter();
        if(!dirty)
            dirty = true;
    }

    public  void keyPressed(KeyEvent e) {}
    public  void keyTyped(KeyEvent e) {}

    public void timeoutActionPerformed(KeyStrokeTimeoutEvent kst) {
         switch(kst.getID()) {
           case KeyStrokeTimeoutEvent.SAVE_PROPERTIES: { // save the current state
                  if (interval > 0){
                   String sub=getSubject();
                   System.out.println("saving "+sub);
                   saveProps.put("message.subject",sub);
                   String text=getText();
                   saveProps.put("message.text",text);
                   String to=getRecipientString(AddressPanel.TO);
                   saveProps.put("message.to",to);
                   String cc=getRecipientString(AddressPanel.CC);
                   saveProps.put("message.cc",cc);
		   Component spawner = this.getParent();
		   Dimension sizeD = spawner.getSize();
                   Integer width = new Integer(sizeD.width);
                   Integer height = new Integer(sizeD.height);
                   saveProps.put("message.width",width.toString());
                   saveProps.put("message.height",height.toString());
                   saveProps.put("message.state","NOT_SENT");
                   MailResource.saveStateFile();
                  }
                }
         default:
               break;
         }
    }

   
    public void stopTimer() {
        if (interval > 0) {
            timer.stop();
            saveProps.put("message.state","SENT");
            MailResource.saveStateFile();
        }
    }


    /**
     * Set the keyboard focus on the message text area.
     */
    public void focusOnEditor() {
        texteditor.requestFocus();
    }


    /**
     * set the initial focus on the specified component
     *
     * @param where either 1 for the addresspanel or 2 for the text editor
     */
    public void setFocus(int where) {
       if(where == 1)
         address.initialFocus();
       else if(where == 2)
         focusOnEditor();

    }



//-------------------------------------------------------------------
//				privates
//-------------------------------------------------------------------
    

    /**
     * Update the envelope and the main text part of the Message being sent.
     * @throws MessagingException
     */
    private void updateMessage() throws MessagingException {

	updateEnvelope();

        // The first Body of a message is its main text.

        // Get the Charset
	try{
           String charset=mimeCharset;
           if(charset == null || charset.length() == 0)
              charset = MimeCharset.getDefaultMIMECharset();
           DtDataType pt=DtDataTypeFactory.getDtDataType("text/plain");
           String mesg=getText();
           pt.setContent(mesg);
           if (EncodingUtility.isOnlyAscii(mesg))
              charset="US-ASCII";
           pt.setContentTypeParameters(MimeBody.setParameter
              (pt.getContentTypeParameters(),"charset",charset));
            if (message.getPartCount() > 0) {
                Body bod = message.getPart(0);
                String ct=bod.getContent().getContentType();
                if(ct.equals("text/plain")) {
                    message.updatePart(pt, 0);
                } else {
                    message.addPart(pt, 0);
                }
            } else {
                message.addPart(pt, 0);
	    }
	}
	catch (Exception e){
	    e.printStackTrace();
	    throw new MessagingException(e.getMessage());
	}
    }

    /**
     * Update the Envelope which corresponds to the current Message.
     * include: date, from, to, cc and bcc, subject, and mailer
     */
    private void updateEnvelope()
        throws MessagingException {

        env = message.getEnvelope();

        env.setSentDate(new Date());

        env.setRecipients(Envelope.TO, getRecipients(AddressPanel.TO));
        env.setRecipients(Envelope.CC, getRecipients(AddressPanel.CC));
        env.setRecipients(Envelope.BCC, getRecipients(AddressPanel.BCC));

        env.setSubject(getSubject(), mimeCharset);
	env.setHeader(MAILER_HEADER, MAILER_NAME);

	// Set the sender.
        if (fromAddr == null) {
            if (generatedAddr == null)
                generatedAddr = "";
	    fromAddr = new InternetAddress();
            ((InternetAddress) fromAddr).setAddress(generatedAddr);
        }
        env.setFrom(fromAddr);
    }



    /**
     *  Determine the from header
     */
    private void determineFromHeader() {
	if (fromAddr != null) {
	    return;
	}
	AuthInfo ai = Store.getDefaultAuthInfo(Store.getProperties());
        if (ai.host != null && ai.host.trim().length() > 0) {
            generatedAddr =  ai.user + "@" + ai.host;
        } else
            generatedAddr = ai.user;
        NameViewListener nvl = new NameViewListener() {
            public void nameViewActionPerformed(NameViewEvent event) {
                if(event != null) {
                    DexObject person = event.getDexObject();
                    if(person != null) {
                        try {
                            if(emailFromAddr.equals("$NAMEVIEW")) {
                                // e-mail address attribute
                                emailFromAddr = person.getAttr(2000021);
                            }
                            if(emailFromName.equals("$NAMEVIEW")) {
                                emailFromName = Util.getFormattedString
                                 (MailResource.props, MailResource.getString("mailview.compose.formattedname", true), person);
                            }
                            // incoming store attribute
                            String storeStr = person.getAttr(2000073);
                            URLName storeUrl = new URLName(storeStr);
                            if(storeUrl != null)
                               MailResource.setProp("mailview.mail.host", storeUrl.getHost());

                        } catch(DexObjectException doe) {
                            doe.printStackTrace();
                        }
                        fromAddr = new InternetAddress();
                        ((InternetAddress) fromAddr).setAddress(emailFromAddr);
                        ((InternetAddress) fromAddr).
                          setPersonal(normalizeName(emailFromName));
                    } else {
                        fromAddr = new InternetAddress();
                        ((InternetAddress) fromAddr).setAddress(generatedAddr);
                    }
                }
            }
        };

        emailFromName = MailResource.getStringProp("mail.from.name","");
        emailFromAddr = MailResource.getStringProp("mail.from.address");
        if (emailFromAddr == null || emailFromAddr.trim().length() <= 0 )
            emailFromAddr = generatedAddr;

        if(emailFromName.equals("$NAMEVIEW") || emailFromAddr.equals("$NAMEVIEW")) {
            HelpListener helplis = null; 
            if(getComposeDialog() != null)
                helplis = getComposeDialog().getHelpListener();
             PersonBinder.getPersonForLogin(nvl, helplis, MailResource.props);
        } else {
            fromAddr = new InternetAddress();
            ((InternetAddress) fromAddr).setAddress(emailFromAddr);
            ((InternetAddress) fromAddr).setPersonal(normalizeName(emailFromName));
        }
    }
        
    /**
     * Return text of first Body.
     */
    private String getMainTextBody(Message message) 
    throws MessagingException {
        if (message.getPartCount() == 0)
           return null;
        Body bod = message.getPart(0); 
        String ct = null;
        try {
            ct=bod.getContent().getContentType();
            if(ct.equals("text/plain")) 
                return (String) bod.getContent().getContent();
            return null;
        } catch(Exception e) {
            e.printStackTrace();
            throw new MessagingException(e.getMessage());
        }

    }


    /**
     * Appends text to the message area.
     */

    private void append(String s) {
        texteditor.append(s);
    }

    /**
     * Prefixes each line with the configured indent characters.
     */
    private String indentString(String s) {
        String prefix = "\n" + MailResource.getStringProp("mailview.compose.indentChars", "> ");
        StringBuffer result = new StringBuffer();
        int starting = -1;
        int newlinePos = s.indexOf('\n');

        while(newlinePos != -1) {
            result.append(prefix);
            result.append(s.substring(starting+1, newlinePos));
            starting = newlinePos;
            newlinePos = s.indexOf('\n', starting+1);
        }
        if ( s.length() > s.lastIndexOf('\n') )
            result.append(prefix + s.substring(starting+1, s.length()));
        return new String(result);
    }

    /**
     * Extracts the Envelope of the supplied message.
     * returns the Envelope as a text object.
     */
    private String getEnvelopeAsText(Message m) {
	StringBuffer result = new StringBuffer();

	Envelope env = null;
	try { env = m.getEnvelope(); }
	catch (sunw.jdt.mail.MessagingException ex) {
	    result.append("Date:\n");
	    result.append("From:\n");
	    result.append("To:\n");
	    result.append("Subject:\n\n");
	    return new String(result);
	}

	result.append("Date: ");
	Date d = null;
	try { d = env.getSentDate(); }
	catch (sunw.jdt.mail.MessagingException mex) { d = null; }
	if (d != null)
	    result.append(d.toString());
	result.append('\n');

	result.append("From: ");
        Address a = null;
	try { Address[] from = env.getFrom(); a = (from != null && from.length > 0) ? from[0] : null; }
	catch (sunw.jdt.mail.MessagingException mex) { a = null; }
	if (a != null)
	    result.append(a.getAddress());
        result.append('\n');

	result.append("To: ");
        Address[] aList = null;
	try { aList = env.getRecipients(Envelope.TO); }
	catch (sunw.jdt.mail.MessagingException mex) { aList = null; }
	if (aList != null) {
	    for(int i=0; i<aList.length; i++){
	      result.append(aList[i].getAddress() + " ");
	    }
        }
        result.append('\n');
        aList = null;
	try { aList = env.getRecipients(Envelope.CC); }
	catch (sunw.jdt.mail.MessagingException mex) { aList = null; }
	if (aList != null) {
	    result.append("Cc: ");
	    for(int i=0; i<aList.length; i++){
	      result.append(aList[i].getAddress() + " ");
	    }
            result.append('\n');
        }

	result.append("Subject: ");
        String subj = null;
	try { subj = env.getSubject(); }
	catch (sunw.jdt.mail.MessagingException mex) { subj = null; }
	if (subj != null && subj != "")
	    result.append(subj);
        result.append("\n");
	return new String(result);
    }


    /**
     * extract attachments from a message and add them to the list.
     */
    private void extractAttachments(Message m ) 
       throws MessagingException {
        
        DtDataType dp = m.getBody().getContent();

        if (dp == null)
	    return;

	if(dp instanceof Multipart) {
	    Multipart mp = (Multipart) dp;
            int count = mp.countBodies();
	    if (count < 1)
		throw new MessagingException("No message bodies exist.");
            if(!largesize) {
                if(getComposeDialog() != null)
                    setSize(((Component)
                               getComposeDialog()).getSize().width+
                               ATTCHPANEL_WIDTH, 560);
                largesize = true;
            }
	    for (int i = 0; i<count ; i++) {
                Body part = mp.getBody(i);
		if(i == 0 && (part.getContent() instanceof plain) )
		    continue;  //leave out the text part
		addAttachmentIcon(part);
	    }
            scroller.setVisible(true);
        }
    }


    /**
     * Adds an attachment to the message.
     */
    public void addAttachment(DtDataType df, String file)
      throws MessagingException {

        addAttachment(df, file, ""); // make desc blank
    }

    /**
     * Adds an attachment to the message.
     * @param df DtDataType
     * @param file name of the file attaching
     * @param desc short description of the attachment
     */
    public void addAttachment(DtDataType df, String file, String desc) 
       throws MessagingException {

        if(mimeCharset != null && mimeCharset.length() >= 0 &&
           (mimeCharset.equalsIgnoreCase("us-ascii") == false)) {
           /* Set the mime charset to the sending charset */
           df.setContentTypeParameters(MimeBody.setParameter
              (df.getContentTypeParameters(),"charset",mimeCharset));
        }
        Body b = message.addPart(df);
       
        if (desc != null && desc.length() > 0)
            b.setDescription(desc);
        b.setDisposition(Body.ATTACHMENT);

        if (file != null && file.length() > 0)
           b.setFileName(file);

        addAttachmentIcon(b);
    }


    /**
     * Add an Attachment icon to the message edit pane.
     */
    private void addAttachmentIcon(Body part) 
    throws MessagingException {

	// Create thumbnail for the Datatype.
        Image img = null;
        try {
            img = part.getContent().getIcon();
        } catch (Exception e) {
            throw new MessagingException();
        }
        String iconstr = part.getDescription();
	AttachmentIcon icon = new AttachmentIcon(img, iconstr, part);
	icon.setProtection(AttachmentIconContainer.READ_WRITE);
	Container p = getParent();
	if(p != null && p instanceof MessageViewListener)
            icon.addMessageViewListener((MessageViewListener)p);

	scroller.addItem(icon);
	attachments.addElement(part);
	if(!largesize){
           if(getComposeDialog() != null)
               setSize(((Component)
			 getComposeDialog()).getSize().width+ATTCHPANEL_WIDTH , 560);
           scroller.setVisible(true);
           validate();
	    largesize = true;
	}
    }


    public String getSendingCharset() {
        return mimeCharset;
    }

    public void setSendingCharset(String charset) {
        mimeCharset = charset;
        String vAsPart = MailResource.getString("mailview.viewing.charset.menu.default",true);
        if( mimeCharset != null && mimeCharset.equalsIgnoreCase(vAsPart))
            mimeCharset = MimeCharset.getDefaultMIMECharset();
    }

    /**
     * This method tries to set up a MessageEdit object
     * based on the input Message.
     */
    private void setMessage(Message m) throws MessagingException {
        if (m == null)
            return;
        message = m;
        Envelope env = message.getEnvelope();

        this.setRecipients(AddressPanel.TO,env.getRecipients(Envelope.TO));
        this.setRecipients(AddressPanel.CC,env.getRecipients(Envelope.CC));
        String sub=env.getSubject();
        if (sub != null)
           address.setSubject(sub);
        else
           address.setSubject("");
        
        this.setSubject(sub);

        if (message.getPartCount() == 0) {
         message.addPart("",0);
        } else {
         Body part=message.getPart(0);      
         if (part.getContent().getContentType().equals("text/plain")) { 
           try {
             append((String)part.getContent().getContent());
           } catch (Exception e) {e.printStackTrace();}
         } else { System.out.println("~~~~ first part not text, add text part");
            message.addPart("",0);
        }
      }

        extractAttachments(m);
    }

    private String  getText() {
        String s=texteditor.getText();

        if(s != null) {
            if(sendWrap) {
                s = wrapText(s);
            }
            if(!s.endsWith("\n"))
                s += "\n";
        }
        if(s == null)
            s = "";
        return s;
    }

    private String wrapText(String s) {
        StringBuffer retVal = new StringBuffer();

        BreakIterator xiter = BreakIterator.getLineInstance();
        boolean cjk = false;
        int lenOfCurLine = 0;
        Locale l = Locale.getDefault();
        String lang = l.getLanguage();
        if(lang.equalsIgnoreCase("ja") || lang.equalsIgnoreCase("zh") || lang.equalsIgnoreCase("ko")) 
            cjk = true;
            
        System.out.println("WRAP_AT = " + WRAP_AT);
        xiter.setText(s);
        int start = xiter.first();
        int line = start;
        int end = xiter.next(); 
        while (end != BreakIterator.DONE) {
            int incLength = -1;
            if(cjk) {
                String tmpS = s.substring(start, end);
                incLength = Math.max(wordLength(tmpS), tmpS.length());
                if(lenOfCurLine + incLength < WRAP_AT) {
                    lenOfCurLine += incLength;
                } else {
                    String newT = retVal.toString();
                    int ns = newT.lastIndexOf(" ");
                    if (ns != -1 && ns < newT.length() && ns - line < WRAP_AT) {
                        // there is a space
                        retVal.setCharAt(ns, '\n');
                        line = ns; 
                        int start1 = ns + 1;
                        String newString = newT.substring(start1);
                        incLength = Math.max(wordLength(newString), newString.length()) + incLength;
                        lenOfCurLine = incLength;
                    } else {
                        // wrap
                        retVal.append("\n");
                        lenOfCurLine = 0;
                        line = start;
                    }
                } 
                // look for newline
                int nl = s.indexOf("\n", start);
                if (nl != -1 && nl < end) {
                    line = nl;
                    lenOfCurLine = 0;
                }
            } else {
                // English and other
                if(end - line >= WRAP_AT) {
                    // wrap
                    retVal.append("\n");
                    lenOfCurLine =  0;
                    line = start;
                }
                // look for newline
                int nl = s.indexOf("\n", start);
                if (nl != -1 && nl < end) {
                    line = nl;
                }
            }
            retVal.append(s.substring(start, end));
            start = end;
            end = xiter.next();
        }
        return retVal.toString();
    }

    private int wordLength (String w) {
        // wordLength tells how many character cells a word fills on screen
        FontMetrics ff = getFontMetrics(texteditor.getFont());  
        return (int)Math.ceil((float)(ff.stringWidth(w))/max_advance);
    }

       
//-------------------------------------------------------------------
//				members
//-------------------------------------------------------------------
    private boolean sendWrap = true;

    // line width, in characters, at which outgoing text is wrapped
    private int WRAP_AT = 72; 
    private int DEF_COLUMNS = 80;
    private int OFFSET = 35;
    private int width;
    private int max_advance;
    private AddressPanel address;
    private TextArea texteditor;
    private Message message;
    private ScrolledAttachmentPanel scroller;
    private Vector attachments;
    private boolean forwarding;
    private boolean replying;
    private static final String FORWARD_START = 
	"------------- Begin Forwarded Message -------------";
    private static final String FORWARD_END = 
	"------------- End Forwarded Message -------------";
    private static final String MAILER_HEADER = "X-Mailer";

    private static String MAILER_NAME;
    private static final String REPLY_PREFIX = "Re:";

    private static final int FONTSIZE = 14;

    public void setSize(int width, int height){
	super.setSize(width, height);
	ComposeDialog d = getComposeDialog();
	if (d == null) 
	    return;
	((Component)d).setSize(width, height);
	((Container)d).validate();
    }


    public void setSize(Dimension d){
	setSize(d.width, d.height);
    }


    public void componentHidden(ComponentEvent evt) {
    }


    public void componentMoved(ComponentEvent evt) {
    }


    public void componentShown(ComponentEvent evt) {
    }


    public void componentResized(ComponentEvent evt) {
        if(largesize)
            WRAP_AT = (evt.getComponent().getSize().width -OFFSET - ATTCHPANEL_WIDTH)/max_advance; 
        else
            WRAP_AT = (evt.getComponent().getSize().width - OFFSET)/max_advance; 
    }


    private ComposeDialog getComposeDialog(){
	Component comp = (Component)this.getParent();
	if (comp == null)
	    return null;
	while (comp != null && !(comp instanceof ComposeDialog)){
	    comp = comp.getParent();
	}
	return (ComposeDialog)comp;
    }

    String normalizeName(String sender) {
        if (sender != null) {
            sender = sender.trim();
            sender = sender.toLowerCase();
            StringBuffer sender_buff = new StringBuffer();
            char prev = '\u0000';
            for (int i = 0; i < sender.length(); i++) {
                if (i == 0 || prev == ' ') {
                    sender_buff.append(Character.toUpperCase(sender.charAt(i)));
                }
                else {
                    sender_buff.append(sender.charAt(i));
                }
                prev = sender.charAt(i);
            }
            return sender_buff.toString();
        }
        else {
            return "";
        }
    }

    private boolean dirty = false;
    private boolean largesize = false;
    private String mimeCharset;
    String emailFromAddr;
    String emailFromName;
    String generatedAddr;
    String fromAddrStr;
    Envelope env;
    static Address fromAddr=null;

    public void clearMessage() {
        dirty = false;
        message = null;
        message = new MimeMessage();
        try {
            message.addPart("",0);
        } catch (sunw.jdt.mail.MessagingException ex) {
            ex.printStackTrace();
        }
        if (scroller != null)
            scroller.removeItems();
        attachments.removeAllElements();
        if (scroller.isVisible())
            scroller.setVisible(false);
        largesize = false;
        replying = false;
        forwarding = false;
    }

}
