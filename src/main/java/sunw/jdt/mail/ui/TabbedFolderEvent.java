/*
 * Event for a tabbed folder's card change; the id marks select or deselect, and the folder name
 * and index come from setters after construction.
 */
package sunw.jdt.mail.ui;

import java.awt.AWTEvent;

public class TabbedFolderEvent extends AWTEvent {
    private String folderName;
    private int folderIndex;

    public TabbedFolderEvent(Object source, int id) {
	super (source, id);
    }

    public String getFolderName() {
	return folderName;
    }
    public void setFolderName(String name) {
	folderName = name;
    }

    public int getFolderIndex() {
	return folderIndex;
    }
    public void setFolderIndex(int index) {
	folderIndex = index;
    }


    /**
     * Event ids handed to AWTEvent as its id.
     */
    public static final int SELECT = 2000;
    public static final int DESELECT = 2001;
}
