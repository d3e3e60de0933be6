package sunw.jot;

import java.awt.Image;

/**
 * Stands in for the tree-browser toolkit sunw.jot of another program.
 * A leaf row of a Browser tree.
 */
public class BrowserItem extends BrowserNode {

    public BrowserItem(Browser browser, String string, Image image) {
	super(browser, string, image);
    }
}
