/*
 * Turns action events from bookmark buttons into FolderBookmarksEvents that carry the button's URL
 * and passes them to FolderBookmarks.dispatchEvent.
 */
package sunw.jdt.mail.comp.folder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import sunw.jdt.mail.URLName;
import sunw.jdt.mail.comp.folder.display.URLButtonAdapter;

class FolderBookmarksController implements ActionListener {
    FolderBookmarks bookmarks;

    FolderBookmarksController(FolderBookmarks b) {
	bookmarks = b;
    }

    public void actionPerformed(ActionEvent ae) {
	Object src = ae.getSource();

	// Events from any source other than a URLButtonAdapter are ignored.
	if (src instanceof URLButtonAdapter) {
	    URLName u = ((URLButtonAdapter)src).getURL();
	    bookmarks.dispatchEvent(new FolderBookmarksEvent(bookmarks, u));
	}
    }
}
