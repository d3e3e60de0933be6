package sunw.jdt.util.protocol.stream;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import sunw.jdt.mail.DtDataSource;

/**
 * The <code>stream</code> protocol: <code>stream://name</code> reads the data source
 * registered under <code>name</code> in StreamURLHashTable. Only HTML is registered.
 */
public class Handler extends URLStreamHandler {

    protected URLConnection openConnection(URL u) throws IOException {
	return new URLConnection(u) {
	    public void connect() {
		connected = true;
	    }

	    public InputStream getInputStream() throws IOException {
		// The lookup happens at read time, so a source registered after the URL was made is still
		// found.
		DtDataSource src = StreamURLHashTable.get(url.getHost());
		if (src == null)
		    throw new FileNotFoundException(url.toString());
		try {
		    return src.getInputStream();
		} catch (IOException e) {
		    throw e;
		} catch (Exception e) {
		    // Exceptions other than IOException are rethrown as IOException, keeping only their
		    // toString text.
		    throw new IOException(e.toString());
		}
	    }

	    public String getContentType() {
		return "text/html";
	    }
	};
    }
}
