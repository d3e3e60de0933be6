package sunw.jdt.util.props;

import java.util.Enumeration;
import java.util.EventObject;
import java.util.Vector;

/**
 * Lists the keys (Strings) saved by one userSave, each once, in the order they were put.
 * The source is the property set.
 */
public class JDTPropertyChangeEvent extends EventObject {
    private Vector	keys;

    public JDTPropertyChangeEvent(Object source, Vector keys) {
	super(source);
	this.keys = keys;
    }

    public Enumeration getChangedProperties() {
	return keys.elements();
    }

    public boolean propertyHasChanged(String key) {
	return keys.contains(key);
    }
}
