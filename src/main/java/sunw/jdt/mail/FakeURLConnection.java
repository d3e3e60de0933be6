/*
 * URLConnection that serves a DtDefaultDataType's data source instead of a network resource and
 * reports that object's content type.
 */
package sunw.jdt.mail;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

class FakeURLConnection extends URLConnection { 
  private DtDefaultDataType data;

  FakeURLConnection(DtDefaultDataType data, URL u) {
    super(u); this.data = data;
  }

  public void connect() 
	throws IOException {
    // Connecting only checks that a data source exists.
    if (this.data.ds == null) throw new IOException();
  }

  public synchronized InputStream getInputStream() 
	throws IOException {
    if (this.data.ds == null) throw new IOException();
    InputStream is = null;
    // Any failure of the source becomes a plain IOException.
    try { is = this.data.ds.getInputStream(); }
    catch (Exception ex) { throw new IOException(); }
    return is;
  }

  public String getContentType() { return this.data.contentType; }
}
