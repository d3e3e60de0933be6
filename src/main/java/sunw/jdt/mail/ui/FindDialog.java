/*
 * A dialog wrapping a FindPanel for the given FolderView, with close and help buttons. It
 * registers the search field, previous button, next button and search-type choice, in that order,
 * with addNextVisit. Closing clears the panel's marks and fields, and showing moves focus to the
 * search field.
 */
package sunw.jdt.mail.ui;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

import sunw.jdt.mail.comp.folder.FolderView;
import sunw.jdt.util.ui.BasicDialog;

public class FindDialog extends BasicDialog {

    private FindPanel findPanel;

    public FindDialog(FolderView folderV) {
	super(MailResource.frame,
	      MailResource.getString("mailview.find.title", true),
	      false, null, null, null, null, 0,
	      12);

	findPanel = new FindPanel(folderV);
	setComponent(findPanel);
	
	setCancel(MailResource.getString("mailview.close.label", true),
	     MailResource.getImage("mailview.button.close.image"));
	
	setHelp(MailResource.getString("mail.help.label", true),
		MailResource.getImage("mailview.button.help.image"),
		MailResource.getURL("mailview.find.help.url"));

	addNextVisit(findPanel.searchField);
	addNextVisit(findPanel.findPrev);
	addNextVisit(findPanel.findNext);
	addNextVisit(findPanel.choice);

	pack();
    }

    public void addNotify() {
	super.addNotify();

	invalidate();
	validate();

	/*
	 * If our location hasn't been set yet, set it to the
	 * center of the screen.
	 */

	Point ourLocation = getLocation();
	// Centering assumes a fixed 300 by 300 size instead of the packed size, so on a 1024 by 768
	// screen the dialog goes to (362, 234).
	if (ourLocation.x == 0 && ourLocation.y == 0) {
	    Toolkit tk = Toolkit.getDefaultToolkit();
	    Dimension screen = tk.getScreenSize();
	    Dimension us = new Dimension(300, 300);

	    setLocation((screen.width / 2) - (us.width / 2),
			(screen.height / 2) - (us.height / 2));
	}
    }

    public void cancel() {	
        // Runs before the superclass closes the dialog, so the folder view's marks and the typed
        // text are cleared as the dialog goes away.
        findPanel.clearAll();
        super.cancel();
    }

    public void shown() {
	super.shown();
	findPanel.setInitialFocus();
    }
}
