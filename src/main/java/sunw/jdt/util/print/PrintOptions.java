package sunw.jdt.util.print;

import java.io.IOException;

import sunw.jdt.util.print.device.SpoolPrinter;

/**
 * The choices of a PrintDialog, handed to a print job: the printer, the job's title, the number
 * of copies and the page orientation.
 */
public class PrintOptions {

    String printer;       // null: the first printer
    String title;
    int copies;
    boolean landscape;

    PrintOptions(String printer, String title, int copies, boolean landscape) {
	this.printer = printer;
	this.title = title;
	this.copies = Math.max(1, copies);
	this.landscape = landscape;
    }

    /** The options of a job given none: one portrait copy on the first printer. */
    static PrintOptions or(PrintOptions o) {
	return o != null ? o : new PrintOptions(null, null, 1, false);
    }

    /** The printer to print on. */
    String printer() throws IOException {
	if (printer != null)
	    return printer;
	String[] p = SpoolPrinter.getPrinters();
	if (p.length == 0)
	    throw new IOException(Printers.NO_PRINTERS);
	return p[0];
    }
}
