/*
 * Shows a "New Store" editor. The constructor takes a store-info adapter from the default
 * StoreDisplayFactory first, since init embeds that adapter's component and then packs the dialog.
 */
package sunw.jdt.mail.comp.store.display;

import sunw.jdt.mail.comp.store.display.util.URLInfoAdapter;

/**
 * <hr>
 * The new store information dialog.
 */
class NewStoreInfoDialog extends URLInfoDialog {
    private URLInfoAdapter storeInfo;

    public NewStoreInfoDialog() {
	storeInfo = 
	    StoreDisplayFactory.getDefault().getNewStoreInfo();
	init();
    }

    public URLInfoAdapter getInfo() {
	return storeInfo;
    }

    protected void init() {
	setTitle("New Store");
	setComponent(storeInfo.getComponent());
	pack();
    }
}
