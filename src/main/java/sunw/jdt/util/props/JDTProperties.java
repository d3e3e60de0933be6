package sunw.jdt.util.props;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

/**
 * A named property set. load() puts the shipped defaults of the set (the classpath resource
 * sunw/jdt/resources/base/NAME.props) and then the user's values (the file NAME.props in the
 * user directory, by default ~/.jdt/props/) into the table itself, so Hashtable.get sees them;
 * user values win. Only the chained defaults (e.g. System properties) stay outside the table.
 * Unless set otherwise, jdt.base is the URL of the folder that holds the shipped defaults.
 */
public class JDTProperties extends Properties {
    /** Classpath folder of the shipped defaults; also the fallback jdt.base. */
    public static final String DEFAULTS_FOLDER = "sunw/jdt/resources/base/";

    protected String		name;
    protected URL		base;
    protected String		userDir;
    /** The values that belong to the user's file (read by load, added by userPut). */
    protected Properties	userProps = new Properties();

    public JDTProperties(String name) {
	this(name, null, null);
    }

    /**
     * base, if not null, is used as jdt.base when neither file nor System property sets one;
     * userDir null means ~/.jdt/props.
     */
    public JDTProperties(String name, URL base, String userDir) {
	this.name = name;
	this.base = base;
	if (userDir == null)
	    userDir = System.getProperty("user.home") + File.separator + ".jdt"
		+ File.separator + "props";
	this.userDir = userDir;
    }

    public void setPropertiesDefaults(Properties p) {
	defaults = p;
    }

    /**
     * The user's file of this set.
     */
    public File getUserFile() {
	return new File(userDir, name + ".props");
    }

    /**
     * Loads the shipped defaults, then the user's file. Missing files are no error. With
     * useSystem true, System properties become the chained defaults (unless defaults are set).
     */
    public void load(boolean useSystem) {
	if (useSystem && defaults == null) {
	    try {
		defaults = System.getProperties();
	    } catch (SecurityException e) {
	    }
	}

	URL res = JDTProperties.class.getClassLoader().getResource(DEFAULTS_FOLDER + name + ".props");
	if (res != null) {
	    try {
		InputStream in = res.openStream();
		try {
		    load(in);
		} finally {
		    in.close();
		}
	    } catch (IOException e) {
		System.err.println("JDTProperties: cannot read " + res + ": " + e);
	    }
	}

	File f = getUserFile();
	if (f.isFile()) {
	    try {
		InputStream in = new FileInputStream(f);
		try {
		    userProps.load(in);
		} finally {
		    in.close();
		}
	    } catch (IOException e) {
		System.err.println("JDTProperties: cannot read " + f + ": " + e);
	    }
	    for (Enumeration e = userProps.keys(); e.hasMoreElements(); ) {
		Object k = e.nextElement();
		put(k, userProps.get(k));
	    }
	}

	if (getProperty("jdt.base") == null) {
	    if (base != null)
		put("jdt.base", base.toString());
	    else if (res != null) {
		try {
		    put("jdt.base", new URL(res, "./").toString());
		} catch (MalformedURLException e) {
		}
	    }
	}
    }

    /**
     * A null value removes the key (Store seeds mailview.mail.host with a host that may be null).
     */
    public synchronized Object put(Object key, Object value) {
	if (value == null)
	    return remove(key);
	return super.put(key, value);
    }
}
