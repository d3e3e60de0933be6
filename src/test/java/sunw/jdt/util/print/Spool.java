package sunw.jdt.util.print;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.w3c.dom.Element;

import sunw.jdt.util.print.device.SpoolPrinter;

/** Test helper: sets the spool folder and reads back what was printed into it (printer lp). */
public class Spool {

    /** Names the spool folder; null: none, so no printers. */
    public static void set(Path dir) {
	if (dir == null)
	    System.clearProperty(SpoolPrinter.SPOOL);
	else
	    System.setProperty(SpoolPrinter.SPOOL, dir.toString());
    }

    /** The jobs of printer lp, in order. */
    public static File[] jobs(Path dir) {
	File[] f = dir.resolve("lp").toFile().listFiles();
	Arrays.sort(f);
	return f;
    }

    /** The texts of the pages of the only job. */
    public static List<String> pages(Path dir) throws Exception {
	File[] jobs = jobs(dir);
	if (jobs.length != 1)
	    throw new AssertionError("jobs: " + Arrays.asList(jobs));
	File[] pages = jobs[0].listFiles();
	Arrays.sort(pages);
	List<String> texts = new ArrayList<>();
	for (File p : pages) {
	    ImageReader r = ImageIO.getImageReadersByFormatName("png").next();
	    try (ImageInputStream in = ImageIO.createImageInputStream(p)) {
		r.setInput(in);
		Element root = (Element) r.getImageMetadata(0).getAsTree("javax_imageio_png_1.0");
		texts.add(((Element) root.getElementsByTagName("iTXtEntry").item(0))
			  .getAttribute("text"));
	    }
	}
	return texts;
    }
}
