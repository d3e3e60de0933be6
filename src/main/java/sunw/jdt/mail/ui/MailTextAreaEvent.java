package sunw.jdt.mail.ui;

import java.awt.AWTEvent;

/**
 * An AWT event delivered to MailTextAreaListener objects.
 */

public class MailTextAreaEvent extends AWTEvent {

    /**
     * Registers an event of type "traverse out" 
     */
    public static final int	    TRAVERSE = 2000;

    /**
     * Registers an event of type "illegal character" 
     */
    public static final int	    ILLEGAL_CHARACTER = 2001;

    /**
     * Registers an event of type "blank character" 
     */
    public static final int	    SPACE_CHARACTER = 2002;

    /**
     * The event ids start at 2000, above AWTEvent.RESERVED_ID_MAX. forward defaults to true and
     * matters only for TRAVERSE.
     */
    private boolean forward;
    /**
     * null until setText is called.
     */
    private String text;


    /**
     * Constructs a MailTextAreaEvent object with the given source and
     * type. The direction defaults to forward.
     */
    public MailTextAreaEvent(Object source, int id) {
	super(source, id);
        forward = true;
    }

    /**
     * Constructs a MailTextAreaEvent object with the given source, type
     * and direction.  Direction applies only when type is equal to
     * MailTextAreaEvent.TRAVERSE.
     */
    public MailTextAreaEvent(Object source, int id, boolean forward) {
	super(source, id);
        this.forward = forward;
    }

    /** Returns true if the direction of a traverse event is forward.
	Returns true by default. */
    public boolean isDirectionForward() {
	return forward;
    }

    /** Set the direction of a traverse event.
	Direction applies only when type is equal to MailTextAreaEvent.TRAVERSE */
    public void setDirectionForward(boolean flag) {
	forward = flag;
    }


    /** Returns the text of the event. */
    public String getText() {
        return text;
    }

    /** Sets the text of the event. */
    public void setText(String theText) {
        text = theText;
    }

}
