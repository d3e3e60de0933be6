/*
 * Carries the URLName of the clicked bookmark, with the FolderBookmarks panel as its source.
 */
package sunw.jdt.mail.comp.folder;

import java.util.EventObject;

import sunw.jdt.mail.URLName;

public class FolderBookmarksEvent extends EventObject {
    URLName url;

    public FolderBookmarksEvent(Object src, URLName url) {
	super(src);
	this.url = url;
    }

    public URLName getURL() {
	return url;
    }
}
