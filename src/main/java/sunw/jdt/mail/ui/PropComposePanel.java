/*
 * A property sheet page for the compose settings, with seven widgets that mirror the seven names
 * in props, one per index. Bit i of whichProp records that the user touched the widget for
 * props[i] since the last clean(). The constructor builds the rows and loads the stored values
 * through resetPropsToDefault before it adds any listener, so the first load marks nothing.
 * getChangedProps then compares values() with stored() index by index and reports only touched
 * entries whose text differs.
 */
package sunw.jdt.mail.ui;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.net.URL;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Property panel for compose properties.
 */

public class PropComposePanel extends Panel
	implements ItemListener, TextListener,
	PropSheetControl
{
    TextField indentTF, sentFolderTF, saveIntervalTF;
    Checkbox bccCB, alwaysSigCB, recordCB;
    TextArea signatureTA;

    /**
     * The index of each name is its bit number in whichProp: 0 indent prefix, 1 Bcc field,
     * 2 always sign, 3 save sent, 4 sent folder, 5 backup interval, 6 signature.
     */
    private String [] props =
	{"mailview.compose.indentChars",
	 "mailview.compose.addBcc",
	 "mailview.compose.alwaysAddSignature",
	 "mailview.compose.savesent",
	 "mail.sent.name",
	 "mailview.compose.savestate.interval",
	 "mailview.compose.signature"};

    /**
     * Bit i set means the widget of props[i] was changed; an empty set means the page is
     * unchanged.
     */
    private BitSet whichProp = new BitSet(props.length);

    public PropComposePanel() {
	Panel p = new Panel();
	GridBagLayout gbagl = new GridBagLayout();
	GridBagConstraints gbagc = new GridBagConstraints();
	p.setLayout(gbagl);
	// These constraints are shared by every addRow call: 8 px above each row, 10 px at the sides,
	// and each row pinned to the left edge.
	gbagc.insets = new Insets(8, 10, 0, 10);
	gbagc.anchor = GridBagConstraints.WEST;

	indentTF = new TextField(6);
	addRow(p, gbagl, gbagc, new Component[] {
	    new Label(MailResource.getString("mailview.proppanel.compose.indent", true)),
	    indentTF });
	bccCB = new Checkbox(MailResource.getString("mailview.proppanel.compose.bcc", true));
	addRow(p, gbagl, gbagc, new Component[] { bccCB });
	alwaysSigCB = new Checkbox(MailResource.getString("mailview.proppanel.compose.alwaysSig", true));
	addRow(p, gbagl, gbagc, new Component[] { alwaysSigCB });
	recordCB = new Checkbox(MailResource.getString("mailview.proppanel.compose.record", true));
	sentFolderTF = new TextField(16);
	addRow(p, gbagl, gbagc, new Component[] { recordCB, sentFolderTF });
	saveIntervalTF = new TextField(4);
	// Lets digits and control keys such as backspace through and drops every other typed key;
	// values() still guards its parse with a fallback.
	saveIntervalTF.addKeyListener(new KeyAdapter() {
	    public void keyTyped(KeyEvent ke) {
		char c = ke.getKeyChar();
		if (!Character.isDigit(c) && !Character.isISOControl(c))
		    ke.consume();
	    }
	});
	addRow(p, gbagl, gbagc, new Component[] {
	    new Label(MailResource.getString("mailview.proppanel.compose.save", true)),
	    saveIntervalTF,
	    new Label(MailResource.getString("mailview.proppanel.compose.sec", true)) });
	// This label is the last row of the north panel; the signature area goes in the Center so it
	// takes any extra space.
	addRow(p, gbagl, gbagc, new Component[] {
	    new Label(MailResource.getString("mailview.proppanel.compose.sig", true)) });
	signatureTA = new TextArea(6, 40);

	setLayout(new BorderLayout());
	add("North", p);
	add("Center", signatureTA);

	// Runs before any listener is attached, so filling the widgets sets no dirty bit.
	resetPropsToDefault();
	indentTF.addTextListener(this);
	sentFolderTF.addTextListener(this);
	saveIntervalTF.addTextListener(this);
	signatureTA.addTextListener(this);
	bccCB.addItemListener(this);
	alwaysSigCB.addItemListener(this);
	recordCB.addItemListener(this);
    }

    private void addRow(Panel p, GridBagLayout gbagl, GridBagConstraints gbagc,
			Component[] row) {
	// Each row is its own left-aligned flow panel with 4 px gaps, so several components share one
	// grid cell.
	Panel line = new Panel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 4, 0));
	for (int i = 0; i < row.length; i++)
	    line.add(row[i]);
	// REMAINDER closes the grid row, so rows stack top to bottom in the order addRow is called.
	gbagc.gridwidth = GridBagConstraints.REMAINDER;
	gbagl.setConstraints(line, gbagc);
	p.add(line);
    }

    /**
     * The source decides the bit: Bcc 1, always-sign 2, save-sent 3, matching the order of props.
     */
    public void itemStateChanged(ItemEvent e) {
	Object src = e.getSource();
	if (src == bccCB)
	    setDirty(1);
	else if (src == alwaysSigCB)
	    setDirty(2);
	else if (src == recordCB)
	    setDirty(3);
    }

    public void textValueChanged(TextEvent e) {
	Object src = e.getSource();
	if (src == indentTF)
	    setDirty(0);
	else if (src == sentFolderTF)
	    setDirty(4);
	else if (src == saveIntervalTF)
	    setDirty(5);
	else if (src == signatureTA)
	    setDirty(6);
    }

    public void setDirty(int which) {
	whichProp.set(which);
    }

    public boolean isDirty() {
	for (int i = 0; i < props.length; i++)
	    if (whichProp.get(i))
		return true;
	return false;
    }

    public void clean() {
	// XOR of a set with itself clears every bit; for example {1, 4} becomes {}.
	whichProp.xor(whichProp);
    }

    /**
     * The values the widgets show now, in the order of props.
     */
    private String[] values() {
	// Normalises the interval so it compares equal to the stored form: "" becomes "0", and "007"
	// becomes "7". Text that does not parse, such as "99999999999" (beyond the int range), takes
	// the stored value, so it never counts as a change.
	String interval = saveIntervalTF.getText().trim();
	if (interval.length() == 0)
	    interval = "0";
	try {
	    interval = Integer.toString(Integer.parseInt(interval));
	} catch (NumberFormatException e) {
	    interval = Integer.toString(MailResource.getIntProp(props[5], 0));
	}
	return new String[] {
	    indentTF.getText(),
	    String.valueOf(bccCB.getState()),
	    String.valueOf(alwaysSigCB.getState()),
	    String.valueOf(recordCB.getState()),
	    sentFolderTF.getText(),
	    interval,
	    signatureTA.getText() };
    }

    /**
     * The values stored now, with the defaults that the code reading them uses.
     */
    private String[] stored() {
	// Uses the same formatting as values(): booleans as "true"/"false" and the interval through
	// Integer.toString. A touched widget left at its stored value then compares equal.
	return new String[] {
	    MailResource.getStringProp(props[0], "> "),
	    String.valueOf(MailResource.getBooleanProp(props[1], false)),
	    String.valueOf(MailResource.getBooleanProp(props[2], false)),
	    String.valueOf(MailResource.getBooleanProp(props[3], true)),
	    MailResource.getStringProp(props[4], "record"),
	    Integer.toString(MailResource.getIntProp(props[5], 0)),
	    MailResource.getString(props[6], true) };
    }

    public Enumeration getChangedProps() {
	Vector dirtyProps = new Vector();
	String[] now = values();
	String[] old = stored();
	for (int i = 0; i < props.length; i++) {
	    // A touched field that was typed back to its old value adds nothing. now[i] is on the
	    // left, so a null stored signature simply compares unequal.
	    if (whichProp.get(i) && !now[i].equals(old[i])) {
		// Names and values alternate; for example, changing the indent from "> " to ">> " adds
		// "mailview.compose.indentChars" and then ">> ".
		dirtyProps.addElement(props[i]);
		dirtyProps.addElement(now[i]);
	    }
	}
	return dirtyProps.elements();
    }

    public void resetPropsToDefault() {
	String[] old = stored();
	indentTF.setText(old[0]);
	// old[1] to old[3] are "true" or "false" from String.valueOf, so Boolean.valueOf gives back
	// the stored state.
	bccCB.setState(Boolean.valueOf(old[1]).booleanValue());
	alwaysSigCB.setState(Boolean.valueOf(old[2]).booleanValue());
	recordCB.setState(Boolean.valueOf(old[3]).booleanValue());
	sentFolderTF.setText(old[4]);
	saveIntervalTF.setText(old[5]);
	// The stored signature can be null, and the text area then shows as empty.
	signatureTA.setText(old[6] == null ? "" : old[6]);
	// Runs last so the page reads as unchanged after a reset, whatever the listeners marked while
	// the widgets were being set.
	clean();
    }

    public URL getHelpURL() {
	return MailResource.getURL("mailview.props.compose.help.url");
    }
}
