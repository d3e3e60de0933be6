package sunw.jdt.mail.comp.folder;

import java.util.EventObject;

/**
 * This class represents an event describing changes to a <code>FolderView</code>,
 * such as updated message counts.
 */

public class FolderViewEvent extends EventObject {

    /**
     * The only kind of update defined here, and the one FolderView sends.
     */
    public static final int UPDATE_COUNTS  = 0x0001;

    private int flags;
    private int total;
    private int displayed;
    private int newcount;
    private int deleted;
    private int current;

    /**
     * Constructor.
     * @param source	the source of the event
     * @param flags	the kind of update
     * @param total	the total number of messages
     * @param displayed	the number of displayed messages
     * @param newcount	the number of new messages
     * @param deleted	the number of deleted messages
     * @param current	the position of the current message
     */
    public FolderViewEvent(Object source, int flags,
			   int total, int displayed, int newcount,
			   int deleted, int current) {
	super(source);
	this.flags = flags;
	this.total = total;
	this.displayed = displayed;
	this.newcount = newcount;
	this.deleted = deleted;
	this.current = current;
    }

    public int getFlags() {
	return flags;
    }

    /**
     * returns the total number of messages being displayed
     * @return number of displayed messages
     */
    public int getDisplayedMessageCount() {
	return displayed;
    }

    /**
     * returns the total number of new messages
     * @return number of new messages
     */
    public int getNewMessageCount() {
	return newcount;
    }

    /**
     * returns the total number of deleted messages
     * @return number of deleted messages
     */
    public int getDeletedMessageCount() {
	return deleted;
    }

    /**
     * returns the total number of messages
     * @return total number of messages
     */
    public int getTotalMessageCount() {
	return total;
    }

    /**
     * Returns a 1-based row position, not a Message.
     */
    public int getCurrentMessage() {
      return current;
    }

}
