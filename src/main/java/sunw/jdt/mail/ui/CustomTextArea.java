/*
 * A text area with no scroll bars that turns releases of Enter, Tab, space, comma and '@' into
 * MailTextAreaEvents for registered listeners, and stops Enter and Tab from acting as ordinary
 * keys. Key presses record the current text in s. On JavaOS, a static oldS that every instance
 * shares also tracks the text and is refreshed on focus gain and on resize. Listeners are chained
 * through MailEventMulticaster, and notifyMailTextAreaListeners hands each event to the chain
 * directly.
 */
package sunw.jdt.mail.ui;

import java.awt.TextArea;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.Locale;

class CustomTextArea extends TextArea implements MailTextAreaBroadcaster, FocusListener {
    private MailTextAreaListener listener;
    private String s = "";
    /**
     * Static, so JavaOS events carry the last snapshot taken by any instance, not only by this
     * one.
     */
    private static String oldS = null;

    CustomTextArea() {
	super("", 0, 0, TextArea.SCROLLBARS_NONE);
	addFocusListener(this);
    }

    CustomTextArea(int rows, int columns) {
	super("", rows, columns, TextArea.SCROLLBARS_NONE);
	addFocusListener(this);
    }


    public void processKeyEvent(KeyEvent e) {
	int keyCode = e.getKeyCode();
	char keyChar = e.getKeyChar();
	boolean isJavaOS = (System.getProperty("os.name").equals("JavaOS") );

	// keyCode was read before setKeyCode, so the key-release branch below still sees Enter or Tab
	// even though the event now reports VK_UNDEFINED.
	if (keyCode == KeyEvent.VK_ENTER || keyCode == KeyEvent.VK_TAB ) {
	    e.setKeyCode(KeyEvent.VK_UNDEFINED);
	    e.consume();
	}

	if (e.getID() == KeyEvent.KEY_PRESSED) {

	    s = getText();
	    if (isJavaOS && keyCode != KeyEvent.VK_ENTER
			 && keyCode != KeyEvent.VK_TAB && keyCode != KeyEvent.VK_SPACE) {
    
		oldS = s;
	    }
	}

	if (e.getID() == KeyEvent.KEY_RELEASED) {

	    String lang;

	    if ((keyCode == KeyEvent.VK_ENTER) || (keyCode == KeyEvent.VK_TAB)) {
		// The third argument is true unless the modifiers are exactly Shift: Shift+Tab gives
		// false, while plain Tab or Ctrl+Shift+Tab gives true.
		MailTextAreaEvent evt = new MailTextAreaEvent(e.getSource(),
			MailTextAreaEvent.TRAVERSE, (e.getModifiers() != KeyEvent.SHIFT_MASK));
	
		if (isJavaOS)
		    evt.setText(oldS);
		
		notifyMailTextAreaListeners(evt);
	    }

	    else if (keyChar == ' ') {

		lang = Locale.getDefault().getLanguage();

		MailTextAreaEvent evt;
		// A space under a Japanese, Chinese or Korean default language sends SPACE_CHARACTER
		// instead of ILLEGAL_CHARACTER.
		if (lang.equalsIgnoreCase("ja") || lang.equalsIgnoreCase("zh") || lang.equalsIgnoreCase("ko")) {
		    evt = new MailTextAreaEvent(e.getSource(), MailTextAreaEvent.SPACE_CHARACTER);
		} else {
		    evt = new MailTextAreaEvent(e.getSource(), MailTextAreaEvent.ILLEGAL_CHARACTER);
		}
		
		if (isJavaOS)
		    evt.setText(oldS);
		else
		    evt.setText(s);
		
		notifyMailTextAreaListeners(evt);
	    }

	    else if (keyChar == ',' || keyChar == '@') {
		MailTextAreaEvent evt = new MailTextAreaEvent(e.getSource(), MailTextAreaEvent.ILLEGAL_CHARACTER);
		evt.setText(s);
		notifyMailTextAreaListeners(evt);
	    }

	    // Every key release is consumed here, yet the event is still passed to the superclass
	    // below.
	    e.consume();
	}
	super.processKeyEvent(e);
    }

    public void addMailTextAreaListener(MailTextAreaListener l) {
	listener = MailEventMulticaster.add(listener, l);
    }

    public void removeMailTextAreaListener(MailTextAreaListener l) {
	listener = MailEventMulticaster.remove(listener, l);
    }

    public void notifyMailTextAreaListeners(MailTextAreaEvent e) {
	if (listener != null) {
	    listener.mailTextAreaChanged(e);
	}
    }

    
    public void focusGained(FocusEvent e) {
        boolean isJavaOS = (System.getProperty("os.name").equals("JavaOS") );
      
        if (isJavaOS) {
            oldS = getText();
        }
    }

    public void focusLost(FocusEvent e) {}

    public void setBounds(int x, int y, int w, int h) {

        super.setBounds(x, y, w, h);
        boolean isJavaOS = (System.getProperty("os.name").equals("JavaOS") );
      
        if (isJavaOS) {
            oldS = getText();
        }
    }
}
