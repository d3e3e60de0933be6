/*
 * Modal two-button dialog that shows a question and records which button closed it, read
 * afterwards through getStatus. The constructor hands the base dialog a shared static panel, fills
 * that panel with a message canvas, then replaces the static with a fresh panel for the next
 * instance. The dialog icon comes from a static cache of image references keyed by URL and
 * resolved against the jdt.base property.
 */
package sunw.jdt.mail.ui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

import sunw.jdt.mail.Store;
import sunw.jdt.util.prop.ImageRef;
import sunw.jdt.util.prop.Ref;
import sunw.jdt.util.ui.BasicDialog;
import sunw.jdt.util.ui.MessageCanvas;

public class QuestionNotice extends BasicDialog {
    
    // status codes
    public static final int OK = 0;
    public static final int CANCEL = 1;
    
    // variables
    private int status;
    private MessageCanvas msgcnvs;
    private String question_text;
    private Panel cancelPanel = null;
    
    
    //constructor
    public QuestionNotice(Frame parent, String question) {
	this(parent, question, 
	     MailResource.getString("mailview.button.ok.label", true),
	     MailResource.getString("mailview.button.cancel.label", true));
    }
    
    public QuestionNotice(Frame parent, 
			  String          question,
			  String          first_label,
			  String          second_label) {
        // newcancelPanel is static because an instance field can't be passed to super; it must
        // already exist before construction.
        super(parent,
	      MailResource.getString("mailview.question.title", true),
	      true,
	      getImage("mail.authenticate.image", 
		       "images" + File.separator + "jdt" + File.separator + "errorsIcon.gif"), 
	      newcancelPanel,
	      first_label, 
	      second_label);
	
	this.question_text = question;
	
	/* Create Components */
	cancelPanel  = newcancelPanel;
	initCancelPanel(cancelPanel);
	
	// A fresh panel replaces the one just used, so the next QuestionNotice doesn't share this
	// dialog's content panel.
	newcancelPanel = new Panel();
	
	pack();
    }
    
    
    private static Panel newcancelPanel = new Panel();
    
    
    /**
     * Returns OK or CANCEL once the dialog has closed; before that the field holds its default 0,
     * which equals OK.
     */
    public int getStatus() {
        return status;
    }
    
    
    public void addNotify() {
        super.addNotify();
        Point location = this.location();
        // Only a dialog still at the origin is centered, at half the screen size minus half the
        // dialog size on each axis; for example, a 1024 by 768 screen and a 300 by 100 dialog give
        // 362, 334.
        if (location.x == 0 && location.y == 0) {
            Dimension screen_size = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension dlg_size    = this.preferredSize();
            this.move(screen_size.width/2  - dlg_size.width /2, 
		      screen_size.height/2 - dlg_size.height/2);
	}
    }
    
    
    public void confirm() {
        status = OK;
        super.confirm();
    }
    
    
    public void cancel() {
        status = CANCEL;
        super.confirm();
    }
    
    
    
    /*
      cache to hold images
      */
    private static Hashtable _imgHash = new Hashtable();
    private static URL base = null;
    
    private static Image getImage(String key, String dft) {
	// The base URL is resolved on first use; if it can't be parsed it stays null and is tried
	// again on the next call.
	if (base == null)
	    base = baseURL();
	
	String filename = Store.getProperty(key);
	if(filename == null) {
	    filename = dft;
	}
	try {
	    // Relative names resolve against base; with a null base the name must be a full URL,
	    // otherwise the MalformedURLException is caught and null is returned.
	    URL url = new URL(base, filename);
	    Ref imgRef = getImageRef(url);
	    return (Image)imgRef.get();
	}
	catch(MalformedURLException e) {
	    e.printStackTrace();
	    return null;
	}
    }
    
    private static synchronized ImageRef getImageRef(URL url) {
	// Synchronized so that two callers can't create separate references for the same URL; each URL
	// maps to one cached reference.
	ImageRef ref = (ImageRef)_imgHash.get(url);
	if(ref == null) {
	    ref = new ImageRef(url);
	    _imgHash.put(url, ref);
	}
	
	return ref;
    }
    
    
    private static URL baseURL() {
	try {
	    return new URL(Store.getProperty("jdt.base"));
	}
	catch(MalformedURLException e) {
	    return null;
	}
    }
    
    public void show() {
	super.show();
	// Flushes pending drawing to the screen once the dialog is shown.
	Toolkit.getDefaultToolkit().sync();
    }
    
    private void initCancelPanel(Panel cancelPanel) {
	msgcnvs = new MessageCanvas();
	msgcnvs.setMessage(question_text);
	// The message canvas fills the center of the content panel that was given to the base dialog.
	cancelPanel.add("Center", msgcnvs);
    }
    
}
