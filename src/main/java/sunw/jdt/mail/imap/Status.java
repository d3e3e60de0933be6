package sunw.jdt.mail.imap;

/**
 * This class represents a status report from the IMAP server.
 *    
 */                     
                        
final class Status {    
                        
    // Fields common to both FOLDER and MESSAGE status
    public int total;
    /**
     * Folder and message reports share this class. Fields of the other kind keep the defaults of 0
     * or null.
     */
    public int recent;
 
    // Fields for FOLDER status
    public int first;	// sequence number of first RECENT message
    public int unseen;  // sequence number of first message not seen
    public String permanentFlags;
    public int mode;

    // Fields for MESSAGE status
    public String flags;
 
}
