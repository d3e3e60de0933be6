package sunw.jdt.util.misc;

import java.applet.Applet;

/**
 * The applet host of a stand-alone program: closing its window also ends the program, since
 * the applet's worker threads would keep the VM alive.
 */
public class JDTApplicationFrame extends JDTAppletFrame {
    public JDTApplicationFrame(Applet applet, String title, boolean statusLine) {
	super(applet, title, statusLine);
    }

    protected void quit() {
	super.quit();
	System.exit(0);
    }
}
