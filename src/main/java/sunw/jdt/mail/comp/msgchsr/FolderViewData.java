/*
 * Pairs a folder selection with the messages selected in it, so that selection can be restored
 * when the folder is shown again.
 */
package sunw.jdt.mail.comp.msgchsr;

import sunw.jdt.mail.comp.util.FolderSelection;
import sunw.jdt.mail.comp.util.MessageSelection;

/**
 * Consolidation of folder and message view data.
 */
class FolderViewData {


    FolderSelection fsel;
    MessageSelection msel;

    FolderViewData(FolderSelection fsel,
		   MessageSelection msel)
    {
	this.fsel = fsel;
	this.msel = msel;
    }
}
