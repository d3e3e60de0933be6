package sunw.jdt.util.protocol.stream;

import java.util.Hashtable;
import sunw.jdt.mail.DtDataSource;

/**
 * Data sources that <code>stream://name</code> URLs open. An attachment registers its
 * contents here under a name and hands the URL to a viewer that can read URLs only.
 * Loading this class registers the <code>stream</code> protocol handler.
 */
public class StreamURLHashTable {

    private static Hashtable table = new Hashtable();

    static {
	String pkgs = System.getProperty("java.protocol.handler.pkgs");
	if (pkgs == null || pkgs.length() == 0)
	    pkgs = "sunw.jdt.util.protocol";
	else if (pkgs.indexOf("sunw.jdt.util.protocol") < 0)
	    pkgs = pkgs + "|sunw.jdt.util.protocol";
	System.getProperties().put("java.protocol.handler.pkgs", pkgs);
    }

    public static void put(String name, DtDataSource src) {
	table.put(name, src);
    }

    public static DtDataSource get(String name) {
	return (DtDataSource) table.get(name);
    }
}
