package sunw.jdt.util.print;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.PrintJob;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Vector;

import sunw.jdt.util.print.device.SpoolPrinter;

/**
 * A print job of pages drawn on Graphics: each getGraphics() starts a new page (US letter,
 * 612 x 792 points, or turned for landscape); endJob() (or end()) sends the pages to the
 * chosen printer, once per copy.
 */
public class GraphicsPrintJob extends PrintJob {

    /** Device pixels per point of the page images. */
    static final int SCALE = 2;

    PrintOptions options;

    private Vector pages = new Vector();  // BufferedImage per page
    private Vector texts = new Vector();  // StringBuffer (or null) per page
    private boolean ended;

    public GraphicsPrintJob(PrintOptions options) {
	this.options = PrintOptions.or(options);
    }

    /** Starts a new blank page and returns its Graphics, in points. */
    public Graphics getGraphics() {
	Dimension d = getPageDimension();
	BufferedImage page = new BufferedImage(d.width * SCALE, d.height * SCALE,
					       BufferedImage.TYPE_INT_RGB);
	Graphics2D g = page.createGraphics();
	g.setColor(Color.white);
	g.fillRect(0, 0, page.getWidth(), page.getHeight());
	g.scale(SCALE, SCALE);
	g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
			   RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	g.setColor(Color.black);
	pages.addElement(page);
	texts.addElement(null);
	return g;
    }

    /** Adds text to what the current page says (given to the printer with the page). */
    void addText(String s) {
	int i = texts.size() - 1;
	if (texts.elementAt(i) == null)
	    texts.setElementAt(new StringBuffer(), i);
	((StringBuffer)texts.elementAt(i)).append(s);
    }

    public Dimension getPageDimension() {
	return options.landscape ? new Dimension(792, 612)
						    : new Dimension(612, 792);
    }

    public int getPageResolution() {
	return 72;
    }

    public boolean lastPageFirst() {
	return false;
    }

    /** Sends the pages to the printer; a second call does nothing. */
    public void endJob() throws IOException {
	if (ended)
	    return;
	ended = true;
	if (pages.isEmpty())
	    return;
	Vector t = new Vector();
	for (int i = 0; i < texts.size(); i++)
	    t.addElement(texts.elementAt(i) == null ? null : texts.elementAt(i).toString());
	for (int i = 0; i < options.copies; i++)
	    SpoolPrinter.printPages(options.printer(), options.title, pages, t);
    }

    /** java.awt.PrintJob's end: the same as endJob, reporting a failure on the console. */
    public void end() {
	try {
	    endJob();
	} catch (IOException e) {
	    e.printStackTrace();
	}
    }
}
