/*
 * Static, process-wide store of the mail tool's properties, message and image bundles, name-keyed
 * caches and per-user alias and saved-state files. A createJDTProperties overload should run
 * first: the getters fall back to defaults while props is null, but setProp, setUserProp and
 * saveUserProp dereference it directly. Bundles load lazily and receive props; images and URLs are
 * memoized by name. Alias and state files under the user's home directory are read into Properties
 * and cached in aliasProps and saveProps. It also holds the shared dialog and help listeners and
 * lazily builds one PropertiesDialog.
 */
package sunw.jdt.mail.ui;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import sunw.jdt.resources.mail.MailImages;
import sunw.jdt.util.misc.JDTListResourceBundle;
import sunw.jdt.util.props.JDTBoundProperties;
import sunw.jdt.util.props.JDTPropertiesException;
import sunw.jdt.util.ui.DialogListener;
import sunw.jdt.util.ui.HelpListener;

/**
 * This class provides the resources (properties, message strings, icons) and
 * resource locating services for the mailtool applet.
 *
 * @see sunw.jdt.util.misc.JDTListResourceBundle
 */

public class MailResource {

    /**
     * Created once by a createJDTProperties overload and shared by every property lookup.
     */
    public static JDTBoundProperties	props = null;
    public static Properties		saveProps = null;
    public static Properties		aliasProps = null;

    public static Frame			frame = null;
    public static Applet		applet = null;

    /**
     * Keyed by image name alone, so a later call naming another dir for the same name gets the
     * first cached image.
     */
    private static Hashtable		imgHash = null;
    /**
     * Keyed by message key; only successfully built URLs are stored.
     */
    private static Hashtable		urlHash = null;

    // MailTool's base directory
    private static String		base = null;

    // MailTool's resource bundles
    private static JDTListResourceBundle		messages = null;
    private static JDTListResourceBundle		images = null;

    // Global dialog/alert handler (and help listener) for all UI components
    private static DialogListener		dialogListener = null;
    private static HelpListener			helpListener = null;

    // Mailtool's pointer to the properties dialog
    private static PropertiesDialog		propDlg = null;


    /**
     * Only the first call creates props, but each call re-reads jdt.base and overwrites user.name
     * and mail.user with the JVM's user.name; the catch covers a SecurityException from
     * System.getProperty.
     */
    public static void createJDTProperties(String default_props, String local_path) {
	if (props == null) {
	    props = new JDTBoundProperties(default_props, local_path, null);
	    props.load(true);
	}

	// Make sure to set up jdt.base so we know where to find our resources
	base = getStringProp("jdt.base");

	// Add the current user name to the properties
	try {
	    String u = System.getProperty("user.name");
	    setProp("user.name", u);
	    setProp("mail.user", u);
	} catch (Exception e) {
	    System.err.println("Exception: user.name not found: " + e);
	}
    }

    //
    // Set up the JDTProperties variable for the first time
    //
    public static void createJDTProperties(String default_props, Applet owner) {
	if (props == null) {
	    props = new JDTBoundProperties(default_props, owner);
	    props.load(true);
	} else {
	    System.out.println("props != null, no JDTProperties created");
	}
	// applet and frame are replaced even when props already existed.
	applet = owner;
	frame = getFrame(owner);
    }

    //
    // Set up the JDTProperties variable for the first time
    //
    public static void createJDTProperties(String default_props) {
	if (props == null) {
	    props = new JDTBoundProperties(default_props);
	    props.load(true);
	}
    }

    public static String getStringProp(String varname, String def) {
	if (props == null)
	    return def;
	return props.getProperty(varname, def);
    }

    public static String getStringProp(String varname) {
	if (props == null)
	    return null;
	return props.getProperty(varname);
    }

    public static int getIntProp(String varname, int def) {
	if (props == null)
	    return def;
	String tmp = props.getProperty(varname);
	if (tmp == null)
	    return def;
	// A non-numeric value throws NumberFormatException to the caller.
	return Integer.valueOf(tmp).intValue();
    }

    public static boolean getBooleanProp(String varname, boolean def) {
	if (props == null)
	    return def;
	String tmp = props.getProperty(varname);
	if (tmp == null)
	    return def;
	// Any value other than "true", ignoring case, yields false.
	return Boolean.valueOf(tmp).booleanValue();
    }

    /**
     * Method to set a property variable's value
     */
    public static void setProp(String varname, String value) {
	// Requires props to have been created, otherwise this throws NullPointerException.
	props.put(varname, value);
    }

    public static void setUserProp(String varname, String value) {
	props.userPut(varname, value);
    }

    public static void saveUserProp() {
	try {
	    // A write failure is only reported on stderr; callers cannot detect it.
	    props.userSave();
	} catch (JDTPropertiesException ex) {
	    System.err.println("Unable to write user properties file: " + ex);
	}
    }

    public static Image getImage(String name) {
	return getImage(name, null, false);
    }

    public static Image getImage(String name, boolean nodelay) {
	return getImage(name, null, nodelay);
    }

    public static Image getImage(String name, String dir) {
	return getImage(name, dir, false);
    }

    /**
     * A cached image is returned if present; otherwise the image bundle is loaded if needed and
     * asked for it. A MissingResourceException returns null and caches nothing, so the next call
     * retries. With an applet set, a MediaTracker blocks until the image finishes loading. An
     * interrupt or a load error is only logged, and the image is still returned.
     */
    public static Image getImage(String name, String dir, boolean nodelay) {
	Image image = null;

	if (name == null)
	    return null;

	if (images == null) {
	    getImageBundle();
	}
	if (imgHash == null)
	    imgHash = new Hashtable(50);

	image = (Image)imgHash.get(name);
	if (image == null) {
	    try {
		image = ((MailImages)images).getImage(name, dir, true, nodelay);
	    } catch (MissingResourceException ex) {
		System.out.println("Couldn't find image: " + name);
		return null;
	    }
	    imgHash.put(name, image);
	}

	if (MailResource.applet != null) {
	    MediaTracker t = new MediaTracker(MailResource.applet);
	    t.addImage(image, 1);
	    try {
		t.waitForID(1);
	    } catch (InterruptedException ie) {
	    }
	    if (t.isErrorID(1))
		System.out.println("MailResource - Error loading image, name=" +
				   name + ", dir=" + dir);
	}
	return image;
    }



    //
    // getURL: get a URL from the resource list
    //
    public static URL getURL(String name) {
	URL url = null;
	URL base;

	if (name == null)
	    return null;
	if (urlHash == null)
	    urlHash = new Hashtable(30);
	url = (URL)urlHash.get(name);
	if (url == null) {
	    try {
		// A null or malformed jdt.base, or a bad resource string, throws MalformedURLException,
		// which leaves url null and uncached.
		base = new URL(getStringProp("jdt.base"));
		url = new URL(base, getString(name, true));
		urlHash.put(name, url);
	    } catch (MalformedURLException e) {
	    }
	}
	return(url);
    }


    /**
     * Always returns a non-null Properties, empty when the file is missing or unreadable. An
     * IOException is logged as a missing file, other exceptions are silently ignored, and the
     * stream is closed in finally.
     */
    public static Properties openPropertiesFile(String path) {
	URL url = null;
	BufferedInputStream buf_in = null;
	Properties props = new Properties();

	try {
	    url = new URL("file:" + path);

	    try {
		if (url != null) {
		    InputStream url_stream = url.openStream();
		    buf_in = new BufferedInputStream(url_stream);
		    props.load(buf_in);
		}
	    } catch (java.io.IOException E) {
		System.out.println("file does not exist   " + path);
	    } catch (Exception E) {
	    } finally {
		if (buf_in != null) {
		    try {
			buf_in.close();
		    } catch (IOException e) {
		    }
		}
	    }
	} catch (MalformedURLException E) {
	    System.out.println("Could not open properties file: " + E.toString());
	}
	return props;
    }

    public static void savePropertiesFile(String path, Properties properties)
	    throws IOException, Exception {
	File records_file = new File(path);

	// An existing read-only file is refused with IOException before it is truncated.
	if (records_file.exists() && !records_file.canWrite()) {
	    throw(new IOException());
	}

	FileOutputStream out_stream = new FileOutputStream(records_file);
	try {
	    BufferedOutputStream buf_out = new BufferedOutputStream(out_stream);

	    properties.save(buf_out, null);

	    buf_out.flush();
	    buf_out.close();
	} finally {
	    // Closes the file even if save throws before buf_out is closed.
	    out_stream.close();
	}
    }

    // Alias file methods
    public static Properties getAliases() {
	// Reads the alias file only on first use; later calls return the cached set.
	if (aliasProps == null)
	    return openAliasFile();
	else
	    return aliasProps;
    }
 
    public static Properties openAliasFile() {
	// Path is <user.home>/.jdt/props/mail.alias; each call re-reads it and replaces the cache.
	String path = new String(System.getProperty("user.home") +
				 File.separator +
				 ".jdt" +
				 File.separator +
				 "props" +
				 File.separator +
				 "mail.alias");

	aliasProps = MailResource.openPropertiesFile(path);
	return aliasProps;
    }
 
    public static void saveAliasFile()
	    throws IOException, Exception {

	String path = new String(System.getProperty("user.home") +
				 File.separator +
				 ".jdt" +
				 File.separator +
				 "props" +
				 File.separator +
				 "mail.alias");
	MailResource.savePropertiesFile(path, aliasProps);
    }

    public static void saveAliasFile(Properties props)
	throws IOException, Exception {

	String path = new String(System.getProperty("user.home") +
				 File.separator +
				 ".jdt" +
				 File.separator +
				 "props" +
				 File.separator +
				 "mail.alias");
	// The local shadows the static saveProps field and holds the previous alias set.
	Properties saveProps = null;
	try {
	    saveProps = aliasProps;
	    // The cache is swapped before writing; an IOException restores the old set, but any other
	    // Exception propagates with the new set kept.
	    aliasProps = props;
	    savePropertiesFile(path, aliasProps);
	} catch (IOException e) {
	    aliasProps = saveProps;
	    throw e;
	}
    }

    // Mailtool save state methods
    public static Properties getSavedState() {
	// Reads the state file on first use, so saveProps is non-null afterwards.
	if (saveProps == null)
	    openStateFile();
	return saveProps;
    }

    public static void openStateFile() {
	String path = new String(System.getProperty("user.home") +
				 File.separator +
				 ".jdt" +
				 File.separator +
				 "props" +
				 File.separator +
				 "mail.save");

	saveProps = MailResource.openPropertiesFile(path);
	// Records the file's own path so saveStateFile writes back where it read; this entry is saved
	// into the file too.
	saveProps.put("mail.user.save", path);
    }

    public static void saveStateFile() {
	// Requires saveProps to be loaded through getSavedState or openStateFile first; write errors
	// are swallowed.
	String path = saveProps.getProperty("mail.user.save");
	if (path == null)
	    path = new String(System.getProperty("user.home") +
			      File.separator +
			      ".jdt" +
			      File.separator +
			      "props" +
			      File.separator +
			      "mail.save");

	try {
	    MailResource.savePropertiesFile(path, saveProps);
	} catch (IOException e) {
	} catch (Exception e) {
	}
    }

    public static void saveStateFile(Properties props) {
	// The given props must contain mail.user.save, or new String(null) throws
	// NullPointerException.
	String path = new String(props.getProperty("mail.user.save"));
	try {
	    MailResource.savePropertiesFile(path, props);
	} catch (IOException e) {
	} catch (Exception e) {
	}
    }

    public static void saveUserSignature(String signature) {
	setUserProp("mailview.compose.signature", signature);
	saveUserProp();
    }

    /**
     * Walks up the parent chain to the first enclosing Frame, or returns null if there is none.
     */
    public static Frame getFrame(Applet a) {
	Frame f = null;
	Component c = a.getParent();

	while (c != null) {
	    if (c instanceof Frame) {
		f = (Frame)c;
		break;
	    }
	    c = c.getParent();
	}
	return f;
    }

    /**
     * Synchronized lazy load; on failure messages stays null and a later call retries, and the
     * bundle receives props even when it is null.
     */
    public static synchronized JDTListResourceBundle getMsgBundle() {
	if (messages == null) {
	    try {
		messages = (JDTListResourceBundle)ResourceBundle.getBundle("sunw.jdt.resources.mail.MailMessages", Locale.getDefault());
		if (props == null) {
		    System.out.println("MailResource.getMsgBundle - props == null");
		}

		messages.setProperties(props);
	    } catch (Exception ex) {
		ex.printStackTrace();
	    }
	}
	return messages;
    }

    public static synchronized JDTListResourceBundle getImageBundle() {
	if (images == null) {
	    try {
		images = (JDTListResourceBundle)ResourceBundle.getBundle("sunw.jdt.resources.mail.MailImages", Locale.getDefault());

		if (props == null) {
		    System.out.println("MailResource.getImageBundle - props == null");
		}

		images.setProperties(props);
	    } catch (Exception ex) {
		ex.printStackTrace();
	    }
	}
	return images;
    }

    public static String getString(String key, boolean reload) {
	if (messages == null)
	    getMsgBundle();
	try {
	    // Any lookup failure becomes an empty string; the formatting overloads below do not catch,
	    // so their failures propagate.
	    return messages.getString(key, reload);
	} catch (Exception ex) {
	    return "";
	}
    }

    public static String getString(String key, Object obj, boolean reload) {
	if (messages == null)
	    getMsgBundle();
	return messages.getString(key, obj, reload);
    }

    public static String getString(String key, Object obj1, Object obj2, boolean reload) {
	if (messages == null)
	    getMsgBundle();
	return messages.getString(key, obj1, obj2, reload);
    }

    public static String getString(String key, Object[] objs, boolean reload) {
	if (messages == null)
	    getMsgBundle();
	return messages.getString(key, objs, reload);
    }

    public static void setHelpListener(HelpListener listener) {
	helpListener = listener;
    }

    public static HelpListener getHelpListener() {
	return helpListener;
    }

    public static void setDialogListener(DialogListener listener) {
	dialogListener = listener;
    }

    public static DialogListener getDialogListener() {
	return dialogListener;
    }

    /**
     * Built once and cached, so later changes to mailview.tabbedProps take effect only before the
     * first call. When true, the default, the dialog has three panels (general, header, compose);
     * otherwise a single default panel is used.
     */
    public static PropertiesDialog getPropDialog() {
	if (propDlg == null) {
	    if (MailResource.getBooleanProp("mailview.tabbedProps", true)) {
		PropSheetControl panels[] = new PropSheetControl[3];
		String names[] = new String[3];
		names[0] = MailResource.getString("mailview.proppanel.general.name", true);
		names[1] = MailResource.getString("mailview.proppanel.header.name", true);
		names[2] = MailResource.getString("mailview.proppanel.compose.name", true);
		panels[0] = new PropGeneralPanel();
		panels[1] = new PropHeaderPanel();
		panels[2] = new PropComposePanel();
		propDlg = new PropertiesDialog(panels, names);
	    } else {
		PropSheetControl panels[] = new PropSheetControl[1];
		panels[0] = new PropDefaultPanel();
		String names[] = new String[1];
		names[0] = MailResource.getString("mailview.properties.title", true);
		propDlg = new PropertiesDialog(panels, names);
	    }
	}
	return propDlg;
    }
}
