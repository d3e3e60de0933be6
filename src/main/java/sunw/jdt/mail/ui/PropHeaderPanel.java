/*
 * Builds a property page that lets the user choose which message header columns are shown, and in
 * what order, using an ItemArranger that holds the current list on the right and the remaining
 * choices on the left. The constructor maps each internal token to a localized display string in
 * both directions, then fills the lists from the stored mailview.headers value, which is a
 * colon-separated token string. Item events mark one of two dirty bits. getChangedProps turns the
 * right list back into a token string and returns it only when it differs from the stored value.
 * resetPropsToDefault reloads both lists from storage.
 */
package sunw.jdt.mail.ui;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import sunw.jdt.util.ui.ItemArranger;

public class PropHeaderPanel extends Panel implements ItemListener,
	PropSheetControl {
    
    /**
     * Holds the two lists; its right side is the ordered set of shown headers and is what
     * getChangedProps turns back into a property value.
     */
    private ItemArranger ia;
    private CheckboxGroup cbg;
    private Checkbox simpleCB, advancedCB, comboCB;
    /**
     * Two-way maps between tokens and localized display strings, filled in the constructor; if two
     * tokens share a display string, displayToToken keeps only the last one.
     */
    private Hashtable displayToToken, tokenToDisplay;
    
    /**
     * Every header token the page offers; any token not in the stored list ends up on the left.
     */
    String[] tokens = 
	{"date&flags", "flags&date", "from", "to", "subject", "msgno",
	     "size", "flags", "date"};
    
    /**
     * Parallel to tokens: display[i] is the localized name of tokens[i].
     */
    String[] display = new String[tokens.length];
    
    /**
     * Property names the dirty bits refer to: index 0 is the header list and index 1 is the header
     * view choice.
     */
    private String[] props = {
	"mailview.headers",
	"mailview.headerview"};
    
    
    public PropHeaderPanel() {
	
	displayToToken = new Hashtable(tokens.length);
	tokenToDisplay = new Hashtable(tokens.length);
	
	// Fills both maps and the display array in one pass, so all three stay aligned by index.
	for (int i = 0; i < tokens.length; i++) {
	    display[i] = MailResource.getString
		("mailview.proppanel.token." + tokens[i],true);
	    displayToToken.put(display[i], tokens[i]);
	    tokenToDisplay.put(tokens[i], display[i]);
	}
	
	Panel hdrP = getHeaderPanel();
	
	setLayout(new BorderLayout());
	
	add("North", hdrP);
	
	// Runs after getHeaderPanel because setupList needs ia to exist.
	resetPropsToDefault();
    }
    
    /* which property was changed and must be returned?
       Indexed by position in props.
       This is used in conjunction with setDirty and getChangedProps.
       */
    private BitSet whichProp = new BitSet(props.length);
    
    private Panel getHeaderPanel() {  
	
	Panel p = new Panel();
	GridBagLayout gbl = new GridBagLayout();
	GridBagConstraints gbc = new GridBagConstraints();
	p.setLayout(gbl);
	Insets defaultI = new Insets(0,0,0,0);
	gbc.insets = defaultI;
	// gbc.insets is the same object as defaultI, so only its top and bottom become 10.
	gbc.insets.bottom = 10;
	gbc.insets.top = 10;
	
	ia = new ItemArranger(
	    7,
	    MailResource.getString("mailview.proppanel.header.other", true),
	    MailResource.getString("mailview.proppanel.header.current", 
				   true));
	
	
	// Routes every arrangement change to itemStateChanged, which marks the header list dirty.
	ia.addItemListener(this);
	
	ia.removeLeftControls();
	
	
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.fill = GridBagConstraints.BOTH;
	
	gbc.weightx = 1.0;
	gbc.weighty = 1.0;
	gbl.setConstraints(ia, gbc);
	p.add(ia);	
	
	return p;
    }
    
    private void setupList() {
	// Both sides are emptied first so that repeated calls on reset or cancel don't duplicate
	// entries.
	ia.removeAllOnRight();
	ia.removeAllOnLeft();
	
	String hdrs = MailResource.getStringProp(props[0]);
	//the string is all tokens separated by a ":" char.
	StringTokenizer token = new StringTokenizer(hdrs, ":");
	while (token.hasMoreTokens()) {
	    ia.addItemOnRight((String)tokenToDisplay.get(token.nextToken()));
	}
	
	String[] right = ia.getItemsOnRight();
	boolean exists;
	// Adds to the left each token whose display string is not already on the right, keeping the
	// order of tokens; for example, a stored value of from:subject leaves the other seven tokens
	// on the left.
	for (int i=0; i < display.length; i++) {
	    exists = false;
	    for (int j=0; j < right.length; j++) {
		if (display[i].equals(right[j])) {
		    exists = true;
		    break;
		}
	    }
	    
	    if (!exists) {
		ia.addItemOnLeft((String)tokenToDisplay.get(tokens[i]));
	    }
	}
    }
    
    private Panel checkboxPanel() {
	Panel p = new Panel();
	GridBagLayout gbl = new GridBagLayout();
	GridBagConstraints gbc = new GridBagConstraints();
	Insets defaultI = new Insets(0,0,0,0);
	gbc.insets = defaultI;
	p.setLayout(gbl);
	
	gbc.insets.left = 10;
	Label lbl = new Label
	    (MailResource.getString("mailview.proppanel.header.config", true));
	
	cbg = new CheckboxGroup();
	simpleCB = new Checkbox
	    (MailResource.getString("mailview.proppanel.header.simple", true),
	     cbg, true);
	simpleCB.setName("simple");
	
	advancedCB = new Checkbox
	    (MailResource.getString("mailview.proppanel.header.advanced",true),
	     cbg, false);
	advancedCB.setName("advanced");
	
	comboCB = new Checkbox
	    (MailResource.getString("mailview.proppanel.header.combo", true),
	     cbg, false);
	comboCB.setName("combo");
	
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.anchor = GridBagConstraints.WEST;
	gbl.setConstraints(lbl, gbc);
	p.add(lbl);
	
	gbl.setConstraints(simpleCB, gbc);
	p.add(simpleCB);
	
	gbl.setConstraints(advancedCB, gbc);
	p.add(advancedCB);
	
	gbl.setConstraints(comboCB, gbc);
	p.add(comboCB);
	
	simpleCB.addItemListener(this);
	advancedCB.addItemListener(this);
	comboCB.addItemListener(this);
	
	return p;
    }
    
    public void itemStateChanged(ItemEvent evt) {
	Object source = evt.getSource();
	
	// Checkboxes from any other group are ignored; events from the group mark the header view (bit
	// 1), and events from ia mark the header list (bit 0).
	if ( source instanceof Checkbox) {
	    if 
		(((Checkbox)source).getCheckboxGroup() == cbg)
		setDirty(1);
	    else return;
	}
        
	else if (source == ia) {
	    setDirty(0);
	}
    }
    
    
    public void setDirty(int prop) {
	// The index must be a position in props, since getChangedProps checks only bits 0 and 1.
	whichProp.set(prop);
    }
    
    public boolean isDirty() {
	// Any set bit means unsaved changes; size() can exceed props.length, but the extra bits stay
	// clear.
	for  (int i=0; i < whichProp.size(); i++) {
	    if (whichProp.get(i))
		return true;
	}
	return false;
    }
    
    public Enumeration getChangedProps() {
	Vector v = new Vector(2);
	
	if (whichProp.get(0)) {
	    String[] right = ia.getItemsOnRight();
	    
	    StringBuffer sb = new StringBuffer();
	    // Joins the right-list entries back into tokens with colons and no trailing separator; for
	    // example, the displays for from and subject give from:subject, and an empty list gives an
	    // empty string.
	    if (right.length != 0) {
		for (int i=0; i < right.length - 1; i++) {
		    sb.append(displayToToken.get(right[i])+":");
		}
		sb.append(displayToToken.get(right[right.length-1]));
	    }
	    
	    String oldProp = MailResource.getStringProp(props[0]);
	    // Adds the name and then the value only when the new value differs from the stored one, so
	    // putting the list back in its original order adds nothing.
	    if (!sb.toString().equals(oldProp)) {
		v.addElement(props[0]);
		v.addElement(sb.toString());
	    }
	}
	
	if (whichProp.get(1)) {
	    Component cb = cbg.getSelectedCheckbox();
	    String oldProp = MailResource.getStringProp(props[1]);
	    
	    // The checkbox name (simple, advanced or combo) is what gets stored, so comparing names
	    // compares property values.
	    if (!cb.getName().equals(oldProp)) {
		v.addElement(props[1]);
		v.addElement(cb.getName());
	    }
	}
	
	return v.elements();
    }
    
    public void clean() {
	// XOR of the set with itself clears every bit.
	whichProp.xor(whichProp);
    }
    
    public void resetPropsToDefault() {
	// The default here is the stored property value, so a reset discards edits that were never
	// confirmed.
	setupList();
    }
    
    public URL getHelpURL() {
	return MailResource.getURL("mailview.props.headers.help.url");
    }
}
