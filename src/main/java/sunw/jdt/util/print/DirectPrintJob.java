package sunw.jdt.util.print;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import sunw.jdt.util.print.device.SpoolPrinter;

/**
 * Prints data the printer understands as it is (PostScript), with no rendering: the bytes of
 * every print call are sent, once per copy, when the job ends.
 */
public class DirectPrintJob {

    private PrintOptions options;
    private ByteArrayOutputStream data = new ByteArrayOutputStream();
    private boolean ended;

    public DirectPrintJob(PrintOptions options) {
	this.options = PrintOptions.or(options);
    }

    /** Adds the stream's bytes to the job. */
    public void print(InputStream in) throws IOException {
	byte[] b = new byte[8192];
	for (int n; (n = in.read(b)) > 0; )
	    data.write(b, 0, n);
    }

    /** Sends the job to the printer; a second call does nothing. */
    public void endJob() throws IOException {
	if (ended)
	    return;
	ended = true;
	for (int i = 0; i < options.copies; i++)
	    SpoolPrinter.printRaw(options.printer(), options.title,
				  new ByteArrayInputStream(data.toByteArray()));
    }
}
