package sunw.jdt.util.ui;

import java.awt.AWTEvent;
import java.net.URL;

/**
 * Event that passes a URL: id 2000 asks to show it, id 2001 to close the browser opened for the
 * source (the URL is then null).
 */
public class URLEvent extends AWTEvent {
    protected URL url;

    public URLEvent(Object source, int id) {
	this(source, id, null);
    }

    public URLEvent(Object source, int id, URL url) {
	super(source, id);
	this.url = url;
    }

    public URL getURL() {
	return url;
    }
}
