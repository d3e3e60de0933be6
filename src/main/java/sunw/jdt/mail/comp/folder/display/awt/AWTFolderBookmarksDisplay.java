package sunw.jdt.mail.comp.folder.display.awt;

import java.awt.Button;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import sunw.jdt.mail.URLName;
import sunw.jdt.mail.comp.folder.display.FolderBookmarksDisplayAdapter;
import sunw.jdt.mail.comp.util.FolderCache;
import sunw.jdt.mail.comp.util.FolderVisuals;
import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.util.ui.DrawableButton;
import sunw.jdt.util.ui.ExclusiveDrawableButtonGroup;
import sunw.jdt.util.ui.Toolbar;

/**
 * AWT Implementation of the Folder Bookmarks Display Adapter.
 *
 */
public class AWTFolderBookmarksDisplay extends Toolbar
				    implements FolderBookmarksDisplayAdapter {

    /**
     * urlButtons holds AWTURLButton instances in insertion order. listeners keeps every registered
     * ActionListener so that buttons added later get them too.
     */
    Vector urlButtons = new Vector(5);
    Vector listeners = new Vector(2);
    String mailfolder;

    ExclusiveDrawableButtonGroup buttonGroup =
						new ExclusiveDrawableButtonGroup();

    static Image folderImage = MailResource.getImage(
				"mail.comp.store.image.mailfolder");

    public AWTFolderBookmarksDisplay() {
	super(false);
	// Need different resource
	String fontName = MailResource.getStringProp(
	    "mailview.help.fontname", "Helvetica");

	String fontStyleName = MailResource.getStringProp(
	    "mailview.help.fontstyle", "PLAIN");

	int fontSize = MailResource.getIntProp(
	    "mailview.help.fontsize", 10);

	// Any style name other than "BOLD" or "ITALIC" falls back to plain.
	int fontStyle = Font.PLAIN;
	if (fontStyleName.equals("BOLD")) {
	    fontStyle = Font.BOLD;
	} else if (fontStyleName.equals("ITALIC")) {
	    fontStyle = Font.ITALIC;
	}

	setHelpFont(new Font(fontName, fontStyle, fontSize));
    }

    public Component getComponent() {
	return this;
    }

    /**
     * Add a folder.
     * @param name The full name of the folder.
     */
    public void addFolderURL(URLName name) {
	// Ignore
	if (containsFolderURL(name))
	    return;


	// See if we can find a label for the folder.
	String fullname = getFolderFullName(name);

	// Visuals are looked up by the file part without its leading slash, e.g. "/Inbox" is looked up
	// as "Inbox".
	FolderVisuals visuals = FolderCache.getCache().
				getFolderVisuals(fullname);
	Image image = null;
	if (visuals != null) {
	    image = visuals.getImage();
	}
	// The shared folder image is used when the cache has no visuals or no image.
	if (image == null)
	    image = folderImage;

	AWTURLButton button = new AWTURLButton(name, 
						image, 
						mailfolder);
	button.setStickyAction(true);
	buttonGroup.add( button );

	// Replace the generated label with the cached one, if any.
	if (visuals != null) {
	    String label = visuals.getLabel();
	    if (label != null)
	        button.setLabel(label);
	}

	// Listeners registered before this button existed are attached in the loop below. Listeners
	// registered later reach it through addActionListenerToButtons.
	urlButtons.addElement(button);

	// Add any existing listeners to this new button, so it
	// can get the word out about itself.
	for (Enumeration e = listeners.elements(); e.hasMoreElements(); ) {
	    DrawableButton button2 = (DrawableButton)button;
	    button2.addActionListener((ActionListener)(e.nextElement()));
	}

	add( "LEFT", button );
    }

    /**
     * Strips only one leading slash, so "/a/b" becomes "a/b". A file with no leading slash is
     * returned unchanged.
     */
    protected String getFolderFullName(URLName name) {
	String fullname = name.getFile();
	if (fullname.indexOf('/') == 0)
	    fullname = fullname.substring(1);

	return fullname;
    }

    /**
     * Check to see if there's a folder located at this URL.
     * Always reports false; duplicates are not tracked.
     * @param name The full URL name of the folder to look for.
     */
    protected boolean containsFolderURL(URLName name) {

	return false;
    }

    /**
     * Remove a folder. Not supported; does nothing.
     * @param name The full name of the folder.
     */
    public void removeFolderURL(URLName name) {
	
    }

    /** Remove all folders (for a clean start) */
    public void removeAllFolderURLs() {
	// Listeners are detached from each removed button, but the listeners list is kept so it
	// applies to buttons added afterwards.
	for (int i = 0 ; i < urlButtons.size(); i++ ) {
	    DrawableButton button = (AWTURLButton)(urlButtons.elementAt(i));
	    remove( button );
	    for (int j = 0; j < listeners.size(); j++) {
		button.removeActionListener(
				(ActionListener)listeners.elementAt(j));
	    }
	}
	// The group and urlButtons are both emptied, so a later getSelectedFolderURL finds no current
	// button.
	buttonGroup.removeAll();
	urlButtons.removeAllElements();
    }

    /** Set a folder visually as "current" */
    public void setSelectedFolderURL(URLName name) {
	// A null name clears the current selection.
	if (name == null) {
	    buttonGroup.setCurrent( null );
	} else {
	    for (Enumeration e = urlButtons.elements(); e.hasMoreElements(); ) {
		AWTURLButton button = (AWTURLButton)(e.nextElement());

		URLName url = button.getURL();
		String prot = url.getProtocol();

		// For the "unknown" protocol only the file parts are compared and the loop does not
		// return. Every match is armed and the last match ends up current.
		if (prot.equals("unknown")) {
		    if (url.getFile().equals(name.getFile())) {
		        button.arm();
			buttonGroup.setCurrent( button );
		    }
		} else {
		    // For other protocols the whole URLName must be equal, and the first match wins.
		    if (url.equals(name)) {
		        button.arm();
			buttonGroup.setCurrent( button );
			return;
		    }
		}
	    }
	}
    }

    /** Get the URL of the folder marked as "current" */
    public URLName getSelectedFolderURL() {

	// Returns null when no button is current.
	AWTURLButton button = (AWTURLButton)buttonGroup.getCurrent();
	if (button == null)
	    return null;

	return button.getURL();
    }

    /** Set a custom "flag" image for a folder */
    public void setFolderURLFlag(Image flag, URLName name) {
	// Do nothing for the moment.
	System.out.println("setFolderURLFlag -- not implemented. ERROR!");
    }

    /** Keep track of the mail folder */
    public void setMailFolder(String mailfolder) {
	// Only buttons created afterwards use this value. Existing labels and help strings are not
	// recomputed.
	this.mailfolder = mailfolder;
    }


    /** Set a listener for this to detect action events from it's buttons. */
    public void addActionListener(ActionListener l) {
	// Adding the same listener twice registers it twice on every button.
	listeners.addElement(l);
	addActionListenerToButtons(l);
    }

    public void removeActionListener(ActionListener l) {
	// Vector.removeElement drops only the first occurrence of l.
	listeners.removeElement(l);
	removeActionListenerFromButtons(l);
    }

    protected void addActionListenerToButtons(ActionListener l) {
	for (Enumeration e = urlButtons.elements(); e.hasMoreElements(); ) {
	    Button button = (Button)(e.nextElement());
	    button.addActionListener(l);
	}
    }

    protected void removeActionListenerFromButtons(ActionListener l) {
	for (Enumeration e = urlButtons.elements(); e.hasMoreElements(); ) {
	    Button button = (Button)(e.nextElement());
	    button.removeActionListener(l);
	}
    }
}
