package sunw.jdt.mail.applet.display;

/**
* Listener interface for FolderManagementDialog events
*/
public interface FolderManagementListener
{
    /**
     * Called once for each notified event, on the thread that sent the notification.
     */
    public void folderManagerEvent(FolderManagementEvent evt);
}
