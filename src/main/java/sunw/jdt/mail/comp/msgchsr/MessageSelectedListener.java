package sunw.jdt.mail.comp.msgchsr;

/**
 * A MessageSelectedListener interface denotes objects that receive
 * messages when the message selections have changed in the receiver.
 *
 * @see sunw.jdt.mail.comp.msgchsr.MessageSelectedEvent
 */
public interface MessageSelectedListener {
    /**
     * Called after a message selection changes; the event carries only its source.
     */
    void messageSelected(MessageSelectedEvent e);
}//interface
