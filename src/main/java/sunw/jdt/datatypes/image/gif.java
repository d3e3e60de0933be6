package sunw.jdt.datatypes.image;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Image;
import java.awt.image.ImageProducer;

import sunw.jdt.mail.DtDefaultDataType;
import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.util.print.ImagePrintJob;
import sunw.jdt.util.print.PrintOptions;

/*
 * DtDataType for the Java gif type
 */

public class gif extends DtDefaultDataType {

public gif() {
    super("image/gif");
    helpFile = "mailview.attachment.graphic.help.url";
}

public Image getIcon() throws Exception {
    return MailResource.getImage("mailview.attachment.gif.image");
}

/*
 * Get a user friendly name
 */
public String getName() {
    return "Graphic Image file";
}


/**
 * Get an viewer for the component. This is a scrollPane with the
 * image in it.
 */

public Component getViewer() throws Exception {
	Object o = getContent();
	if (o instanceof ImageProducer)
		return new ImageScroller((ImageProducer) o);
    else
        throw new Exception("DataType viewer needed");
}

/**
 * Print the contents of the View using the specified printer
 * options.
 */

public void printContent(Object po) throws Exception {
	PrintOptions printOptions = (PrintOptions) po;

	ImagePrintJob job = new ImagePrintJob(printOptions);

	job.print(new Frame().createImage((ImageProducer) getContent()));
	job.endJob();
}

}
