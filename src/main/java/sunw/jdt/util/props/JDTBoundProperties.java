package sunw.jdt.util.props;

import java.applet.Applet;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.Vector;

/**
 * The property set the tool's own settings live in. userPut changes a value at once and
 * remembers it as the user's; userSave writes the user's values to the user file and then tells
 * the JDTPropertyChangeListeners each key put since the last save, once.
 */
public class JDTBoundProperties extends JDTProperties {
    private Vector	listeners = new Vector();
    private Vector	changed = new Vector();

    public JDTBoundProperties(String name) {
	super(name);
    }

    /** owner: the applet (unused). */
    public JDTBoundProperties(String name, Applet owner) {
	super(name);
    }

    /**
     * localPath is the directory of the user's file (null: ~/.jdt/props); base as in JDTProperties.
     */
    public JDTBoundProperties(String name, String localPath, URL base) {
	super(name, base, localPath);
    }

    public synchronized void userPut(String key, String value) {
	put(key, value);
	userProps.put(key, value);
	if (!changed.contains(key))
	    changed.addElement(key);
    }

    /**
     * Writes the user's values (not the defaults) and reports the changed keys even when
     * the write fails; then throws on failure.
     */
    public void userSave() throws JDTPropertiesException {
	String err = null;
	File f = getUserFile();
	synchronized (this) {
	    try {
		File dir = f.getParentFile();
		if (dir != null && !dir.isDirectory())
		    dir.mkdirs();
		OutputStream out = new FileOutputStream(f);
		try {
		    userProps.store(out, "user settings: " + name);
		} finally {
		    out.close();
		}
	    } catch (IOException e) {
		err = "cannot write " + f + ": " + e;
	    }
	}
	Vector keys;
	Vector l;
	synchronized (this) {
	    keys = changed;
	    changed = new Vector();
	    l = (Vector)listeners.clone();
	}
	if (keys.size() > 0) {
	    JDTPropertyChangeEvent ev = new JDTPropertyChangeEvent(this, keys);
	    for (int i = 0; i < l.size(); i++)
		((JDTPropertyChangeListener)l.elementAt(i)).jdtPropertyChange(ev);
	}
	if (err != null)
	    throw new JDTPropertiesException(err);
    }

    public synchronized void addJDTPropertyChangeListener(JDTPropertyChangeListener l) {
	listeners.addElement(l);
    }

    public synchronized void removeJDTPropertyChangeListener(JDTPropertyChangeListener l) {
	listeners.removeElement(l);
    }
}
