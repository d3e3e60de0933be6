/*
 * Stand-in for the printer (the system's print spooler and its printers). These machines have no
 * printer, so finished pages are written as PNG files and raw jobs as .ps files into a spool
 * folder named by the system property jdt.print.spool. Every subfolder of it is a printer; a
 * spool folder without subfolders has one printer, "lp". With no spool folder set there are no
 * printers.
 */
package sunw.jdt.util.print.device;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

/**
 * The spool folder printer: a job of pages becomes the folder
 * <code>&lt;spool&gt;/&lt;printer&gt;/&lt;NNN&gt;-&lt;title&gt;/page-NNN.png</code> (the page's
 * text, if known, in the PNG's "Description" text chunk); a raw job becomes
 * <code>&lt;spool&gt;/&lt;printer&gt;/&lt;NNN&gt;-&lt;title&gt;.ps</code>.
 */
public class SpoolPrinter {

    /** The system property that names the spool folder. */
    public static final String SPOOL = "jdt.print.spool";

    /** The printers; none when no spool folder is set. */
    public static String[] getPrinters() {
	String s = System.getProperty(SPOOL);
	if (s == null || s.trim().length() == 0)
	    return new String[0];
	File[] f = new File(s).listFiles(File::isDirectory);
	if (f == null || f.length == 0)
	    return new String[] { "lp" };
	String[] names = new String[f.length];
	for (int i = 0; i < f.length; i++)
	    names[i] = f[i].getName();
	java.util.Arrays.sort(names);
	return names;
    }

    /** Prints pages (BufferedImages) with their texts (Strings or null). */
    public static synchronized void printPages(String printer, String title,
					       Vector pages, Vector texts) throws IOException {
	File job = newJob(printer, title, "");
	if (!job.mkdirs())
	    throw new IOException("cannot create " + job);
	for (int i = 0; i < pages.size(); i++) {
	    BufferedImage page = (BufferedImage)pages.elementAt(i);
	    ImageWriter w = ImageIO.getImageWritersByFormatName("png").next();
	    IIOMetadata md = w.getDefaultImageMetadata(
		ImageTypeSpecifier.createFromRenderedImage(page), null);
	    String text = (String)texts.elementAt(i);
	    if (text != null) {
		IIOMetadataNode e = new IIOMetadataNode("iTXtEntry");
		e.setAttribute("keyword", "Description");
		e.setAttribute("compressionFlag", "FALSE");
		e.setAttribute("compressionMethod", "0");
		e.setAttribute("languageTag", "");
		e.setAttribute("translatedKeyword", "");
		e.setAttribute("text", text);
		IIOMetadataNode itxt = new IIOMetadataNode("iTXt");
		itxt.appendChild(e);
		IIOMetadataNode root = new IIOMetadataNode("javax_imageio_png_1.0");
		root.appendChild(itxt);
		md.mergeTree("javax_imageio_png_1.0", root);
	    }
	    File f = new File(job, "page-" + three(i + 1) + ".png");
	    try (ImageOutputStream out = ImageIO.createImageOutputStream(f)) {
		w.setOutput(out);
		w.write(new IIOImage(page, null, md));
	    } finally {
		w.dispose();
	    }
	}
    }

    /** Prints a raw (PostScript) job as it is. */
    public static synchronized void printRaw(String printer, String title, InputStream in)
	throws IOException {
	File job = newJob(printer, title, ".ps");
	job.getParentFile().mkdirs();
	try (OutputStream out = new FileOutputStream(job)) {
	    byte[] b = new byte[8192];
	    for (int n; (n = in.read(b)) > 0; )
		out.write(b, 0, n);
	}
    }

    /** The next free job name in the printer's folder. */
    private static File newJob(String printer, String title, String ext) throws IOException {
	String s = System.getProperty(SPOOL);
	if (s == null || s.trim().length() == 0)
	    throw new IOException("no printer: " + SPOOL + " is not set");
	File dir = new File(s, printer);
	String t = (title == null ? "job" : title).replaceAll("[^A-Za-z0-9._-]+", "_");
	String[] old = dir.list();
	int n = old == null ? 1 : old.length + 1;
	File f;
	while ((f = new File(dir, three(n) + "-" + t + ext)).exists())
	    n++;
	return f;
    }

    private static String three(int n) {
	String s = "00" + n;
	return s.substring(s.length() - 3);
    }
}
