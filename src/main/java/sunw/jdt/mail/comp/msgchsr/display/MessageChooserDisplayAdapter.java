/*
 * Contract for a chooser display: it exposes its AWT component and takes a store view and a folder
 * view.
 */
package sunw.jdt.mail.comp.msgchsr.display;

import java.awt.Component;

public interface MessageChooserDisplayAdapter
{
    public Component getComponent();

    public void setStoreView(Component c);
    public void setFolderView(Component c);
}
