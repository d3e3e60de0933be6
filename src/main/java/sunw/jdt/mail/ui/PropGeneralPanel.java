/*
 * Builds a property sheet of general mail settings, records which ones the user edits, and reports
 * those that differ from the stored values. The constructor lays out the controls, then
 * resetPropsToDefault loads the current values from MailResource and clears the edit flags. Each
 * edit sets a bit in whichProp through itemStateChanged or a KeyHandler; the bit number is the
 * property's index in props. getChangedProps compares each flagged control with its stored
 * property and returns only the differing ones as alternating name and value entries.
 */
package sunw.jdt.mail.ui;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Property panel for general properties.
 */

public class PropGeneralPanel extends Panel
	implements ItemListener,
	PropSheetControl
{
   /**
    * Filters key presses in the panel's text fields and marks the matching property as edited.
    * inputToAllow 0 means digits only within min..max, and 1 means any text.
    */
   static class KeyHandler extends KeyAdapter {
      private PropGeneralPanel owner;
      private int NUMERIC_ONLY;
      private final int ALL_TEXT;
      /**
       * The allowed range is inclusive; the text-only constructor sets both ends to -1, and they
       * are then unused.
       */
      int min, max;
      int inputToAllow;

      public KeyHandler(PropGeneralPanel o) {
	 owner = o;
	 ALL_TEXT = 1;
	 max = -1;
	 min = -1;
	 // All text input allowed.
	 inputToAllow = 1;
      }

      public KeyHandler(PropGeneralPanel o, int min, int max) {
	 owner = o;
	 ALL_TEXT = 1;
	 // Only numeric input between min and max allowed.
	 this.min = min;
	 this.max = max;
	 inputToAllow = 0;
      }

      public void keyPressed(KeyEvent ke) {
	 
	 if (inputToAllow == 0) {
	    handleNumericInputOnly(ke);
	 } else if (inputToAllow == 1) {
	    handleAllText(ke);
	 }
      } 

      /**
       * Backspace, tab and delete return early, so they never mark the field edited. Any other key
       * on folderBase, including a navigation key, sets bit 6.
       */
      public void handleAllText(KeyEvent ke) {

	 int key = ke.getKeyCode();
	 if (key == KeyEvent.VK_BACK_SPACE || key == KeyEvent.VK_TAB ||
	     key == KeyEvent.VK_DELETE) {
	    return;
	 }

	 if (ke.getSource() == owner.folderBase) {
	    owner.setDirty(6);
	 } 
      }

      public void handleNumericInputOnly(KeyEvent ke) {


	 int key = ke.getKeyCode();
	 if (key == KeyEvent.VK_BACK_SPACE || key == KeyEvent.VK_TAB ||
	     key == KeyEvent.VK_DELETE) {
	    return;
	 }
	 /**
	  * Combination keys or Modifier keys are not allowed.
	  */
	 if (ke.getModifiers() != 0) {
	    Toolkit.getDefaultToolkit().beep();
	    ke.consume();
	    return;
	 }

	 // If the key is a number let it through and dirty the property, 
	 // otherwise
	 // toss the keyevent and beep.
	 if ((key >= KeyEvent.VK_0) && (key <= KeyEvent.VK_9)) {
	    // The digit marks the property edited before the range check, so a digit rejected below
	    // still sets the bit. getChangedProps then finds no difference and emits nothing.
	    if (ke.getSource() == owner.holdTrashTF) {
	       owner.setDirty(4);
	    } else if (ke.getSource() == owner.folderHistory) {
	       owner.setDirty(0);
	    } 
	 } else {
	    Toolkit.getDefaultToolkit().beep();
	    ke.consume();
	    return;
	 }
	 String selectedText = 
	    ((TextField)ke.getSource()).getSelectedText();
	 // When text is selected the typed digit replaces the selection, so the appended-value check
	 // below does not apply and the key passes.
	 if (selectedText != null && 
	     selectedText.length() != 0) {
	    return;
	 }

	 String tmptext = ((TextField) ke.getSource()).getText();
	 String keytext = String.valueOf(ke.getKeyChar());
	 // The check treats the digit as appended to the end of the current text, whatever the caret
	 // position. With max 99, text "9" and key '5' give 95, which is accepted. Text "99" and key
	 // '1' give 991, which is beeped and consumed.
	 Integer res = Integer.valueOf(tmptext.concat(keytext));
	 if (res.intValue() < min || res.intValue() > max) {
	    Toolkit.getDefaultToolkit().beep();
	    ke.consume();
	    return;
	 }
      }
   }

   TextField holdTrashTF;
   TextField folderHistory;
   TextField folderBase;
   Checkbox launchNoneCB, launchComposeCB, launchDexCB,
		announceMailCB, wordWrapViewerCB;
   CheckboxGroup launchCBG;
   private Choice getNewMail;
   /**
    * Parallel vectors filled by getTimes. Index i in checkNewMailTimes holds the interval for the
    * Choice item at index i.
    */
   Vector checkNewMailLabels;
   Vector checkNewMailTimes;
   /**
    * The position of each name is its dirty-bit number: 0 history, 1 interval, 2 launch, 3
    * announce, 4 trash days, 5 word wrap, 6 base folder.
    */
   private String [] props = 
	{"mailview.folder.history", 
	"mailview.checknewmail.interval",
	"mailview.viewer.select.address.launches",
	  "mailview.sw.newmail.announce",
	  "mailview.trash.retain",
	  "mailview.viewer.wordwrap", 
	  "mail.folder"};


   public PropGeneralPanel() {
      // The controls must exist and checkNewMailTimes must be filled before resetPropsToDefault
      // writes values into them.
      Panel general = getGeneralPanel();
      setLayout(new BorderLayout());
      
      add("North", general);
      resetPropsToDefault();
      onSolaris = "Solaris".equals(System.getProperty("os.name"));
   }

   /**
    * Holds one bit per props entry. BitSet.size may round up beyond props.length, but bits beyond
    * index 6 are never set.
    */
   private BitSet whichProp = new BitSet(props.length);
   private boolean onSolaris;

   private Panel getGeneralPanel() {

	Boolean solarisPlatform = new Boolean("Solaris".equals(System.getProperty("os.name")));
	
      Panel generalPanel = new java.awt.Panel();
      GridBagLayout gbagl = new GridBagLayout();
      GridBagConstraints gbagc = new GridBagConstraints();
      generalPanel.setLayout(gbagl);

      
      // The one Insets object is shared by gbagc, and setConstraints stores a copy of the
      // constraints. Each later change to insets therefore applies only to components added after
      // it.
      Insets insets = new Insets(0,0,0,0);
      gbagc.insets = insets;
      insets.left = 10;
      insets.top = 8;
      Label label;

      /**
	* Interval for checking new mail.
	*/
      getNewMail = new Choice();
      getNewMail.addItemListener(this);
      // Fill up these two lists with values.
      getTimes();
      for (int i = 0; i < checkNewMailLabels.size(); i++) {
	 getNewMail.add((String)checkNewMailLabels.elementAt(i));
      }
      gbagc.anchor = GridBagConstraints.NORTHWEST;
      Panel newMailRow = 
	 createUpdatePanel(MailResource
		.getString("mailview.proppanel.general.newmail", true),
							 getNewMail, null);

      // REMAINDER ends the grid row, so each of these controls takes a whole row.
      gbagc.gridwidth = GridBagConstraints.REMAINDER;
      gbagl.setConstraints(newMailRow, gbagc);
      generalPanel.add(newMailRow);
      insets.top = 0;

      /*
       * Whether new mail is announced.
       */
      announceMailCB = new Checkbox( MailResource.getString("mailview.proppanel.general.newmail.announce", true));
      announceMailCB.setName("announce");
      announceMailCB.addItemListener(this);
      gbagc.gridwidth = GridBagConstraints.REMAINDER;
      gbagl.setConstraints(announceMailCB, gbagc);
      generalPanel.add(announceMailCB);
      insets.top = 5;

      wordWrapViewerCB = new Checkbox( MailResource.getString("mailview.proppanel.general.viewer.wordwrap", true));
      wordWrapViewerCB.setName("wordwrap");
      wordWrapViewerCB.addItemListener(this);
      gbagc.gridwidth = GridBagConstraints.REMAINDER;
      gbagl.setConstraints(wordWrapViewerCB, gbagc);
      generalPanel.add(wordWrapViewerCB);

      /**
       * Days to hold a message in trash.
       */
      label = new Label(MailResource.getString("mailview.proppanel.general.rm.trash", true));
      // A width of 1 lets the label, the field and the trailing "days" label share one row.
      // Setting left to 0 below puts the field right against its label.
      gbagc.gridwidth = 1;
      gbagl.setConstraints(label, gbagc);
      generalPanel.add(label);
      holdTrashTF = new TextField(4);
      // On Solaris the fields start flagged as edited, so getChangedProps always compares them.
      if (solarisPlatform.booleanValue()) {
	 setDirty(4);
      }
      insets.left = 0;
      gbagl.setConstraints(holdTrashTF, gbagc);
      generalPanel.add(holdTrashTF);
      // Accepts only day counts from 0 to 99.
      holdTrashTF.addKeyListener(new KeyHandler(this, 0, 99));

      label = new Label(MailResource.getString("mailview.proppanel.general.trash.days", true));
      gbagc.gridwidth = GridBagConstraints.REMAINDER;
      gbagl.setConstraints(label, gbagc);
      generalPanel.add(label);
      insets.left = 10;
      insets.top = 0;

      /**
       * Folder history size.
       */
      folderHistory = new TextField(4);
      if (solarisPlatform.booleanValue()) {
	 setDirty(0);
      }
      folderHistory.addKeyListener(new KeyHandler(this, 0, 99));
      gbagc.gridwidth = GridBagConstraints.REMAINDER;
	Panel folderHistoryRow =
	createUpdatePanel(MailResource
		.getString("mailview.proppanel.general.folder.history1", true),
		folderHistory, 
		MailResource
		.getString("mailview.proppanel.general.folder.history2", true));
      gbagl.setConstraints(folderHistoryRow, gbagc);
      generalPanel.add(folderHistoryRow);      
      insets.top = 0;


      /**
       * The base folder name.
       */
      folderBase = new TextField(15);
      if (solarisPlatform.booleanValue()) {
	 setDirty(6);
      }
      folderBase.addKeyListener(new KeyHandler(this));
      Panel folderBaseRow =
	 createUpdatePanel(
		 MailResource.getString("mailview.proppanel.general.base.foldername",
			 true), folderBase, null);
      gbagl.setConstraints(folderBaseRow, gbagc);
      generalPanel.add(folderBaseRow);      
      insets.top = 5;

      /**
       * What selecting an address launches.
       */
      label = new Label(MailResource.getString("mailview.proppanel.general.select", true));
      // Only this label stretches across the panel. fill and weightx are reset at once so the
      // radio buttons keep their natural size.
      gbagc.fill = GridBagConstraints.HORIZONTAL;
      gbagc.weightx = 1;
      gbagl.setConstraints(label, gbagc);
      generalPanel.add(label);
      gbagc.fill = GridBagConstraints.NONE;
      gbagc.weightx = 0;
      insets.top = 0;

      /**
       * Launch option buttons.
       */
      launchCBG = new CheckboxGroup();
      // The none button is selected at first, and resetPropsToDefault then selects the stored
      // option. Each button's name is the value that getChangedProps stores.
      launchNoneCB = new Checkbox(MailResource
		.getString("mailview.proppanel.general.select.none", 
			true),
		 launchCBG, true);
      launchNoneCB.setName("none");
      launchNoneCB.addItemListener(this);
      launchComposeCB = new Checkbox(MailResource
			.getString("mailview.proppanel.general.select.compose", 
					true),
				launchCBG, false);
      launchComposeCB.setName("compose");
      launchComposeCB.addItemListener(this);
      launchDexCB = new Checkbox(MailResource
			.getString("mailview.proppanel.general.select.dex", 
					true),
				launchCBG, false);
      launchDexCB.setName("dex");
      launchDexCB.addItemListener(this);

      // gridwidth is still REMAINDER here, so each radio button sits on its own row.
      gbagc.anchor = GridBagConstraints.WEST;
      gbagl.setConstraints(launchNoneCB, gbagc);
      generalPanel.add(launchNoneCB);
      insets.top = 0;
      gbagl.setConstraints(launchComposeCB, gbagc);
      generalPanel.add(launchComposeCB);      
      gbagl.setConstraints(launchDexCB, gbagc);
      generalPanel.add(launchDexCB);      

      return generalPanel;
   }

   /**
    * Builds a left-aligned row with no horizontal gap and an 8-pixel vertical gap: a leading
    * label, then the component and a trailing label when they are non-null.
    */
   private Panel createUpdatePanel(String str1, 
			Component comp, String str2) {
       Panel panel = new Panel();
       panel.setLayout(new FlowLayout(FlowLayout.LEFT, 
				      0, 
				      8));
	panel.add(new Label(str1, Label.LEFT));
	if (comp != null) {
	    panel.add(comp);
        }
	if (str2 != null) {
	    panel.add(new Label(str2));
        }  
	return panel;
   }

  /**
   * Any button in the launch group flags bit 2. The other controls map to bit 1 for the interval,
   * 3 for announce and 5 for word wrap.
   */
  public void itemStateChanged(ItemEvent e) {
      Object whatItem = e.getSource();
      if ( (whatItem == launchNoneCB) 
	       || (whatItem == launchComposeCB)
	       || (whatItem == launchDexCB)) {
    		setDirty(2);
      } else if (whatItem == getNewMail) {
    		setDirty(1);
      } else if (whatItem == announceMailCB) {
    		setDirty(3);
      } else if (whatItem == wordWrapViewerCB) {
    		setDirty(5);
      }
  }

   /**
    * The resource string needs an even number of '|'-separated tokens, each odd-position token an
    * integer. For example "5|Five|30|Thirty" yields times [5, 30] and labels [Five, Thirty]. A
    * non-numeric value makes Integer.valueOf throw, and an odd token count makes nextToken throw.
    */
   private void getTimes() {
      checkNewMailLabels = new Vector();
      checkNewMailTimes = new Vector();
      String cnmt = MailResource.getString("mailview.proppanel.general.checknewmail.time", true);
      String temp;
      // Tokens alternate: time value, then its label.
      StringTokenizer st = new StringTokenizer(cnmt, "|");
      while (st.hasMoreTokens()) {
	 temp = st.nextToken();
	 checkNewMailTimes.addElement(Integer.valueOf(temp));
	 temp = st.nextToken();
	 checkNewMailLabels.addElement(temp);
      }
   }




    public void setDirty(int which) {
	whichProp.set(which);
    }

    /**
     * Returns true as soon as any flag is set.
     */
    public boolean isDirty() {
	for (int i = 0; i < whichProp.size(); i++)
	    if (whichProp.get(i)) return true;
	return false;
    }

    /**
     * Returns an enumeration of alternating property name and new value, which is empty if nothing
     * differs. The flags are not cleared here.
     */
    public Enumeration getChangedProps() {

	Vector dirtyProps = new Vector();
        String tmpstr;    // used to verify numeric fields
        int tmpint = 0;   // used to hold converted string of folderHistory
	if (whichProp.get(0)) {
      	    int existingval = MailResource.getIntProp(props[0], -1);
      	    tmpstr = folderHistory.getText();
	    // An empty field or unparsable text falls back to the stored value, so nothing is emitted.
	    // For example, with 10 stored and "15" typed, the pair "mailview.folder.history", "15" is
	    // added.
	    if (tmpstr == null || tmpstr.length() == 0) {
		tmpstr = Integer.toString(existingval);
   	    }
	    try {
		tmpint = Integer.valueOf(tmpstr).intValue();
	    } catch (NumberFormatException e) {
		tmpint = existingval;
	    }
  	    if (existingval != tmpint) {
      		dirtyProps.addElement(props[0]);
      		dirtyProps.addElement(tmpstr);
  	    }
	}
	if (whichProp.get(1)) {
	    int index = getNewMail.getSelectedIndex();
            // The selected Choice index picks the interval from the parallel checkNewMailTimes
            // vector.
            int i = ((Integer)checkNewMailTimes.elementAt(index)).intValue();
	    if (i != MailResource.getIntProp(props[1], -1)) {
		dirtyProps.addElement(props[1]);
		dirtyProps.addElement(Integer.toString(i));
	    }
	}
	if (whichProp.get(2)) {
    	    Component selectedRadio = launchCBG.getSelectedCheckbox();
	    String storedLaunch = MailResource.getStringProp(props[2]);
	    // The selected button's name ("none", "compose" or "dex") is compared with the stored
	    // string.
	    if (!selectedRadio.getName().equals(storedLaunch)) {
		dirtyProps.addElement(props[2]);
		dirtyProps.addElement(selectedRadio.getName());
	    }
	}
	if (whichProp.get(3)) {
	    Boolean tmpbool = new Boolean(announceMailCB.getState());
	    String tmp = MailResource.getStringProp(props[3]);
	    // The state is compared as the text "true" or "false" against the stored string.
	    if (!tmpbool.toString().equals(tmp)) {
		dirtyProps.addElement(props[3]);
		dirtyProps.addElement(tmpbool.toString());
	    }
	}
	if (whichProp.get(4)) {
            tmpstr = holdTrashTF.getText();
	    // Unlike the history field, an empty trash field counts as 0. With 2 stored, an empty
	    // field emits "0", while unparsable text falls back to the stored value and emits nothing.
	    if (tmpstr == null || tmpstr.length() == 0)
		tmpstr = "0";
	    try {
		tmpint = Integer.valueOf(tmpstr).intValue();
	    } catch (NumberFormatException e) {
		tmpint = MailResource.getIntProp(props[4], 2);
	    }
	    if (tmpint != MailResource.getIntProp(props[4], 2)) {
		dirtyProps.addElement(props[4]);
		dirtyProps.addElement(Integer.toString(tmpint));
	    }
	}
	if (whichProp.get(5)) {
	    Boolean tmpbool = new Boolean(wordWrapViewerCB.getState());
	    String tmp = MailResource.getStringProp(props[5]);
	    if (!tmpbool.toString().equals(tmp)) {
		dirtyProps.addElement(props[5]);
		dirtyProps.addElement(tmpbool.toString());
	    }
	}
	if (whichProp.get(6)) {
            tmpstr = folderBase.getText();
	    if (tmpstr == null)
		tmpstr = MailResource.getStringProp(props[6]);
	    // Any difference from the stored folder name is emitted, an empty field included.
	    if (!tmpstr.equals(MailResource.getStringProp(props[6]))) {
		dirtyProps.addElement(props[6]);
		dirtyProps.addElement(tmpstr);
	    }
        }

	return dirtyProps.elements();
    }

    public void clean() {
	// XOR with itself clears every bit.
	whichProp.xor(whichProp);
	// On Solaris, bits 0, 3 and 4 stay set after clearing, so those properties are always
	// compared.
	if (onSolaris) {
	   whichProp.set(0);
	   whichProp.set(3);
	   whichProp.set(4);
	}
    }

    public void resetPropsToDefault() {
	// Load the current General props from MailResource.
	int existingVal = MailResource.getIntProp(props[0], 10);
	folderHistory.setText(Integer.toString(existingVal));

	// If the stored interval matches no entry in checkNewMailTimes, the Choice keeps its current
	// selection.
	int i = MailResource.getIntProp(props[1], 30);
	for (int j = 0; j < checkNewMailTimes.size(); j++) {
	    if (i == ((Integer)checkNewMailTimes.elementAt(j)).intValue()) {
		getNewMail.select(j);
		break;
	    }
	}
	// A stored value other than none, compose or dex leaves the radio selection unchanged.
	String launchOption = MailResource.getStringProp(props[2], "compose");
	if (launchOption.equals("none")) {
	    launchCBG.setSelectedCheckbox(launchNoneCB);
	} else if (launchOption.equals("compose")) {
	    launchCBG.setSelectedCheckbox(launchComposeCB);
	} else if (launchOption.equals("dex")) {
	    launchCBG.setSelectedCheckbox(launchDexCB);
	}
	Boolean tmpbool = 
	   new Boolean(MailResource.getBooleanProp(props[3], false));
	this.announceMailCB.setState(tmpbool.booleanValue());
	tmpbool = new Boolean(MailResource.getBooleanProp(props[5], true));
	this.wordWrapViewerCB.setState(tmpbool.booleanValue());

	String numDays = MailResource.getStringProp(props[4], "2");
	holdTrashTF.setText(numDays);


	String baseFolder = MailResource.getStringProp(props[6]);
	folderBase.setText(baseFolder);

	// Clears the flags so the values just loaded do not count as edits.
	clean();
    }

    /**
     * The help page location comes from the resource key, not from a fixed address.
     */
    public URL getHelpURL() {
	return MailResource.getURL("mailview.props.general.help.url");
    }
}
