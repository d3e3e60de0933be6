package sunw.jdt.mail.comp.store.display.awt;

import java.awt.Component;
import java.awt.Font;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import sunw.jdt.mail.Folder;
import sunw.jdt.mail.comp.store.display.StoreDisplayMenuAdapter;
import sunw.jdt.mail.comp.util.BasicMailViewContext;
import sunw.jdt.mail.comp.util.Command;
import sunw.jdt.mail.comp.util.FolderCache;
import sunw.jdt.mail.comp.util.FolderVisuals;
import sunw.jdt.mail.comp.util.MenuSelection;
import sunw.jdt.mail.comp.util.Selection;

/**
 *
 * AWT popup menu for the store display.
 *
 * @see sunw.jdt.mail.comp.store.display.StoreDisplayMenuAdapter
 *
 */

public class AWTStoreDisplayMenu
			implements StoreDisplayMenuAdapter {

    private Command[] commands;
    private MenuItem[] items;
    private BasicMailViewContext context;
    private PopupMenu menu;
    private Component menuParent;

    /**
     * Ties one menu item to its command. Every click runs execute() against whatever the shared
     * context holds at that moment.
     */
    class Executor implements ActionListener {
	private Command command;

	public Executor(Command c) {
	    command = c;
	}

	public void actionPerformed(ActionEvent e) {
	    command.execute();
	}
    }

    /**
     * Set the commands to be found on the menu.
     */
    public void setCommands(String[] commandNames) {
	// Commands and items are parallel arrays with the same index. Each item starts disabled until
	// setSelection checks its command.
	commands = new Command[commandNames.length];
	items = new MenuItem[commands.length];

	// Create the context for the commands
	context = new BasicMailViewContext(null, null);

	for (int i = 0; i < commands.length; i++) {
	    commands[i] = Command.getCommand(commandNames[i]);
	    // All commands share this one context, so a single set() in setSelection retargets every
	    // command at once.
	    commands[i].setContext(context);
	    items[i] = new MenuItem(commands[i].getLabel());
	    items[i].setEnabled(false);
	    items[i].addActionListener(new Executor(commands[i]));
	}
    }

    /**
     * Called to provide the menu with the
     * current selection.  Title of the menu should be provided
     * by the selection.
     */
    public void setSelection(Selection selection) {
	// Other selection types are ignored, and the previous menu is kept.
	if (selection instanceof MenuSelection) {
	    String title = null;
	    // With no folder, the title is the store URL. Otherwise it is the cached folder label, or
	    // the folder's own name if there is no label.
	    if (((MenuSelection)selection).getFolder() == null)
		title =
		    ((MenuSelection)selection).
						getStore().getURL().toString();
	    else {
		Folder folder =
				((MenuSelection)selection).getFolder();
		FolderVisuals vis = FolderCache.getCache().
						getFolderVisuals(folder.getFullName());
		if (vis != null) {
		    title = vis.getLabel();
		}
		if (title == null)
		    title = folder.getName();
	    }
	    // A new popup is built and added to the parent on each call, so setParent must come first.
	    // Adding an item to this menu moves it out of the previous popup.
	    if (menu != null && menu.getParent() != null)
		menu.getParent().remove(menu);
	    menu = new PopupMenu(title);
	    menuParent.add(menu);

	    // The context must be set before executable() is checked below, because enabling depends
	    // on the selected folder and store.
	    context.set(((MenuSelection)selection).getFolder(),
			((MenuSelection)selection).getStore());
	    Font f = menuParent.getFont();

	    for (int i = 0; i < commands.length; i++) {
		if (commands[i].executable())
		    items[i].setEnabled(true);
		else
		    items[i].setEnabled(false);
		if (f != null)
		    items[i].setFont(f);
		menu.add(items[i]);
	    }
	}
    }

    /**
     * Get the menu that will result after setSelection has
     * been called.
     */
    public PopupMenu getComponent() {
	// Null until setSelection has received a MenuSelection.
	return menu;
    }

    /**
     * Set the parent of this menu.
     */
    public void setParent(Component parent) {
	menuParent = parent;
    }

}
