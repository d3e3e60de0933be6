package sunw.jdt.util.misc;

import java.text.MessageFormat;
import java.util.ListResourceBundle;
import java.util.Properties;

/**
 * A list bundle whose texts can be overridden by a property set: with reload true, a value of
 * the same key in the properties wins over the bundle's own text. Only the overloads that take
 * arguments format the text with MessageFormat.
 */
public abstract class JDTListResourceBundle extends ListResourceBundle {
    protected Properties	props = null;

    public JDTListResourceBundle() {
    }

    /**
     * Keeps a live reference; null leaves the bundle texts alone.
     */
    public void setProperties(Properties p) {
	props = p;
    }

    /**
     * Throws MissingResourceException when neither the properties nor the bundle have the key.
     */
    public String getString(String key, boolean reload) {
	if (reload && props != null) {
	    String v = props.getProperty(key);
	    if (v != null)
		return v;
	}
	return getString(key);
    }

    public String getString(String key, Object arg, boolean reload) {
	return getString(key, new Object[] { arg }, reload);
    }

    public String getString(String key, Object arg1, Object arg2, boolean reload) {
	return getString(key, new Object[] { arg1, arg2 }, reload);
    }

    public String getString(String key, Object[] args, boolean reload) {
	return MessageFormat.format(getString(key, reload), args);
    }
}
