/*
 * Lays out a small browser panel: an address field and back, forward, home, reload and stop
 * buttons above an HtmlView. Settings come from the "selector" properties, loaded once into the
 * static props. The constructor loads them first because the button images and the home URL depend
 * on them. Navigation from the field, the buttons or followed links rewrites the address text and
 * then refreshes the enabled state of the buttons.
 */
package sunw.jdt.util.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;


import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.util.props.JDTProperties;

public class MiniBrowser extends Panel implements ActionListener {

    TextField  gotourl;
    ImageButton forward;
    ImageButton back;
    ImageButton stop;
    ImageButton reload;
    ImageButton home;
    HtmlView htmldisplay;
    String   homeURL;
    static JDTProperties props;

    /**
     * Acts only on Enter. Text starting with "file:/" is refused with a beep. Other text is
     * canonicalized, written back into the field and shown. A malformed URL beeps and prints a
     * note.
     */
    static class BrowserKeyListener extends KeyAdapter {
	private MiniBrowser browser;
	BrowserKeyListener(MiniBrowser b) {
	    super();
	    browser = b;
	}

	public void keyReleased(KeyEvent event) {
	    if ( event.getKeyCode()!=KeyEvent.VK_ENTER)
		return;
	    try {
		String goto_url = browser.gotourl.getText();
		// The check runs on the raw typed text, before canonicalization.
		if (goto_url.startsWith("file:/")) {
		    Toolkit.getDefaultToolkit().beep();
		    return;
		}
		goto_url = canonicalizer.canonicalize(goto_url);
		browser.gotourl.setText(goto_url);
		URL url = new URL(goto_url);
		browser.showDocument(url);
	    } catch (java.net.MalformedURLException ex) {
		Toolkit.getDefaultToolkit().beep();
		System.out.println("malformed url");
	    }
	}
    }

    /* A cache of URL components for canonicalizing URLs. */
    static URLCanonicalizer canonicalizer = new URLCanonicalizer();



    public MiniBrowser () {
	initProps();
	this.setLayout(new BorderLayout());
	Label at = new Label(MailResource.getString("mailview.chooser.textfield.label", true));
	gotourl = new TextField();
	BrowserKeyListener listener = new BrowserKeyListener(this);
	gotourl.addKeyListener(listener);
	
	back = new ImageButton(MailResource.getString("mailview.chooser.browser.back.help", true), getImage("jdt/prev.gif"));
	forward = new ImageButton(MailResource.getString("mailview.chooser.browser.fwd.help", true), getImage("jdt/next.gif"));
	stop = new ImageButton(MailResource.getString("mailview.chooser.browser.stop.help", true), getImage("jdt/stop.gif"));
	reload = new ImageButton(MailResource.getString("mailview.chooser.browser.reload.help", true), getImage("jdt/reload.gif"));
	home = new ImageButton(MailResource.getString("mailview.chooser.browser.home.help", true), getImage("jdt/home.gif"));
	
	// One listener serves all five buttons and the view; actionPerformed tells them apart by event
	// source.
	back.addActionListener(this);
	forward.addActionListener(this);
	stop.addActionListener(this);
	reload.addActionListener(this);
	home.addActionListener(this);
	
	htmldisplay = new HtmlView();
	htmldisplay.setSize(400,400);
	htmldisplay.addActionListener(this);

	// The encoding of a reader over an empty stream is the platform default. It is the fallback
	// when no mailview.default.charset.<ISO3 language> property exists.
	String charset = new InputStreamReader(new ByteArrayInputStream("".getBytes())).getEncoding();
	String lang = Locale.getDefault().getISO3Language();
	charset = MailResource.getStringProp("mailview.default.charset." + lang, charset);
	
	// For Japanese this replaces even a configured charset.
	if (lang.equals("jpn")) {
	    charset = "JISAutoDetect"; // auto-detect among the Japanese encodings
	}
	htmldisplay.setCharset(charset);
	
	Panel top = new Panel();
	top.setLayout(new BorderLayout());
	Panel topPortion = new Panel();
	topPortion.setLayout(new BorderLayout());
	topPortion.add("West", at);
	topPortion.add("Center", gotourl);

	Panel bottomPortion = new Panel();
	bottomPortion.setLayout(new FlowLayout(FlowLayout.LEFT));
	bottomPortion.add(back);
	bottomPortion.add(forward);
	bottomPortion.add(home);
	bottomPortion.add(reload);
	bottomPortion.add(stop);
	
	top.add("North", topPortion);
	top.add("South", bottomPortion);
	
	add("North", top);
	add("Center", htmldisplay);

	homeURL = props.getProperty("www.home");
	
	home.setEnabled(homeURL!=null);
	
	// Runs after htmldisplay exists, because it queries the view's history and loading state.
	updateButtons();
	goHome();
	this.setSize(450,350);
    }

    public void showDocument(URL url) {
	htmldisplay.showDocument(url);
	updateButtons();
	// The field shows what getDocumentString returns, not the URL passed in.
	String doc = htmldisplay.getDocumentString();
	gotourl.setText(doc);
    }

    /**
     * showChildren is ignored; this behaves exactly like the one-argument form.
     */
    public void showDocument(URL url, boolean showChildren) {
	htmldisplay.showDocument(url);
	updateButtons();
	String doc = htmldisplay.getDocumentString();
	gotourl.setText(doc);
    }

    /**
     * Any failure to parse the field text is swallowed, and null is returned.
     */
    public URL getDocument() {
	URL url = null;
	try {
	    String doc = gotourl.getText();
	    url = new URL(doc);
	} catch (Exception ex) {
	}
	return url;
    }

    public void goHome() {
	try {
	    if (homeURL==null)
		return;
	    URL url = new URL(homeURL);
	    showDocument(url);
	    // Overwrites the field again with the raw home string after showDocument set it.
	    gotourl.setText(homeURL);
	} catch (Exception ex) {
	}
    }

    public void actionPerformed(ActionEvent evt) {
	Object source = evt.getSource();
	if (source==forward) {
	    htmldisplay.nextDoc();
	    String doc = htmldisplay.getDocumentString();
	    gotourl.setText(doc);
	} else if (source==back) {
	    htmldisplay.prevDoc();
	    String doc = htmldisplay.getDocumentString();
	    gotourl.setText(doc);
	} else if (source==stop) {
	    htmldisplay.stopLoading();
	} else if (source==reload) {
	    htmldisplay.reloadDocument();
	} else if (source==home) {
	    goHome();
	} else if (source==htmldisplay) {
	    String actionCmd = evt.getActionCommand();
	    gotourl.setText(actionCmd);
	}
	// Runs after every action, so the buttons follow the new history position.
	updateButtons();
    }

    private void updateButtons() {
	forward.setEnabled(htmldisplay.canForward());
	back.setEnabled(htmldisplay.canBack());
	stop.setEnabled(htmldisplay.canStopLoading());
	reload.setEnabled(htmldisplay.isDocumentReloadable());
    }
    
    
    private void initProps() {
	// props is static, so only the first instance loads the file; later ones share it.
	if (props==null) {
	    props = new JDTProperties("selector");
	    props.load(true);
	}
    }
    private java.awt.Image getImage(String imgName) {
	java.awt.Image image=null;
	try {
	    // Images resolve under "images/" relative to jdt.base. A missing or malformed base prints
	    // the stack trace, and the method returns null.
	    URL base = new URL(props.getProperty("jdt.base"));
	    URL imageurl = new URL(base,"images/"+imgName);
	    image = Toolkit.getDefaultToolkit().getImage(imageurl);
	} catch (MalformedURLException ex) {
	    ex.printStackTrace();
	}
	return image;
    }
}
