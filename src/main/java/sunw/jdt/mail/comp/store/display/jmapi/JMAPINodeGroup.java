package sunw.jdt.mail.comp.store.display.jmapi;

import java.util.Enumeration;
import java.util.Vector;

import sunw.jdt.mail.Folder;
import sunw.jdt.mail.Store;
import sunw.jdt.mail.comp.store.StoreGroup;
import sunw.jdt.mail.comp.store.StoreGroupSelection;
import sunw.jdt.mail.comp.store.display.util.NodeGroup;
import sunw.jdt.mail.comp.util.FolderSelection;
import sunw.jdt.mail.comp.util.Selection;
import sunw.jdt.mail.comp.util.SelectionEvent;
import sunw.jdt.mail.comp.util.SelectionListener;
import sunw.jdt.mail.comp.util.StoreSelection;

/**
 *	The JMAPINodeGroup class maintains the state for the
 *	GUI component currently active within a mail view.
 *	Selection can happen on a folder, no selection on a
 *	folder, a store, or a store group.
 *	Additionally, this group maintains the list of 
 *	selection listeners which are notified of each selection.
 *
 *	@see sunw.jdt.mail.comp.util.Selection
 *	@see sunw.jdt.mail.comp.util.SelectionEvent
 */
public class JMAPINodeGroup implements NodeGroup {
    /***	Note: A key assumption is made here about the Store GUI
     ***	components (store panel, group panel, folder panel) within
     ***	a mail window.  There is only one active component of each
     ***	type at any time.  Thus, the class stores the current selection
     ***	for each type, and provides access to It.
     ***/

    private Vector selectionListenerList = new Vector();

    /**
     * One slot per kind of selection. Setting one kind leaves the other two untouched.
     */
    private StoreGroup  selectedStoreGroup;
    private Store       selectedStore;
    private Folder      selectedFolder;


    /**
     * Each getter builds a fresh one-element selection. Its element is null until a selection of
     * that kind has been set.
     */
    public FolderSelection getFolderSelection() {
	Folder[] f = {selectedFolder};
	return new FolderSelection(f, 0);
    }

    public StoreSelection getStoreSelection() {
	Store[] s = {selectedStore};
	return new StoreSelection(s, 0);
    }

    public StoreGroupSelection getStoreGroupSelection() {
	StoreGroup[] sg = {selectedStoreGroup};
	return new StoreGroupSelection(sg, 0);
    }


    /**
     * The field is stored before listeners are notified, so a listener calling the getter already
     * sees the new value.
     */
    public void setFolderSelection(FolderSelection selection) {
	selectedFolder = selection.getCurrentFolder();
	sendSelectedEvent(selection);
    }

    public void setStoreSelection(StoreSelection selection) {
	selectedStore = selection.getCurrentStore();
	sendSelectedEvent(selection);
    }

    public void setStoreGroupSelection(StoreGroupSelection selection) {
	selectedStoreGroup = selection.getCurrentStoreGroup();
	sendSelectedEvent(selection);
    }


    /**
     *	Adds a SelectionListener to the SelectionListener list.
     *	@param listener The listener to add to the list.
     */
    public void addSelectionListener(SelectionListener listener) {
	// Duplicates are kept, and a listener added twice is notified twice. removeElement drops only
	// the first occurrence.
	selectionListenerList.addElement(listener);
    }

    /**
     *	Removes a SelectionListener from the SelectionListener list.
     *	@param listener The listener to remove from the list.
     */
    public void removeSelectionListener(SelectionListener listener) {
	selectionListenerList.removeElement(listener);
    }

    /**
     *	Generates and sends a selection event to all
     *	SelectionListeners in the SelectionListener list.
     *	@param selection The new selection information,
     *	which is used to generate a SelectionEvent.  
     */
    public void sendSelectedEvent(Selection selection) {
	// One event object goes to every listener in the order they were added. An exception from one
	// listener stops delivery to the rest.
	SelectionEvent event = new SelectionEvent(this, selection);
	Enumeration e = selectionListenerList.elements();
	while (e.hasMoreElements()) {
	    SelectionListener listener =
		(SelectionListener)e.nextElement();
	    listener.selectionChanged(event);
	}
    }
}
