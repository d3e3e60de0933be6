/*
 * AWT container that splits a store view and a folder view with a SplitLayout, placing a Sash
 * under the "Tabs" name.
 */
package sunw.jdt.mail.comp.msgchsr.display.awt;

import java.awt.Component;
import java.awt.Container;
import java.util.Vector;

import sunw.jdt.mail.comp.msgchsr.display.MessageChooserDisplayAdapter;
import sunw.jdt.mail.ui.Sash;
import sunw.jdt.mail.ui.SplitLayout;

public class AWTMessageChooserDisplay extends Container
    implements MessageChooserDisplayAdapter
{
    Component storeView;
    Component folderView;
    Vector listeners = new Vector();

    public AWTMessageChooserDisplay() {
	super();
	// SplitLayout places children by the names "Tabs", "Left" and "Right" used in the add calls.
	setLayout(new SplitLayout(2, 2));
	Sash t = new Sash();
	t.setOrientation(1);
	add("Tabs", t);
    }

    public Component getComponent() {
	return this;
    }

    /**
     * The store view goes to the "Left" side and the folder view to the "Right" side.
     */
    public void setStoreView(Component c) {
	storeView = c;
	add("Left", storeView);
    }

    public void setFolderView(Component c) {
	folderView = c;
	add("Right", folderView);
    }
}
