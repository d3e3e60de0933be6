package sunw.jdt.util.misc;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * A Frame that hosts one applet outside a browser: it is the applet's AppletStub and
 * AppletContext. The applet sits in the frame's centre from the start, so it finds its Frame
 * in init(). startApplet() sizes and shows the frame and runs init() and start(); closing the
 * window runs stop() and destroy(). With statusLine true, showStatus texts appear in a line at
 * the bottom; otherwise they are written to standard output.
 */
public abstract class JDTAppletFrame extends Frame implements AppletStub, AppletContext {
    public static final int	DEFAULT_WIDTH = 800;
    public static final int	DEFAULT_HEIGHT = 600;

    protected Applet	applet;
    protected boolean	active = false;
    private int		width = DEFAULT_WIDTH;
    private int		height = DEFAULT_HEIGHT;
    private Label	status = null;
    private Hashtable	viewers = new Hashtable();
    private Hashtable	streams = new Hashtable();

    public JDTAppletFrame(Applet applet, String title, boolean statusLine) {
	super(title);
	this.applet = applet;
	setLayout(new BorderLayout());
	add("Center", applet);
	if (statusLine) {
	    status = new Label("");
	    add("South", status);
	}
	applet.setStub(this);
	addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) {
		stopApplet();
		quit();
	    }
	});
    }

    public void setWidth(int w) {
	width = w;
    }

    public void setHeight(int h) {
	height = h;
    }

    /**
     * Shows the frame at the wanted size (not the still empty applet's), then runs the applet's
     * init() and start().
     */
    public void startApplet() {
	setSize(width, height);
	show();
	applet.init();
	validate();
	applet.start();
	active = true;
    }

    protected void stopApplet() {
	if (active) {
	    active = false;
	    applet.stop();
	}
	applet.destroy();
    }

    /**
     * Called after the applet is destroyed on close.
     */
    protected void quit() {
	dispose();
    }

    // AppletStub

    public boolean isActive() {
	return active;
    }

    public URL getDocumentBase() {
	try {
	    return new File(System.getProperty("user.dir", ".")).getAbsoluteFile().toURI().toURL();
	} catch (MalformedURLException e) {
	    return null;
	}
    }

    public URL getCodeBase() {
	return getDocumentBase();
    }

    public String getParameter(String name) {
	return null;
    }

    public AppletContext getAppletContext() {
	return this;
    }

    public void appletResize(int w, int h) {
    }

    // AppletContext

    public AudioClip getAudioClip(URL url) {
	return Applet.newAudioClip(url);
    }

    public Image getImage(URL url) {
	return Toolkit.getDefaultToolkit().getImage(url);
    }

    public Applet getApplet(String name) {
	return applet;
    }

    public Enumeration getApplets() {
	Vector v = new Vector();
	v.addElement(applet);
	return v.elements();
    }

    public void showDocument(URL url) {
	showDocument(url, "_self");
    }

    /**
     * Shows url in a window of its own, one per target name ("_blank": always a new one),
     * with the tool's HtmlView. A null url is ignored; failures are only logged.
     */
    public void showDocument(URL url, String target) {
	if (url == null)
	    return;
	try {
	    Frame f = target == null || target.equals("_blank") ? null : (Frame)viewers.get(target);
	    Component view;
	    if (f == null) {
		view = (Component)Class.forName("sunw.jdt.util.ui.HtmlView").newInstance();
		f = new Frame(target == null ? url.toString() : target);
		f.add("Center", view);
		final Frame frame = f;
		final String key = target;
		f.addWindowListener(new WindowAdapter() {
		    public void windowClosing(WindowEvent e) {
			if (key != null && viewers.get(key) == frame)
			    viewers.remove(key);
			frame.dispose();
		    }
		});
		f.setSize(640, 480);
		if (target != null && !target.equals("_blank"))
		    viewers.put(target, f);
	    } else {
		view = f.getComponent(0);
	    }
	    view.getClass().getMethod("showDocument", new Class[] { URL.class })
		.invoke(view, new Object[] { url });
	    f.show();
	} catch (Throwable t) {
	    System.out.println("showDocument(" + url + ", " + target + ") failed: " + t);
	}
    }

    public void showStatus(String msg) {
	if (status != null)
	    status.setText(msg == null ? "" : msg);
	else if (msg != null && msg.length() > 0)
	    System.out.println(msg);
    }

    public void setStream(String key, InputStream stream) {
	if (stream == null)
	    streams.remove(key);
	else
	    streams.put(key, stream);
    }

    public InputStream getStream(String key) {
	return (InputStream)streams.get(key);
    }

    public Iterator getStreamKeys() {
	return streams.keySet().iterator();
    }
}
