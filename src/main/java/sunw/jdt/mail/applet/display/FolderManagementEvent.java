/*
 * Event object that carries one of the four folder-management action codes and the folder or store
 * selection it applies to.
 */
package sunw.jdt.mail.applet.display;

import java.util.EventObject;

import sunw.jdt.mail.comp.util.Selection;

/**
 * Event passed to FolderManagementListeners.
 * @see FolderManagementListener
 */
public class FolderManagementEvent extends EventObject
{
    /**
     * Values for type. The constructor does not check them, so any int passes through to getType.
     */
    public final static int NEW = 1;
    public final static int SAVE = 2;
    public final static int RENAME = 3;
    public final static int DELETE = 4;

    // add/save/rename/delete
    protected int type;
    protected Selection selection;	// current selection (folder or store)

    public FolderManagementEvent(Object source, int type, Selection selection)
    {
	super(source);
	this.type = type;
	this.selection = selection;
    }

    public int getType()
    {
	return type;
    }

    public Selection getSelection()
    {
        return selection;
    }
}
