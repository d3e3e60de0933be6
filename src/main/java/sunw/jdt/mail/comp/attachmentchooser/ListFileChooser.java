package sunw.jdt.mail.comp.attachmentchooser;

import java.awt.List;
import java.io.File;

/**
 * ListFileChooser is a wrapper class for an AWT List.
 * This class implements the FileChooserInterface.
 *
 * @see FileChooserInterface
 */

public class ListFileChooser extends List implements FileChooserInterface {

    private File[] files = new File[0];

    /**
     * Single-selection list showing 10 rows by default.
     */
    public ListFileChooser() {
        this(10);
    }

    public ListFileChooser(int n) {
        super(n, false);
    }
        
    /**
     * Adds an item, thing, to the List.
     */
    public void add(String thing) {
        super.add(thing);
    }

	/**
	 * Adds an array of items, things, to the end of the scrolling list.
	 */
    public void add(String[] things) {
        for(int i = 0; i < things.length; i++)
            super.add(things[i]);
    }

	/**
	 * Replaces the listing with the names of files; a directory's name ends with the
	 * separator. getFile(int) maps a row back to its File.
	 */
    public void add(File[] files) {
        super.removeAll();
        this.files = files;
        for(int i = 0; i < files.length; i++)
            super.add(files[i].getName() + (files[i].isDirectory() ? File.separator : ""));
    }

    /**
     * The File shown in row index by the last add(File[]).
     */
    public File getFile(int index) {
        return files[index];
    }

    /**
     * Removes an item, thing, from the List.
     */
    public void remove(String thing) {
        super.remove(thing);
    }

    /**
     * Removes all of the items from the List.
     */
    public void removeAll() {
        super.removeAll();
    }

    /**
     * Returns the selected item.
     */
    public String getDescription() {
        // Because the list is single-select, this is null when nothing is selected.
        return super.getSelectedItem();
    }

    /**
     * Deselects the selected row.
     */
    public void clearSelection() {
        int i = super.getSelectedIndex();
        if(i >= 0)
            super.deselect(i);
    }
}
