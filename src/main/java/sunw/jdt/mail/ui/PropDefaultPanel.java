/*
 * A property page for two settings, the mail server name and the viewer font size, using the same
 * dirty-bit scheme as the compose page: bit 0 is the server and bit 1 the size. The constructor
 * loads the stored values before it attaches listeners. getChangedProps returns name/value pairs,
 * but only for a touched field whose value differs from the stored one; a size that is empty or
 * does not parse is left out.
 */
package sunw.jdt.mail.ui;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.net.URL;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The single property page shown when the properties dialog has no tabs: the mail server's
 * name and the font size of the message viewer.
 */

public class PropDefaultPanel extends Panel
	implements TextListener,
	PropSheetControl
{
    TextField serverTF, fontSizeTF;

    /**
     * The index of each name is its bit number in whichProp: 0 server, 1 viewer font size.
     */
    private String [] props =
	{"mailview.mail.host",
	 "mailview.viewer.fontsize"};

    private BitSet whichProp = new BitSet(props.length);

    public PropDefaultPanel() {
	// Four rows in one column: server label, server field, font label, font field, in the order
	// they are added.
	setLayout(new GridLayout(4, 1));
	serverTF = new TextField(24);
	fontSizeTF = new TextField(3);
	fontSizeTF.addKeyListener(new KeyAdapter() {
	    public void keyTyped(KeyEvent ke) {
		char c = ke.getKeyChar();
		if (!Character.isDigit(c) && !Character.isISOControl(c))
		    ke.consume();
	    }
	});
	add(new Label(MailResource.getString("mailview.proppanel.general.server", true)));
	Panel p = new Panel(new FlowLayout(FlowLayout.LEFT));
	p.add(serverTF);
	add(p);
	add(new Label(MailResource.getString("mailview.proppanel.general.fontLabel", true)));
	p = new Panel(new FlowLayout(FlowLayout.LEFT));
	p.add(fontSizeTF);
	add(p);
	resetPropsToDefault();
	serverTF.addTextListener(this);
	fontSizeTF.addTextListener(this);
    }

    public void textValueChanged(TextEvent e) {
	// Any source other than serverTF sets bit 1; only the two text fields ever report here.
	setDirty(e.getSource() == serverTF ? 0 : 1);
    }

    public void setDirty(int which) {
	whichProp.set(which);
    }

    public boolean isDirty() {
	return whichProp.get(0) || whichProp.get(1);
    }

    public void clean() {
	whichProp.xor(whichProp);
    }

    /**
     * The font size the viewer uses when none is set: 14, or the size that ends
     * jdt.heading.font (as RichTextCanvas reads it).
     */
    private int defaultFontSize() {
	String heading = MailResource.getStringProp("jdt.heading.font");
	if (heading != null)
	    return Integer.valueOf(heading.substring(heading.length() - 2)).intValue();
	return 14;
    }

    public Enumeration getChangedProps() {
	Vector dirtyProps = new Vector();
	// The server is trimmed before the compare, so " host" and "host" count as the same value.
	String server = serverTF.getText().trim();
	String stored = MailResource.getStringProp(props[0], "");
	if (whichProp.get(0) && !server.equals(stored)) {
	    dirtyProps.addElement(props[0]);
	    dirtyProps.addElement(server);
	}
	String size = fontSizeTF.getText().trim();
	boolean sizeOk = true;
	try {
	    Integer.parseInt(size);
	} catch (NumberFormatException e) {
	    sizeOk = false;
	}
	// Skips the size when it is empty or does not fit an int. "016" compares as 16 and is stored
	// as "16".
	if (whichProp.get(1) && size.length() > 0 && sizeOk && Integer.parseInt(size)
		!= MailResource.getIntProp(props[1], defaultFontSize())) {
	    dirtyProps.addElement(props[1]);
	    dirtyProps.addElement(Integer.toString(Integer.parseInt(size)));
	}
	return dirtyProps.elements();
    }

    public void resetPropsToDefault() {
	// With nothing stored, the server field starts empty.
	serverTF.setText(MailResource.getStringProp(props[0], ""));
	fontSizeTF.setText(Integer.toString(
	    MailResource.getIntProp(props[1], defaultFontSize())));
	clean();
    }

    public URL getHelpURL() {
	return MailResource.getURL("mailview.props.help.url");
    }
}
