package sunw.jdt.mail.applet.display;

import java.util.EventObject;

import sunw.jdt.mail.comp.util.Selection;

/**
 * Event passed to SaveMenuListeners.
 * @see SaveMenuListener
 */
public class SaveMenuEvent extends EventObject
{
    public final static int SAVETO_SELECTION = 1;
    public final static int MORE_FOLDERS = 2;
    public final static int NEW_FOLDER = 3;

    // SAVETO_SELECTION/MORE_FOLDERS/NEW_FOLDER
    protected int type;		

    // for SAVETO_SELECTION selected, for NEW_FOLDER
    // the current selection in FolderView
    protected Selection sel;

    /**
     * The constructor does not check that type is one of the constants above. sel is stored
     * exactly as it is given.
     */
    public SaveMenuEvent(Object source, int type, Selection sel)
    {
	super(source);
	this.type = type;
	this.sel = sel;
    }

    public int getType()
    {
	return type;
    }

    public Selection getSelection()
    {
        return sel;
    }
}
