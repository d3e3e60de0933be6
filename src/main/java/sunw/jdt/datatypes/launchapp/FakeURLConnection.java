/*
 * Exposes an AppLaunchWrapper's data source as a URLConnection by reading its package-visible
 * fields directly. Both connect and getInputStream fail with IOException while no data source is
 * set.
 */
package sunw.jdt.datatypes.launchapp;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * A URLConnection that reads from the DataSource
 * of an AppLaunchWrapper.
 */

class FakeURLConnection extends URLConnection {

    private AppLaunchWrapper data;

    FakeURLConnection(AppLaunchWrapper d, URL url) {
        super(url);
        data = d;
    }

    public void connect() throws IOException {
        if (data.ds == null) {
            throw new IOException();
        }
    }

    public synchronized InputStream getInputStream() throws IOException {
        if (data.ds == null) {
            throw new IOException();
        }

        InputStream istream = null;
        try {
            istream = data.ds.getInputStream();
        } catch (Exception e) {
            // Any failure from the data source, checked or not, is rethrown as an IOException with
            // no message.
            throw new IOException();
        }

        return istream;
    }

    public String getContentType() {
        return data.contentType;
    }
}
