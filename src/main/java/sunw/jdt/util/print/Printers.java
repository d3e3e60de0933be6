package sunw.jdt.util.print;

import java.awt.Frame;

import sunw.jdt.util.print.device.SpoolPrinter;
import sunw.jdt.util.ui.Notice;

/**
 * The printers the user can print on, and the notice shown when there are none.
 */
public class Printers {

    /** The reason given when the device offers no printer. */
    static final String NO_PRINTERS =
	"No printer is available.\nSet the spool folder (" + SpoolPrinter.SPOOL + ") to print.";

    /** The printers' names; throws NoPrintersException when there are none. */
    static String[] getPrinters() throws NoPrintersException {
	String[] names = SpoolPrinter.getPrinters();
	if (names.length == 0)
	    throw new NoPrintersException(NO_PRINTERS);
	return names;
    }

    /** Shows that no printer is available. */
    public static void showNoPrintersNotice(Frame parent) {
	showNoPrintersNotice(parent, NO_PRINTERS);
    }

    /** Shows that no printer is available, and why. */
    public static void showNoPrintersNotice(Frame parent, String reason) {
	Notice n = new Notice(null, parent, "Print", "No printers", reason);
	n.pack();
	n.show();
    }
}
