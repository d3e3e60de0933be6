/*
 * Stand-in for sunw.hotjava.doc.NamedLink of the HotJava HTML browser bean (another program, not
 * available): the argument of a link event.
 */
package sunw.hotjava.doc;

import java.net.URL;

/**
 * An activated link: its URL (never null) and the name of its target window (or null).
 */
public class NamedLink {
    public URL url;
    public String name;

    public NamedLink(URL url, String name) {
	this.url = url;
	this.name = name;
    }
}
