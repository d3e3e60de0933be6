/*
 * Initializes a mail view's components on one daemon thread and, however that ends, releases the
 * default progress notice and shows the view's dialogs again. Running out of memory sets the
 * view's resetViewer flag and shows a notice; any other exception shows an initialization-failure
 * notice. When done, it clears its thread field and the view's mvi reference.
 */
package sunw.jdt.mail.applet;

import sunw.jdt.mail.ui.ExceptionNotice;
import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.mail.ui.ProgressNotice;
import sunw.jdt.util.ui.ManagedDialog;

class MailViewInitializer implements Runnable {

    private Thread t;
    private sunw.jdt.mail.applet.MailView mv;

    MailViewInitializer(sunw.jdt.mail.applet.MailView mv) {
        this.mv = mv;
    }

    /**
     * Starts a thread only while none is recorded, so repeated calls do not run initialization
     * twice at once.
     */
    public synchronized void start() {
        if (t == null) {
            t = new Thread(this,"HJV-MailView-MailViewInitializer");
            t.setDaemon(true);
            t.start();
        }
    }

    public synchronized void stop() {
        if (t  == null)
            return;
            t.stop();
            t = null;
    }

    public void run() {

        try {
            mv.initComponents(MailResource.props);
        } catch (OutOfMemoryError e) {

            System.out.println("Mail is out of memory...");
	          System.out.println("Exception: "+e);
	          e.printStackTrace();

            // Tell the user something is wrong
            showOutOfMemoryNotice();
            // Tells the view that its viewer needs resetting after the memory failure.
            mv.resetViewer = true;

        } catch (Exception e) {

            // Display something done wrong too

            e.printStackTrace();
            showInitializationException();
        } finally {
            // Unblock UI
            ProgressNotice.releaseDefault();  // unblock
            // Dropping the view's progressNotice reference follows the release just before it.
            mv.progressNotice = null;         // make sure we don't have any other references
            mv.dialogMonitor.showAll();
        }

        synchronized (this) {
            t = null;
        }
        // Clearing mvi detaches this initializer from the view once it has finished.
        mv.mvi = null;
    }

    private void showOutOfMemoryNotice() {

        ManagedDialog pdial = new ExceptionNotice("mailview.error.outOfMemory");

        pdial.show();
    }

    private void showInitializationException() {

        ManagedDialog pdial = new ExceptionNotice("mailview.error.init");

        pdial.show();
    }
}
