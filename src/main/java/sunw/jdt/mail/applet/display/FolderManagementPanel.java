package sunw.jdt.mail.applet.display;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import sunw.jdt.mail.Folder;
import sunw.jdt.mail.Store;
import sunw.jdt.mail.comp.store.StoreEnumeration;
import sunw.jdt.mail.comp.store.StoreView;
import sunw.jdt.mail.comp.store.StoreViewModel;
import sunw.jdt.mail.comp.util.BasicMailViewContext;
import sunw.jdt.mail.comp.util.Command;
import sunw.jdt.mail.comp.util.FolderSelection;
import sunw.jdt.mail.comp.util.Selection;
import sunw.jdt.mail.comp.util.SelectionEvent;
import sunw.jdt.mail.comp.util.SelectionListener;
import sunw.jdt.mail.comp.util.StoreSelection;
import sunw.jdt.util.ui.ImageTextButton;

/**
 * BasicDialog component to save contents of the view to a
 * Folder selected or indicated by the user.  Uses StoreView
 * to enumerate stores and folders upon which the user can make a selection.
 */
class FolderManagementPanel extends Panel implements SelectionListener
{
    FolderManagementDialog dlg;

    ImageTextButton newButton;  // subfolder
    Command newCommand;

    ImageTextButton saveButton;
    Command saveCommand;

    BasicMailViewContext context;
    Selection selection;

    FolderManagementPanel(StoreViewModel model, FolderManagementDialog d)
    {
	dlg = d;
        setLayout(new BorderLayout());
        Properties props = new Properties();
        // These set the StoreView size to 200 by 350. The menu command names are separated by '|'.
        props.put("mail.comp.store.default.width", "200");
        props.put("mail.comp.store.default.height", "350");
	props.put("mailview.storeview.menu.commands", "NewFolder|SaveMessage");

        Component c;
	StoreView sv;
        // With no constraint given, BorderLayout places the StoreView in the center.
        add(sv = new StoreView(props, model));


        // Create button panel
	Container buttons;
	add(buttons = new Panel(), "South");

        // Create CommandContext for the commands
        context = new BasicMailViewContext(null, null);

	// the new folder command is invoked when the user presses the new button;
	// it starts disabled until a selection makes it executable.
	newCommand = Command.getCommand("NewFolder");
        newCommand.setContext(context);
	newButton = new ImageTextButton(newCommand.getIcon(),
					newCommand.getLabel()); 
	c = buttons.add(newButton);
        // The button stays disabled until selectionChanged finds the command executable.
        c.setEnabled(false);
	newButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    // Clicks are ignored before the first selection, or after a selection that is neither
		    // a folder nor a store.
		    if (selection == null) {
                        return;
		    }
		    newCommand.execute();
		}
	      });

	// the save command is invoked when the user presses the save button;
	// it starts disabled until a selection makes it executable.
	saveCommand = Command.getCommand("SaveMessage");
        saveCommand.setContext(context);
	saveButton = new ImageTextButton(saveCommand.getIcon(), 
					 saveCommand.getLabel());
	c = buttons.add(saveButton);
        c.setEnabled(false);
	saveButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    if (selection == null) {
                        return;
		    }
		    saveCommand.execute();
		    // Listeners are notified after the save has run, and they receive the selection that
		    // was used.
		    dlg.notifyFolderManagementListeners(FolderManagementEvent.SAVE,
                                                        selection);
		}
	      });

        // Register this panel as a SelectionListener of sv
        sv.addSelectionListener(this);

        // Select the first store
        StoreEnumeration se = sv.getStores();
        // With no stores nothing is selected, and both buttons stay disabled.
        if (se.hasMoreStores())
        {
            Store[] stores = new Store[1];
            stores[0] = se.nextStore();
            sv.setSelection(new StoreSelection(stores, 0));
        }
    }

    /**
     * Called by StoreView when user selects folder or Store
     */
    public void selectionChanged(SelectionEvent evt)
    {
        // Exactly one of folder or store is placed in the context; the other is set to null.
        selection = evt.getSelection();
        if (selection instanceof FolderSelection)
        {
            Folder current = ((FolderSelection)selection).getCurrentFolder();
            context.set(current,  null);
        } else if (selection instanceof StoreSelection) {
            Store current = ((StoreSelection)selection).getCurrentStore();
            context.set(null, current);
        } else {
            // Any other selection kind is dropped, and the buttons keep their current state.
            selection = null;
            return;
        }
        // executable is tested only after the context has been set, so the result reflects the new
        // selection.
        if (saveCommand.executable())
        {
	    saveButton.enable(true);
        } else {
	    saveButton.enable(false);
        }
        if (newCommand.executable())
        {
	    newButton.enable(true);
        } else {
	    newButton.enable(false);
        }
    }
}
