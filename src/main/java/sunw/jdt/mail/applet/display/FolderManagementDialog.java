/*
 * Non-modal dialog that wraps a FolderManagementPanel over the given store model, with Close and
 * Help buttons. It keeps a list of FolderManagementListeners, and its panel reports user actions
 * to them through notifyFolderManagementListeners.
 */
package sunw.jdt.mail.applet.display;

import java.awt.Window;
import java.util.Vector;

import sunw.jdt.mail.comp.store.StoreViewModel;
import sunw.jdt.mail.comp.util.Selection;
import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.util.ui.BasicDialog;

/**
 * Folder Management panel extension of BasicDialog, with Close and Help.
 */
public class FolderManagementDialog extends BasicDialog
{
    /**
     * Created on the first add, so it stays null while no listener has ever registered.
     */
    private Vector fmListeners;

    public FolderManagementDialog(StoreViewModel model)
    {
        // Passing null for the ok label and image leaves only the close/cancel action set below.
        // The false argument makes the dialog non-modal.
        super(MailResource.frame,
	      MailResource.getString("mailview.folder_mgmt.title", true),
              false,  // modal
              null,   // Icon
              null,   // ok label
              null,   // ok image
              MailResource.getString("mailview.folder_mgmt.close.label", true));

        // The panel gets this dialog so its button handlers can call
        // notifyFolderManagementListeners.
        setComponent(new FolderManagementPanel(model, this));
        setCancel(MailResource.getString("mailview.close.label", true),
                  MailResource.getImage("mailview.button.close.image"));

        setHelp(MailResource.getString("mail.help.label", true),
                MailResource.getImage("mailview.button.help.image"),
                MailResource.getURL("mailview.save_folder.help.url"));
        pack();
    }

    /**
     * Duplicates are not checked, so a listener added twice is called twice per event.
     */
    public synchronized void addFolderManagementListener(FolderManagementListener l)
    {
        if (fmListeners == null)
            fmListeners = new Vector();
        fmListeners.addElement(l);
    }

    public synchronized void removeFolderManagementListener(FolderManagementListener l)
    {
        if (fmListeners != null)
            fmListeners.removeElement(l);
    }

    /**
     * Not synchronized, unlike add and remove. Listeners run synchronously on the caller's thread
     * in registration order, and all of them share one event.
     */
    protected void notifyFolderManagementListeners(int type, Selection sel)
    {
        if (fmListeners == null)
            return;
        FolderManagementEvent evt = new FolderManagementEvent(this, type, sel);
        for (int i = 0; i < fmListeners.size(); i++)
        {
            FolderManagementListener l = (FolderManagementListener)fmListeners.elementAt(i);
            l.folderManagerEvent(evt);
        }
    }
}
