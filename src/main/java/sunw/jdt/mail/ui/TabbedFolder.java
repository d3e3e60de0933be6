package sunw.jdt.mail.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.MouseEvent;

import sunw.jot.FlipCard;

/**
 * Adds event listeners and programmatic event generation to FlipCard.
 */

public class TabbedFolder extends FlipCard {

    protected TabbedFolderListener folderListener;

    public TabbedFolder() {
	// The folder starts with no cards, and empty arrays are passed rather than null.
	this(new Component[] { }, new String[] { });
    }


    public TabbedFolder(Component[] cards, String[] names) {
        this(cards, names, null, null, null);
    }

    public TabbedFolder(Component[] cards, String[] names, Image[] icons) {
        this(cards, names, icons, null, null);
    }


    public TabbedFolder(Component[] cards, 
    			String[] names, 
    			Image[] icons, 
    			Font headerFont, 
    			Color headerForeground) {
	super (cards, names, icons, headerFont, headerForeground);
    }

    /**
     * When set, a release that would flip cards is held back. DESELECT fires for the current card,
     * and the flip waits until a listener calls proceedAfterDeselect.
     */
    private boolean notifyOnDeselect = false;
    private MouseEvent saveEvent = null;

    public void setNotifyOnDeselect (boolean notify) {
	notifyOnDeselect = notify;
    }
    /**
     * Replays the held release so the card actually flips, then fires SELECT for the new card.
     * Does nothing unless notifyOnDeselect is set.
     */
    public void proceedAfterDeselect() {
	if (!notifyOnDeselect)
	    return;
	super.mouseReleased(saveEvent);
	Container parent = getParent();
	if (parent != null) {
	    TabbedFolderEvent event = new TabbedFolderEvent(this, 
	    	TabbedFolderEvent.SELECT);
	    event.setFolderName(getSelectedCardName());
	    event.setFolderIndex(getSelectedCardIndex());
	    generateTabbedFolderEvent(event);
	}
    }

    public void mouseReleased(MouseEvent e) {
	Container parent = getParent();

	if (notifyOnDeselect) {
	    // Ignore releases that would not flip to another card
	    if (!cardWouldFlip(e.getX(), e.getY()))
		return;
	    // Kept for proceedAfterDeselect; a later release overwrites it.
	    saveEvent = e;
	    if (parent != null) {
		TabbedFolderEvent event = new TabbedFolderEvent(this, 
			TabbedFolderEvent.DESELECT);
		// super.mouseReleased has not run yet, so the name and index are still those of the card
		// being left.
		event.setFolderName(getSelectedCardName());
		event.setFolderIndex(getSelectedCardIndex());
		generateTabbedFolderEvent(event);
	    }
	    return;
	} else
	    super.mouseReleased(e);

	// In normal mode SELECT fires after every release, even one that left the card unchanged. A
	// folder with no parent fires no events from clicks.
	if (parent != null) {
	    TabbedFolderEvent event = new TabbedFolderEvent(this, 
	    	TabbedFolderEvent.SELECT);
	    event.setFolderName(getSelectedCardName());
	    event.setFolderIndex(getSelectedCardIndex());
	    generateTabbedFolderEvent(event);
	}
    }

     /**
      * Adds the specified TabbedFolder listener to receive TabbedFolder events from this tabber.
      * @param listener the TabbedFolder listener
      */
    public void addTabbedFolderListener(TabbedFolderListener listener) {
	// The multicaster returns the new chain, so the field must be reassigned.
	folderListener = MailEventMulticaster.add(folderListener, listener);
    }

     /**
      * Removes the specified TabbedFolder listener so that it no longer receives TabbedFolder events from this tabber.
      * @param listener the TabbedFolder listener
      */
    public void removeTabbedFolderListener(TabbedFolderListener listener) {
	folderListener = MailEventMulticaster.remove(folderListener, listener);
    }

    /**
     * Events built here carry a null folder name and index 0.
     */
    public void generateTabbedFolderEvent(int type) {
	if (folderListener != null) {
	    folderListener.folderActionPerformed (new TabbedFolderEvent(this, type));
	}
    }

    public void generateTabbedFolderEvent(Object source, int type) {
	if (folderListener != null) {
	    folderListener.folderActionPerformed (new TabbedFolderEvent(source, type));
	}
    }

    public void generateTabbedFolderEvent(TabbedFolderEvent event) {
	if (folderListener != null) {
	    folderListener.folderActionPerformed (event);
	}
    }


    /**
     * Calls the superclass add notify method, then uses the parent's
     * font for the cards if it has one.
     */
    public void addNotify() {
        super.addNotify();
	// The folder must be inside a container when it is added. A parent without a font leaves the
	// card font unchanged.
	Font f = getParent().getFont();
	if (f != null)
	    setCardFont(f);
    }

}
