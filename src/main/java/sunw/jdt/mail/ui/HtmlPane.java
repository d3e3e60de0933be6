package sunw.jdt.mail.ui;

import java.awt.Dimension;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.SequenceInputStream;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import sunw.hotjava.bean.HotJavaBrowserBean;
import sunw.hotjava.doc.DocumentEvent;
import sunw.hotjava.doc.NamedLink;
import sunw.jdt.mail.DtDataType;
import sunw.jdt.mail.Envelope;
import sunw.jdt.mail.Message;
import sunw.jdt.mail.MessageViewEvent;
import sunw.jdt.mail.MessageViewEventBroadcaster;
import sunw.jdt.mail.MessageViewListener;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.Multipart;
import sunw.jdt.mail.internet.MimeBody;
import sunw.jdt.mail.internet.MimeCharset;
import sunw.jdt.mail.util.HtmlProducer;
import sunw.jdt.util.print.GraphicsPrintJob;
import sunw.jdt.util.print.PrintOptions;

/**
 * The HtmlPane class displays a message, with its header information
 * placed before the body, in an HTML viewer.  Changing the text changes
 * the displayed body.
 */
public class HtmlPane extends HotJavaBrowserBean 
	implements MessageBodyViewer, 
		   MessageViewEventBroadcaster {


/**
 * The main constructor.
 * @nodoc
 */
    public HtmlPane() {

	if (dateFormatter == null) {
	    dateFormatter = DateFormat.getDateTimeInstance();
	    if (dateFormatter instanceof SimpleDateFormat) {
		SimpleDateFormat sdf = (SimpleDateFormat) dateFormatter;
		String datefmt = MailResource.getString("mailview.headerdate.format.date", true);
		String timefmt = MailResource.getString("mailview.headerdate.format.time", true);
		sdf.applyPattern(datefmt+timefmt);
	    }
	}
    }

    protected static DateFormat dateFormatter=null;

/**
 * Instantiate this module with the message that it
 * will display.
 * @nodoc
 */
    public void showBody(InputStream is) {
	setDocumentSource(new InputStreamReader(is));
    }
    
/**
 * Instantiate this module with the message that it
 * will display.
 * @nodoc
 */

    public void showBody(String s) {
	setDocumentString(s);
    }

/**
 * Show the given message: its header followed by the
 * first body part.
 * @nodoc
 */
    public void showMainBody(Message msg) {
	StringBuffer cat  = new StringBuffer();

	Vector vin = new Vector(3);
	try {
	    
	    // get the header istream and throw it into the vector

	    Envelope env = msg.getEnvelope();

	    HtmlProducer hp = new HtmlProducer(env);
	    
	    DtDataType mfd = msg.getBody().getContent();

	    if(mfd instanceof Multipart) {
		mfd = ((Multipart)mfd).getBody(0).getContent();
	    }

	    // Find the charset of the body
	    String jcs = null;
	    String prm = mfd.getContentTypeParameters();
	    if(prm != null)
	      jcs = MimeCharset.toJavaCharset(MimeBody.getParameter(prm, "charset"));

	    Date d = env.getSentDate();
	    String ds = null;
	    if(d != null)
		// use DateFormat
		ds = dateFormatter.format(d);

	    String s = env.getSubject();

	    if(s == null)
		s = "";

	    if(viewCharset != null) {
	      s = MimeCharset.convert(s, viewCharset);
	      jcs = viewCharset;
	    }
	    if(jcs == null)
	      jcs = MimeCharset.getDefaultJavaCharset();

	    cat.append(hp.startTag());
	    cat.append(hp.genHeader(ds,
				    env.getRecipients(Envelope.TO),
				    env.getFrom(),
				    env.getRecipients(Envelope.CC),
				    s));

	    String tmpstr = cat.toString();
	    vin.addElement(new ByteArrayInputStream(tmpstr.getBytes(jcs)));

	    // Now look at the content type we are to parse
	    String ct = mfd.getContentType().toLowerCase();
	    if(ct.equals("text/html") ||
	       ct.equals("text/plain")) {

	      final DtDataType bodyContent = mfd;
	      final PipedOutputStream pos = new PipedOutputStream();
	      PipedInputStream pin = new PipedInputStream(pos);
	      vin.addElement(new HtmlInputStream(pin, ct.equals("text/html")));
	      Thread asyncptr = new Thread(new Runnable() {
		public void run() {

		  try {
		    bodyContent.putByteStream(pos);
		  } catch(Exception ie) {
		    ie.printStackTrace();
		  } finally {
		    try {
		      pos.close();
		    } catch (IOException ie) {
		      ie.printStackTrace();
		    }
		  }
		}
	      }, "HJV-MailView-HtmlPane");
	      asyncptr.start();
	    }

	    // throw the footer into the vector

	    tmpstr = hp.endTag();
	    vin.addElement(new ByteArrayInputStream(tmpstr.getBytes(jcs)));
	    // Set the character set
	    setCharset(jcs);

	    setDocumentSource(new InputStreamReader(new SequenceInputStream(vin.elements()), jcs));

	} catch (MessagingException e) {
	  e.printStackTrace();
	  clear();
	} catch (IllegalArgumentException iae) {
	  iae.printStackTrace();
	} catch (Exception ex) {
	  ex.printStackTrace();
	}
    }

/**
 * Clear the display.
 * @nodoc
 */

    public void clear() {
	setDocumentSource(new StringReader("<HTML><BODY BGCOLOR=#ffffff> </BODY></HTML>"));
    }

/**
 * Indicates whether or not this viewer can handle HTML text.
 * @return true  because HtmlPane inherits HotJavaBean in order
 *		 to display HTML.
 * @nodoc
 */

    public boolean supportsHtml() { return true; }

/**
 * Print this viewer.
 * @param m Message that should be printed.
 * @param opt Print options.
 * @nodoc
 */

    public void print(Message m, Object opt) {
	super.print(new GraphicsPrintJob((PrintOptions)opt));
    }

/**
 * Set the character set in the case that either the header or body
 * contains undisplayable characters.
 * @param charset Character set to be used for displaying this message.
 * @nodoc
 */

    protected String viewCharset;
    
    public void setCharacterSet(String charset) {
      viewCharset = MimeCharset.toJavaCharset(charset);
      setCharset(viewCharset);
    }

/**
 * Get the preferred minimum size of this pane.
 * @return Minimum size of a text pane.  Just large enough to
 *  display the header info.
 */

public Dimension getMinimumSize() {
	return new Dimension(750,200);
}

/**
 * Forward link actions to the message view listeners; other
 * document events go to HotJava.
 * @nodoc
 */

    public void processDocumentEvent(DocumentEvent v) {

	// 1002: a link was activated
	if(v.getID() == 1002) {
	    NamedLink jump = (NamedLink)v.getArgument();
	    String url = jump.url.toString();

	    if(url.toLowerCase().startsWith("mailto:@@")) {
		/*
		 * This is a Mailbox link.  Punt.
		 */
		notifyMessageViewListeners(new MessageViewEvent(this,
					       MessageViewEvent.SELECT_ADDRESS,
					       url.substring(9)));
	    } else {
		/*
		 * This is either a URL (http, news, mailto, etc.) or
		 * a jump target.  Let the listeners respond to it.
		 */
		notifyMessageViewListeners(new MessageViewEvent(this,
					       MessageViewEvent.SELECT_URL,
							jump.url));
	    }
	} else super.processDocumentEvent(v);
    }

    protected MessageViewListener messageListener;
    
    // MessageViewEventBroadcaster methods

/**
 * Listen to message view events.
 * @nodoc
 */

    public void addMessageViewListener(MessageViewListener l) {
	messageListener = MailEventMulticaster.add(messageListener, l);
    }

/**
 * Remove a listener to message view events.
 * @nodoc
 */

    public void removeMessageViewListener(MessageViewListener l) {
	messageListener = MailEventMulticaster.remove(messageListener, l);
    }

/**
 * Distribute an MessageViewEvent to all listeners that want to listen
 * for events from this message navigator.
 * @nodoc
 */
    public void notifyMessageViewListeners(MessageViewEvent me) {
	if (messageListener != null) {
	    messageListener.messageViewActionPerformed(me);
	}
    }

    public void addNotify() {
	super.addNotify();
    }
}
