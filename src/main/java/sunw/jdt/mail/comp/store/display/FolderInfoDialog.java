/*
 * Shows a folder-information editor in a URLInfoDialog. The constructor gets an adapter from the
 * default StoreDisplayFactory before calling init, because init titles the dialog, embeds that
 * adapter's component and packs it.
 */
package sunw.jdt.mail.comp.store.display;

import sunw.jdt.mail.comp.store.display.util.URLInfoAdapter;

/**
 * <hr>
 * The folder information dialog.
 */
class FolderInfoDialog extends URLInfoDialog {
    private URLInfoAdapter folderInfo;

    public FolderInfoDialog() {
	folderInfo = 
	    StoreDisplayFactory.getDefault().getNewFolderInfo();
	init();
    }

    public URLInfoAdapter getInfo() {
	return folderInfo;
    }

    protected void init() {
	setTitle("Folder Information");
	setComponent(folderInfo.getComponent());
	pack();
    }
}
