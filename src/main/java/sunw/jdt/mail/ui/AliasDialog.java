/*
 * Shows the stored mail aliases in an AliasPanel above an AddressToolbar, and dispatches the
 * toolbar's button presses by name in actionPerformed. Pressing OK writes the panel's edits
 * through the panel and hides the dialog. Cancel hides it without saving. The to and cc buttons,
 * and picks made in the name view, become AliasEvents for registered alias listeners, while the
 * help button raises a HelpEvent. The NameViewDialog and the two error notices are built on first
 * use and share this dialog's dialog listener; removeNotify detaches them and drops them so they
 * are rebuilt later.
 */
package sunw.jdt.mail.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import sunw.jdt.dex.dialog.NameViewData;
import sunw.jdt.dex.dialog.NameViewDialog;
import sunw.jdt.dex.dialog.NameViewEvent;
import sunw.jdt.dex.dialog.NameViewListener;
import sunw.jdt.dex.objects.DexObject;
import sunw.jdt.dex.objects.DexObjectException;
import sunw.jdt.util.event.JDTEventMulticaster;
import sunw.jdt.util.ui.DrawableButton;
import sunw.jdt.util.ui.HelpEvent;
import sunw.jdt.util.ui.HelpEventBroadcaster;
import sunw.jdt.util.ui.HelpListener;
import sunw.jdt.util.ui.ManagedDialog;

public class AliasDialog extends ManagedDialog 
	implements ActionListener, HelpEventBroadcaster, NameViewListener,
		AliasEventBroadcaster {

    protected AliasPanel pp;
    protected AddressToolbar toolbar;
    /**
     * Created lazily by showNameViewDialog and reset to null by removeNotify.
     */
    protected NameViewDialog nvd;
    protected Frame owner;
    /**
     * Multicaster chain of help listeners; null while none is registered, which
     * notifyHelpListeners checks for.
     */
    protected HelpListener helpListener;
    /**
     * Built on the first failed save and reused afterwards.
     */
    protected ExceptionNotice noSaveNotice;
    protected ExceptionNotice noAddressNotice;
    /**
     * Multicaster chain of alias listeners; null while none is registered.
     */
    protected AliasListener aliasListener;

    public AliasDialog(Frame owner) {
        super(owner, MailResource.getString(
			"mailview.address_list.title", true), false);

	// Remember who the owner frame is
	this.owner = owner;

	// Set layout for this dialog
	setLayout(new BorderLayout());
	// Create & add alias panel
	pp = new AliasPanel();
	add("Center", pp);
	pp.repaint();
	// Create & add toolbar
	toolbar = new AddressToolbar(this);
	add("South", toolbar);

	// Pack it in
	pack();
    }

    // Utility methods
    public void cancel() {
	// Unsaved edits are not discarded here, but the next show() while hidden reloads the stored
	// aliases over them.
	hide();
	if ((nvd != null) && (nvd.isVisible())) nvd.hide();
    }

    public void confirm() {
	if (pp != null) {
	    try {
		// A PropertiesException leaves the dialog open and shows nothing. Any other exception
		// falls through and the dialog is hidden below.
		pp.saveAliases();
	    } catch (PropertiesException e) {
		return;
	    } catch (IOException e) {
		if (noSaveNotice == null) {
		    noSaveNotice = new ExceptionNotice(
					    "mailview.properties.nosave");
		    noSaveNotice.addDialogListener(super.dialogListener);
		}
		Point p = getLocation();
		Dimension s = getSize();
		// The notice's top-left corner goes at the dialog's midpoint, so a dialog at (100,50)
		// sized 400x300 places it at (300,200).
		noSaveNotice.setLocation((p.x + (s.width / 2)), 
			(p.y + (s.height / 2)));
		noSaveNotice.show();
		// Replaces the canvas contents with the stored aliases, dropping the edits that failed to
		// save. The dialog stays open.
		pp.loadAliases();	    // reload the stored aliases
		return;
	    } catch (Exception e) {
	    }
	}
	hide();
	if ((nvd != null) && (nvd.isVisible())) nvd.hide();
    }

    /**
     * Same save and failure handling as confirm, but the dialog stays visible afterwards.
     */
    public void saveAliases() {
	if (pp != null) {
	    try {
		pp.saveAliases();
	    } catch (PropertiesException e) {
		return;
	    } catch (IOException e) {
		if (noSaveNotice == null) {
		    noSaveNotice = new ExceptionNotice(
					    "mailview.properties.nosave");
		    noSaveNotice.addDialogListener(super.dialogListener);
		}
		Point p = getLocation();
		Dimension s = getSize();
		noSaveNotice.setLocation((p.x + (s.width / 2)), 
			(p.y + (s.height / 2)));
		noSaveNotice.show();
		pp.loadAliases();	    // reload the stored aliases
		return;
	    } catch (Exception e) {
	    }
	}
    }

    public void show() {
	if (pp != null) {
	    // Aliases are reloaded only when the dialog is becoming visible, so calling show again
	    // while it is open keeps any unsaved edits.
	    if (!isVisible()) {
		pp.loadAliases();
		pp.scrollToBottom();
	    }
	    pp.requestFocus();
	}
	pack();
	super.show();
    }

    public void show(String name, String address) {
	if (pp != null) {
	    // Always reloads first, so unsaved edits are replaced and only the given entry is appended
	    // to the stored list.
	    pp.loadAliases();
	    pp.addAlias(name, address);
	    pp.requestFocus();
	}
	pack();
	super.show();
    }

    // Implement ActionListener
    public void actionPerformed(ActionEvent e) {
	Object obj = e.getSource();
	Object button = null;
	String name = null;

	// Events whose source is not a DrawableButton, and buttons whose names match nothing below,
	// are ignored.
	if (obj instanceof DrawableButton) {
	    button = e.getSource();
	    name = ((DrawableButton)button).getName();

	    // One plain vanilla ActionEvent notifying us of any of these
	    // conditions:

	    if (name.equals("delete")) {
	        pp.deleteAlias();
		return;
	    }

	    // Bring up address view
	    
	    if (name.equals("address")) {
		showNameViewDialog();	// pops up NameView
		return;
	    }

	    // Bring up Compose Window with selected To: in alias view
	    // assocaited shortname (address as shortcut) in To: field

	    if (name.equals("to")) {
		AliasEvent aliasEvent = new AliasEvent(this, 
					    AliasEvent.TO);
		// The event carries the short name selected in the panel, whereas the name-view path below
		// puts the raw address into the same slot.
		aliasEvent.setShortName(pp.getSelectedShortName());
		notifyAliasListeners(aliasEvent);
		return;
	    }

	    // Bring up Compose Window with selected CC: in alias view
	    // associated shortname (address as shortcut) in CC: field

	    if (name.equals("cc")) {
		AliasEvent aliasEvent = new AliasEvent(this, 
					    AliasEvent.CC);
		aliasEvent.setShortName(pp.getSelectedShortName());
		notifyAliasListeners(aliasEvent);
		return;
	    }

	    // Confirm dialog
	    if (name.equals("ok")) {
		confirm();
		return;
	    }

	    // Cancel dialog
	    if (name.equals("cancel")) {
		cancel();
		return;
	    }

	    // Help
	    if (name.equals("help")) { 
		notifyHelpListeners(new HelpEvent(this, 
			2000, 
			MailResource.getURL("mailview.address_list.help.url")));
		return;
	    }
	}
    }

    // Implement HelpEventBroadcaster
    public synchronized void addHelpListener(HelpListener helpListener) {
	this.helpListener = JDTEventMulticaster.add(this.helpListener, 
						    helpListener);
    }
    
    public synchronized void 
		removeHelpListener(HelpListener helpListener) {
	this.helpListener = JDTEventMulticaster.remove(this.helpListener, 
						       helpListener);
    }

    /**
     * Listeners run synchronously on the caller's thread.
     */
    public void notifyHelpListeners(HelpEvent event) {
	if (helpListener != null)
	    helpListener.helpActionPerformed(event);
    }

    // Implement AliasEventBroadcaster
    public synchronized void addAliasListener(AliasListener aliasListener) {
	this.aliasListener = MailEventMulticaster.add(this.aliasListener, 
						    aliasListener);
    }
    
    public synchronized void 
		removeAliasListener(AliasListener aliasListener) {
	this.aliasListener = MailEventMulticaster.remove(this.aliasListener, 
						       aliasListener);
    }

    public void notifyAliasListeners(AliasEvent event) {
	if (aliasListener != null)
	    aliasListener.aliasActionPerformed(event);
    }

    // Implement NameViewListener
    public void nameViewActionPerformed(NameViewEvent event) {

	String firstName;
	String lastName;
	String address;
	String shortName;

	DexObject dexObject = event.getDexObject();
	if (dexObject == null) 
	    return;
		
	try {
	    if (!dexObject.getAttr(1000001).equals("Person")) 
		return; // only person entries
	    firstName = (String)dexObject.getAttr(2000001);
	    lastName = (String)dexObject.getAttr(2000000);
	    // A first name "Ann" and last name "Lee" give the short name "Ann_Lee".
	    shortName = new StringBuffer().append(firstName).append("_")
			.append(lastName).toString();
	    address = (String)dexObject.getAttr(2000021);
	    // An entry without an address shows a notice and adds or sends nothing.
	    if (address == null) { // no addresses either!
		if (noAddressNotice == null) {
		    noAddressNotice = new ExceptionNotice(
			"mailview.address_list.noaddress");
		    noAddressNotice.addDialogListener(super.dialogListener);
		}
		Point p = getLocation();
		Dimension s = getSize();
		noAddressNotice.setLocation((p.x + (s.width / 2)), 
			(p.y + (s.height / 2)));
		noAddressNotice.show();
		return;
	    }

	    // we got a good one, process the selection

	    String selected = (String)event.getData();

	    if (selected.equals("address")) {
		// Only this branch uses the built short name, which becomes the new alias key.
		pp.addAlias(shortName, address);
		pp.requestFocus();
		return;
	    }
	    if (selected.equals("to")) {
		AliasEvent aliasEvent = new AliasEvent(this, 
					AliasEvent.TO);
		// For the to and cc choices the address itself goes in the short-name slot.
		aliasEvent.setShortName(address);
		notifyAliasListeners(aliasEvent);
		return;
	    }
	    if (selected.equals("cc")) {
		AliasEvent aliasEvent = new AliasEvent(this, 
					AliasEvent.CC);
		aliasEvent.setShortName(address);
		notifyAliasListeners(aliasEvent);
		return;
	    }
						    
	} catch (DexObjectException de) {
	    // The trace is printed and the selection is dropped.
	    de.printStackTrace();
	    return;
	}
    }

    /**
     * Builds the name view only once, offering three choices that call back into
     * nameViewActionPerformed with "to", "cc" or "address".
     */
    private void showNameViewDialog() {
	if (nvd == null) {
	    NameViewData []nvdt = new NameViewData[3];
	    nvdt[0] = new NameViewData(MailResource.getString(
		"mailview.compose.to.label", true), this, "to");
	    nvdt[1] = new NameViewData(MailResource.getString(
		"mailview.compose.cc.label", true), this, "cc");
	    nvdt[2] = new NameViewData(MailResource.getString(
		    "mailview.compose.add_address.label", true), this,
		    "address");

	    Frame owner = this.owner;
	    // Falls back to the shared frame when the dialog was given no owner.
	    if (owner == null) owner = MailResource.frame;

	    if (MailResource.applet != null) 
		nvd = new NameViewDialog(owner, false, false, nvdt,
					MailResource.applet);
	    else try {
		nvd = new NameViewDialog(owner, false, false, nvdt,
		    new URL(MailResource.getStringProp("jdt.base")));
	    } catch (MalformedURLException mue) {
		// nvd stays null here, so the next press of the address button tries to build it again.
		return;
	    }
	    if (super.dialogListener != null) nvd.addDialogListener(super.dialogListener);
	    // Only the help listener chain present at this moment is passed on; listeners added later
	    // reach this dialog but not the name view.
	    if (helpListener != null) nvd.addHelpListener(helpListener);
	    nvd.setHelpURL(MailResource.getURL("mailview.address_list."
			+ "nameview.help.url"));
	}
	nvd.show();
    }

    public void addAlias(String shortName, String address) {
	pp.addAlias(shortName, address);
    }

    public void addNotify() {
	super.addNotify();
	pack();
	Point p = getLocation();
	// A dialog still at the origin is centered on the screen: with a 1024x768 screen and a 400x300
	// dialog it moves to (312,234).
	if ((p.x == 0) && (p.y == 0)) {
	    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	    Dimension mySize = getSize();
	    setLocation((screenSize.width / 2) - (mySize.width / 2), 
		(screenSize.height / 2) - (mySize.height / 2));
	}
    }

    public void getScrollLocation() {
	pp.scrollDown();
    }

    public void removeNotify() {
	// Notices and the name view are released along with the peer, so later use rebuilds them with
	// fresh listeners.
	if (noSaveNotice != null) {
	    noSaveNotice.removeDialogListener(super.dialogListener);
	    noSaveNotice = null;
	}
	if (noAddressNotice != null) {
	    noAddressNotice.removeDialogListener(super.dialogListener);
	    noAddressNotice = null;
	}
	if (nvd != null) {
	    if (super.dialogListener != null) nvd.removeDialogListener(super.dialogListener);
	    if (helpListener != null) nvd.removeHelpListener(helpListener);
	    nvd = null;
	}
	super.removeNotify();
    }
}
