package sunw.jdt.util.prop;

/**
 * A reference to an object that is made on first use and then kept.
 */
public abstract class Ref {
    private Object	obj = null;

    public synchronized Object get() {
	if (obj == null)
	    obj = reconstitute();
	return obj;
    }

    /**
     * Makes the referenced object.
     */
    protected abstract Object reconstitute();
}
