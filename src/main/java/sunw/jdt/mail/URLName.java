package sunw.jdt.mail;

/**
 * The name of a store or folder in URL form:
 * <code>protocol://user:password@host:port/file</code>. The file keeps its
 * leading '/'; absent parts are null, an absent port is -1. Unlike
 * <code>java.net.URL</code> any protocol name is allowed.
 */
public class URLName {

    private String protocol;
    private String host;
    private int port = -1;
    private String file;
    private String username;
    private String password;

    /**
     * Parses <code>protocol:[//[user[:password]@]host[:port]][file]</code>.
     */
    public URLName(String url) {
	String rest = url;
	int i = url.indexOf(':');
	if (i >= 0) {
	    protocol = url.substring(0, i);
	    rest = url.substring(i + 1);
	}
	if (rest.startsWith("//")) {
	    rest = rest.substring(2);
	    int slash = rest.indexOf('/');
	    String auth = slash < 0 ? rest : rest.substring(0, slash);
	    rest = slash < 0 ? "" : rest.substring(slash);
	    int at = auth.lastIndexOf('@');
	    if (at >= 0) {
		String user = auth.substring(0, at);
		auth = auth.substring(at + 1);
		int c = user.indexOf(':');
		if (c >= 0) {
		    password = user.substring(c + 1);
		    user = user.substring(0, c);
		}
		username = user.length() > 0 ? user : null;
	    }
	    int c = auth.lastIndexOf(':');
	    if (c >= 0) {
		try {
		    port = Integer.parseInt(auth.substring(c + 1));
		} catch (NumberFormatException e) {
		    port = -1;
		}
		auth = auth.substring(0, c);
	    }
	    host = auth.length() > 0 ? auth : null;
	}
	file = rest.length() > 0 ? rest : null;
    }

    public URLName(String protocol, String host, int port, String file,
		   String username, String password) {
	this.protocol = protocol;
	this.host = host;
	this.port = port;
	this.file = file;
	this.username = username;
	this.password = password;
    }

    public String getProtocol() {
	return protocol;
    }

    public String getHost() {
	return host;
    }

    public int getPort() {
	return port;
    }

    public String getFile() {
	return file;
    }

    public String getUsername() {
	return username;
    }

    public String getPassword() {
	return password;
    }

    /**
     * The URL form, which <code>URLName(String)</code> reads back to an
     * equal object. A URL without file ends after the host.
     */
    public String toString() {
	StringBuffer sb = new StringBuffer();
	if (protocol != null)
	    sb.append(protocol).append(':');
	sb.append("//");
	if (!empty(username)) {
	    sb.append(username);
	    if (password != null)
		sb.append(':').append(password);
	    sb.append('@');
	}
	if (host != null)
	    sb.append(host);
	if (port > 0)
	    sb.append(':').append(port);
	if (file != null)
	    sb.append(file);
	return sb.toString();
    }

    /**
     * Equal when protocol, host, port, file and user name are equal
     * (an empty part counts as absent; the password is not compared).
     */
    public boolean equals(Object o) {
	if (!(o instanceof URLName))
	    return false;
	URLName u = (URLName)o;
	return same(protocol, u.protocol) && same(host, u.host)
	    && (port > 0 ? port : -1) == (u.port > 0 ? u.port : -1)
	    && same(file, u.file) && same(username, u.username);
    }

    public int hashCode() {
	return hash(protocol) ^ hash(host) ^ hash(file) ^ hash(username)
	    ^ (port > 0 ? port : -1);
    }

    private static boolean empty(String s) {
	return s == null || s.length() == 0;
    }

    private static boolean same(String a, String b) {
	return empty(a) ? empty(b) : a.equals(b);
    }

    private static int hash(String s) {
	return empty(s) ? 0 : s.hashCode();
    }
}
