package sunw.jdt.mail.comp.attachmentchooser;

import java.io.File;

/**
 * FileChooserInterface is implemented by the components that list
 * the entries shown in a file chooser.
 */

public interface FileChooserInterface {

    /**
     * Add an item to the chooser
     * @param thing The item to add to the chooser
     */
    public void add(String thing);

    /**
     * Add an array of items to the chooser
     * @param things The array of items to add to the chooser
     */
    public void add(String[] things);

    /**
     * Add an array of Files to the chooser
     * @param things The array of Files to add to the chooser
     */
    public void add(File[] things);
        
    /**
     * Remove an item from the chooser
     * @param thing The item to remove from the chooser
     */
    public void remove(String thing);

    /**
     * Removes all of the items from the chooser
     */
    public void removeAll();

    /**
     * Returns the description of the object chosen.
     * @return the description of the object selected
     */
    public String getDescription();

    /**
     * Clears any selections on the data source.
     */
    public void clearSelection();
}
