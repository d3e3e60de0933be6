/*
 * Warns that a folder bookmark is out of date and offers to delete it. The controller shows this
 * dialog when the URL in a bookmark event matches no folder in any store. Confirming removes that
 * URL from the bookmarks component that raised the event.
 */
package sunw.jdt.mail.comp.msgchsr;

import sunw.jdt.mail.comp.folder.FolderBookmarks;
import sunw.jdt.mail.comp.folder.FolderBookmarksEvent;
import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.util.ui.Notice;

/**
 * A subclass of a regular notice. It informs the
 * user that a bookmark is invalid, and offers to delete it.
 */
class RemoveBookmarkDialog extends Notice {

    /**
     * Kept so that confirm() can reach both the bookmarks component (the event source) and the URL
     * to remove.
     */
    protected FolderBookmarksEvent evt;

    RemoveBookmarkDialog(FolderBookmarksEvent e) {
        super(MailResource.props,
              MailResource.frame,
              MailResource.getString("mailview.bookmarks.outdated.title", true),    
              MailResource.getString("mailview.bookmarks.outdated.title", true),
              MailResource.getString("mailview.bookmarks.outdated.msg", true));
        setCancel(MailResource.getString("mailview.button.cancel.label", true), 
                    MailResource.getImage("mailview.button.cancel.image"));
        setConfirm(MailResource.getString("mailview.button.ok.label", true), 
                   MailResource.getImage("mailview.confirm.image"));
        setHelp(null,null,null);
        evt = e;
    }

    public void confirm() {
        // The event source is cast to FolderBookmarks, so this only works for events raised by
        // that component.
        super.confirm();
        // delete the bookmark
        ((FolderBookmarks)evt.getSource()).removeBookmark(evt.getURL());
    }
}
