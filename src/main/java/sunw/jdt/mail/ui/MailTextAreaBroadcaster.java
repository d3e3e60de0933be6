package sunw.jdt.mail.ui;

/**
 * Implemented by components that send MailTextAreaEvents to registered listeners.
 */
public interface MailTextAreaBroadcaster {

    //
    // notify all MailTextAreaListener listeners that have registered with
    // this MailTextAreaBroadcaster object.
    //
    public void notifyMailTextAreaListeners(MailTextAreaEvent event);

    //
    // add a MailTextAreaListener to the listener list.
    //
    public void addMailTextAreaListener(MailTextAreaListener listener);

    //
    // remove a MailTextAreaListener object from the listener list.
    //
    public void removeMailTextAreaListener(MailTextAreaListener listener);

}
