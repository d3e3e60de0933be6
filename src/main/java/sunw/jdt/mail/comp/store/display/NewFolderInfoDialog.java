/*
 * Shows a "New Folder" editor. The constructor takes a folder-info adapter from the default
 * StoreDisplayFactory first, because init reads that field to embed the adapter's component before
 * packing.
 */
package sunw.jdt.mail.comp.store.display;

import sunw.jdt.mail.comp.store.display.util.URLInfoAdapter;

/**
 * <hr>
 * The new folder information dialog.
 */
class NewFolderInfoDialog extends URLInfoDialog {
    private URLInfoAdapter folderInfo;

    public NewFolderInfoDialog() {
	folderInfo = 
	    StoreDisplayFactory.getDefault().getNewFolderInfo();
	init();
    }

    public URLInfoAdapter getInfo() {
	return folderInfo;
    }

    protected void init() {
	setTitle("New Folder");
	setComponent(folderInfo.getComponent());
	pack();
    }
}
