/*
 * Shows one or more property pages in a dialog, wrapping several in a tab folder or showing a
 * single page directly, and writes their edits to the user properties on confirm. Pages come from
 * the caller or, through defaultPanels, from a boolean property that selects either three tabbed
 * pages or one default page; addPage can later turn a single page into tabs. On confirm, each
 * dirty page's changed name-value pairs go into MailResource.props and are saved to disk once. On
 * cancel, every page is reloaded from stored values and its dirty bits are cleared.
 */
package sunw.jdt.mail.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.util.Enumeration;

import sunw.jdt.util.props.JDTPropertiesException;
import sunw.jdt.util.ui.BasicDialog;

public class PropertiesDialog extends BasicDialog
    implements TabbedFolderListener {
    
    /**
     * Number of tabbed pages that defaultPanels and defaultNames build; the two arrays must keep
     * the same order.
     */
    private final static int DEFAULT_NUM = 3;
    
    private TabbedFolder tabbed;
    /**
     * Non-null only while the dialog shows one page without tabs; other methods check it to tell
     * the two modes apart.
     */
    private Component singlePanel;
    private String singleName;
    /**
     * Records whether confirm stored any value, so the disk save runs at most once per confirm.
     */
    private boolean userPropsWereChanged;
    
    public PropertiesDialog() {
	super(MailResource.frame,
	      MailResource.getString("mailview.properties.title", true),
	      false, null, null,
	      MailResource.getString("mailview.button.ok.label", true),
	      MailResource.getString("mailview.button.cancel.label", true),
	      6,6);
	setup(defaultPanels(), defaultNames());
    }
    
    
    public PropertiesDialog(PropSheetControl[] panels, String[] names) {
	super(MailResource.frame,
	      MailResource.getString("mailview.properties.title", true),
	      false, null, null,
	      MailResource.getString("mailview.button.ok.label", true),
	      MailResource.getString("mailview.button.cancel.label", true),
	      6,6);
	setup(panels, names);
    }
    
    private void setup(PropSheetControl[] panels, String[] names) {
	// The wait cursor stays up while the pages are built and packed, and is restored at the end.
	MailResource.frame.setCursor(Frame.WAIT_CURSOR);
	
	singlePanel = null;
	
	// More than one page gets a tab folder; otherwise panels[0] is used directly, so an empty
	// array throws here.
	if (panels.length > 1) {
	    
	    Component[] comps = new Component[panels.length];
	    for (int i=0; i < panels.length; i++) {
		// Each page must also be a Component, or this cast fails.
		comps[i] = (Component)panels[i];
	    }
	    
	    Font font = getFont();
	    tabbed = new TabbedFolder(comps, names, null, font, null);
	    tabbed.addTabbedFolderListener(this);
	    
	    setComponent(tabbed);
	    setHelp(MailResource.getStringProp("mail.help.label", null),
		    MailResource.getImage("mailview.button.help.image"),
		    MailResource.getURL("mailview.props.help.url"));
	}
	
	else {
	    singlePanel = (Component)panels[0];
	    
	    // With no names array, the single page takes a default title from resources.
	    if (names == null)
		singleName = MailResource.getString
		    ("mailview.properties.defaultname", true);
	    else
		singleName = names[0];
	    
	    if (singlePanel instanceof PropComposePanel)
		setTitle(MailResource.getString
			 ("mailview.properties.compose.title", true));
	    
	    setComponent(singlePanel);
	    singlePanel.repaint();
	    
	    setHelp(MailResource.getStringProp("mail.help.label", null),
		    MailResource.getImage("mailview.button.help.image"),
		    ((PropSheetControl)singlePanel).getHelpURL());
	}
	
	setCancel(MailResource.getString("mailview.button.cancel.label", true),
		  MailResource.getImage("mailview.button.cancel.image"));
	setConfirm(MailResource.getString("mailview.button.ok.label", true),
		   MailResource.getImage("mailview.confirm.image"));
	
	pack();
	//give default size
	userPropsWereChanged = false;
	
	
	MailResource.frame.setCursor(Frame.DEFAULT_CURSOR);
    }
    
    public void addPage(PropSheetControl panel, String name) {
	
	if (tabbed != null)
	    tabbed.addCard((Component)panel, name);
	
	else {
	    // Moves the existing page and its name into the first tab, then clears singlePanel so that
	    // later calls use the tab folder.
	    Component[] contents = new Component[2];
	    contents[0] = singlePanel;
	    contents[1] = (Component)panel;
	    String[] names = new String[2];
	    names[0] = singleName;
	    names[1] = name;
	    
	    Font font = getFont();
	    tabbed = new TabbedFolder(contents, names, null, font, null);
	    tabbed.addTabbedFolderListener(this);
	    
	    setComponent(tabbed);
	    
	    singlePanel = null;
	}
    }
    
    public void cancel() {
	// reset setting before cancelling...
	if (tabbed != null) {
	    Component[] panels = tabbed.getCards();
	    for (int i=0; i < panels.length; i++) {
		((PropSheetControl)panels[i]).resetPropsToDefault();
		((PropSheetControl)panels[i]).clean();
	    }
	}
	
	else {
	    ((PropSheetControl)singlePanel).resetPropsToDefault();
	    ((PropSheetControl)singlePanel).clean(); //honey all clean
	}
	
	super.cancel();
    }
    
    public void confirm() {
	super.confirm(); //do this first so that by the time we put up notice dialog, the prope dialog has exited.
	
	PropSheetControl[] panels;
	
	if (tabbed != null) {
	    Component[] cards = tabbed.getCards();
	    panels = new PropSheetControl[cards.length];
	    for (int i=0; i < cards.length; i++) {
		panels[i] = (PropSheetControl)cards[i];
	    }
	}
	else {
	    panels = new PropSheetControl[1];
	    panels[0] = (PropSheetControl)singlePanel;
	}
	
	for (int i=0; i < panels.length; i++) {
	    if (panels[i].isDirty()) {
		
		// getChangedProps yields a name followed by its value, so each pass of the loop takes two
		// elements.
		Enumeration changed = panels[i].getChangedProps();
		
		while (changed.hasMoreElements()) {
		    userPropsWereChanged = true;
		    MailResource.props.userPut(
			(String)changed.nextElement(),
			(String)changed.nextElement());
		}
		
		//hola, clean box.
		panels[i].clean();
		
	    }
	}
	
	//save changes to disk if we made changes
	if (userPropsWereChanged) {
	    savePropsToDisk();
	}
    }
    
    
    public void help() {
	if (tabbed != null) {
	    // Help follows the selected tab: the dialog's help URL is replaced before the base help
	    // runs.
	    int card = tabbed.getSelectedCardIndex();
	    Component[] comps = tabbed.getCards();
	    super.helpURL = ((PropSheetControl)comps[card]).getHelpURL();
	}
	super.help();
    }
    
    public void show() {
	
	userPropsWereChanged = false;
	
	// A single page is not reloaded; tabbed pages are reloaded only when the dialog isn't already
	// showing, so a repeated show keeps the current edits.
	if (singlePanel != null) {
	    singlePanel.requestFocus();
	    
	} else if (!isShowing()) {
	    
	    Component[] panels = tabbed.getCards();
	    
	    for (int i=0; i < panels.length; i++) {
		((PropSheetControl)panels[i]).resetPropsToDefault();
	    }
	    
	}
	
	super.show();
    }
    
    
    public java.awt.Dimension getMinimumSize() {
	// Minimum equals preferred, so the dialog can't shrink below its fixed size.
	return getPreferredSize();
    }
    
    public java.awt.Dimension getPreferredSize() {
	
	Dimension initSize = null;
	
	// Fixed sizes: 460 by 500 for tabs or most single pages, and 400 by 300 for the default page
	// alone.
	if (singlePanel == null) {
	    initSize = new Dimension(460, 500);
	} else {
	    if (singlePanel instanceof PropDefaultPanel) {
		initSize = new Dimension(400, 300);
	    } else {
		initSize = new Dimension(460, 500);
	    }
	}
	
	return initSize;
    }
    
    private void savePropsToDisk() {
	
	try {
	    MailResource.props.userSave();
	} catch (JDTPropertiesException jpe) {
	    ExceptionNotice notice = new ExceptionNotice
		("mailview.properties.nosave");
	    // The failure notice reports through this dialog's listener; the flag is cleared whether
	    // or not the save worked.
	    notice.addDialogListener(this.dialogListener);
	    notice.show();
	    
	}

	userPropsWereChanged = false;
    }
    
    private PropSheetControl[] defaultPanels() {
	PropSheetControl[] panels = null;
	
	// defaultNames reads the same property with the same default, so the page and name arrays
	// match in length.
	if (MailResource.getBooleanProp("mailview.tabbedProps", true)) {
	    
	    panels = new PropSheetControl[DEFAULT_NUM];
	    
	    panels[0] = new PropGeneralPanel();
	    panels[1] = new PropHeaderPanel();
	    panels[2] = new PropComposePanel();
	}
	
	else {
	    panels = new PropSheetControl[1];
	    panels[0] = new PropDefaultPanel();
	}
	
	return panels;
    }
    
    /* TABBEDFOLDERLISTENER */
    public void folderActionPerformed(TabbedFolderEvent evt) {
	switch (evt.getID()) {
	// Lets every deselect go through, so the user can leave a tab even with unsaved edits; other
	// event kinds are ignored.
	case TabbedFolderEvent.DESELECT:
	    tabbed.proceedAfterDeselect();
	    return;
	}
    }
    
    
    private String[] defaultNames() {
	String[] names = null;
	
	if (MailResource.getBooleanProp("mailview.tabbedProps", true)) {
	    names = new String[DEFAULT_NUM];
	    names[0] = MailResource.getString
		("mailview.proppanel.general.name", true);
	    names[1] = MailResource.getString
		("mailview.proppanel.header.name", true);
	    names[2] = MailResource.getString
		("mailview.proppanel.compose.name", true);
	}
	
	else {
	    names = new String[1];
	    names[0] = MailResource.getString
		("mailview.properties.title", true);
	}
		
	
	return names;
    } 
}
