/*
 * Shows a "Store Information" editor. The constructor fetches a store-info adapter from the
 * default StoreDisplayFactory before init, which embeds the adapter's component and packs the
 * dialog.
 */
package sunw.jdt.mail.comp.store.display;

import sunw.jdt.mail.comp.store.display.util.URLInfoAdapter;

/**
 * <hr>
 * The store information dialog.
 */
class StoreInfoDialog extends URLInfoDialog {
    private URLInfoAdapter storeInfo;

    public StoreInfoDialog() {
	storeInfo = StoreDisplayFactory.getDefault().getNewStoreInfo();
	init();
    }

    public URLInfoAdapter getInfo() {
	return storeInfo;
    }

    protected void init() {
	setTitle("Store Information");
	setComponent(storeInfo.getComponent());
	pack();
    }
}
