package sunw.jdt.util.prop;

import java.awt.Toolkit;
import java.net.URL;

/**
 * A reference to the image at a URL, loaded through the Toolkit on first use.
 */
public class ImageRef extends Ref {
    private URL		url;

    public ImageRef(URL url) {
	this.url = url;
    }

    protected Object reconstitute() {
	return Toolkit.getDefaultToolkit().getImage(url);
    }
}
