package sunw.jdt.mail;

/**
 * This represents an exception that indicates that a Folder is 
 * closed.
 * <p>
 * <code>FolderClosedException</code> indicates that a particular
 * <code>Folder</code> is not open.
 */
  
public class FolderClosedException extends MessagingException {
    
    /**
     * This is the Folder that is closed.
     */
    private Folder folder;

    /**
     * This is the folder that was closed.  The exception 
     * details string will be null.
     * @param folder that was closed
     */
    public FolderClosedException(Folder folder) {
	// Leaves the detail message null.
	this(folder, null);
    }
    
    /*
     * This is the folder that was closed. The given string provides
     * more detailed information.
     * @param folder that was closed
     * @param s the exception details string
     */
    public FolderClosedException(Folder folder, String s) {
	super(s);
	// Kept so a handler can tell which folder was closed.
	this.folder = folder;
    }

    /**
     * This returns the Folder that was closed.
     * @return the folder that was closed.
     */
    public Folder getFolder() {
	return folder;
    }
}
