package sunw.jdt.util.ui;

/**
 * An object that sends HelpEvents to HelpListeners.
 */
public interface HelpEventBroadcaster {
    public void addHelpListener(HelpListener l);

    public void removeHelpListener(HelpListener l);

    public void notifyHelpListeners(HelpEvent e);
}
