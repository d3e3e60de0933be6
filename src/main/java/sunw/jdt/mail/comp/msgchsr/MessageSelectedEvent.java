package sunw.jdt.mail.comp.msgchsr;

import java.util.EventObject;

/**
 * A MessageSelectedEvent denotes that a changed has been made to
 * some message selection.
 *
 * @see sunw.jdt.mail.comp.msgchsr.MessageSelectedListener
 */
public class MessageSelectedEvent extends EventObject {

    /**
     * The source is the object whose message selection changed.
     */
    public MessageSelectedEvent(Object source) {
        super(source);
    }//MessageSelectedEvent

}//class
