/*
 * Carries the name of the character set chosen from the view-charset menu, and that name is also
 * the event source.
 */
package sunw.jdt.mail.applet.display;

import java.util.EventObject;

/**
 * ViewCharset event passed to ViewCharsetMenuListeners.
 * @see ViewCharsetMenuListener
 */
public class ViewCharsetMenuEvent extends EventObject
{
    String menuSelection;

    public ViewCharsetMenuEvent(Object source)
    {
	super(source);
	// Source must be a String, or the cast throws ClassCastException. setSelection can replace the
	// value later.
	this.menuSelection = (String)source;
    }

    public void setSelection(Object source)
    {
	this.menuSelection = (String)source;
    }

    public String getSelection()
    {
        return menuSelection;
    }
}
