/*
 * Runs ComposePanel.send off the calling thread; any exception is printed, passed to didNotSend,
 * then the thread stops.
 */
package sunw.jdt.mail.ui;

class SendThread extends Thread {
    ComposePanel cp;

    public SendThread(ComposePanel cp) {
        super("HJV-MailView-SendThread");
        this.cp = cp;
    }

    public void run() {
        try {
            cp.send();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            cp.didNotSend(ex);
            stop();
        }
    }
}
