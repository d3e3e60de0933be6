/*
 * Generic DtDataType for content that no specific class handles. It keeps the raw bytes in a
 * DtDataSource and shows or prints them as text. It reads the content through a FakeURLConnection
 * built on the first getContent. When guessContentTypeFromStream sets the delegate dt after
 * sniffing the stream, most methods hand their work to that more specific type.
 */
package sunw.jdt.mail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.TextArea;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownServiceException;

import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.util.print.PrintOptions;
import sunw.jdt.util.print.TextPrintJob;

public class DtDefaultDataType implements DtDataType {
  protected String		contentType;
  protected String		contentTypeParameters;
  /**
   * Read by putByteStream, by FakeURLConnection and by the stream sniffing.
   */
  protected DtDataSource	ds;
  /**
   * Built lazily by getContent and bound to this object, so it reads whatever ds holds at the
   * time.
   */
  protected URLConnection	urlC;
  protected String		helpFile;
  /**
   * Null unless guessContentTypeFromStream found a more specific type.
   */
  private DtDataType		dt; 

  protected DtDefaultDataType(String contentType) {
    this.contentType = contentType;
    helpFile = "mailview.attachment.unknown.help.url";
    this.dt = null;
  }

  /**
   * With a delegate, the clone is the delegate's own clone, not a DtDefaultDataType. Otherwise the
   * copy gets a MemoryDataSource built from this source and a null urlC, so its first getContent
   * binds a connection to the copy. Any failure gives null.
   */
  public Object clone()
	throws CloneNotSupportedException {
    if (this.dt != null)
      return dt.clone();

    try {
      Cloneable c = (Cloneable) super.clone();
	    ((DtDefaultDataType)c). ds = new MemoryDataSource(this.ds);
	    ((DtDefaultDataType)c).urlC = null;
      return c;
    }
    catch (Exception ex) {
        return null;
    }
  }

  public Image getIcon() throws Exception {
    if (dt != null)
      return dt.getIcon();
    return MailResource.getImage("mailview.attachment.unknown.image");
  }

  public String getName() { 
    if (dt != null)
      return dt.getName();
    return contentType + " Content"; 
  }

  public URL getHelpURL() {
    if (dt != null)
      return dt.getHelpURL();
    return MailResource.getURL(helpFile);
  }

  public String getContentType() {
    if (dt != null)
      return dt.getContentType();
    return contentType; 
  }

  public void setContentTypeParameters(String contentTypeParameters) {
    if (dt != null)
      dt.setContentTypeParameters(contentTypeParameters);
    this.contentTypeParameters = contentTypeParameters; 
  }

  public String getContentTypeParameters() { 
    if (dt != null)
      return dt.getContentTypeParameters();
    return contentTypeParameters; 
  }

  public boolean isText() {
    if (dt != null)
      return dt.isText();
    return false;
  }

  public void setDataSource(DtDataSource ds)	{ this.ds = ds; }

  /**
   * Copies ds in 2048-byte chunks and closes the input in finally, even when a write fails. The
   * output is flushed but left open.
   */
  public void putByteStream(OutputStream os) 
	throws Exception {
    if (dt != null)
      dt.putByteStream(os);
    if (ds == null) throw new Exception("No Data source");
    InputStream in = ds.getInputStream();
    try {
    int i;
    byte[] b = new byte[2048];

    while((i = in.read(b)) != -1)
      os.write(b, 0, i);
    os.flush();
    } finally {
      in.close();
    }
  }

  public Object getContent() 
	throws Exception {
    if (dt != null)
      return dt.getContent();
    // Without an applet the base URL is a placeholder. FakeURLConnection never opens it and serves
    // ds instead.
    if (urlC == null) {
      URL fakeurl;
      if (MailResource.applet != null)
        fakeurl = MailResource.applet.getDocumentBase();
      else
        fakeurl = new URL("http://fake_url");
      urlC = new FakeURLConnection(this, fakeurl);
    }
    // Any IOException, including UnknownServiceException, becomes a null result.
    try { return urlC.getContent(); }
    catch (UnknownServiceException ex) { return null; }
    catch (IOException ioex) { return null; }
  }

  public void setContent(Object content) 
	throws Exception {
    if (dt != null)
      dt.setContent(content);
    // Content can be set only once, only as an InputStream, and is wrapped in a MemoryDataSource.
    if (ds != null) throw new Exception("Content already set");

    if (content instanceof InputStream) {
      ds = new MemoryDataSource((InputStream)content);
    }
    else throw new Exception("Expected an InputStream");
  }

  public void printContent(Object printexp) 
	throws Exception {
    if (dt != null)
      dt.printContent(printexp);
    // printexp must be a PrintOptions. The whole content is read into memory before printing.
    PrintOptions po = (PrintOptions)printexp;
    TextPrintJob pj = new TextPrintJob(po);
    pj.print(getContentsAsString());
    pj.endJob();
  }

  public Component getViewer() 
	throws Exception {
    if (dt != null)
      return dt.getViewer();
    String text = getContentsAsString();
    TextArea ta = new TextArea(text, 28, 75);
    ta.setEditable(false);
    ta.setBackground(Color.white);
    Font tf = new Font("Monospaced", Font.PLAIN, 14);
    ta.setFont(tf);
    return ta;
  }

  /**
   * When a delegate exists, text is ignored and the delegate's viewer is returned.
   */
  public Component getViewer(String text) 
	throws Exception {
    if (dt != null)
      return dt.getViewer();
    TextArea ta = new TextArea(text, 28, 75);
    ta.setEditable(false);
    ta.setBackground(Color.white);
    Font tf = new Font("Monospaced", Font.PLAIN, 14);
    ta.setFont(tf);
    return ta;
  }

  public boolean viewerSelfContained() {
    if (dt != null)
      return dt.viewerSelfContained();
    return false; 
  }

  /**
   * The buffer doubles in length each time it fills. Bytes are decoded with
   * the platform default charset.
   */
  private String getContentsAsString() 
	throws Exception {
    Object o = getContent();
    if (!(o instanceof InputStream)) {
      throw new Exception("DataType viewer needed");
    }

    InputStream is = (InputStream)o;
    int x = 0, i = 0;
    int size = 4096;
    byte[] b = new byte[size];
    try {
    // Example: a 5000-byte stream fills the 4096-byte buffer, which grows to 8192, and the next
    // read adds 904 bytes, giving a 5000-byte string. Content that is not a stream makes the
    // method throw above.
    while((i = is.read(b, x, b.length - x)) != -1) {
      x = x+i;
      if (x == b.length) {
        byte[] b1 = new byte[b.length * 2];
        System.arraycopy(b, 0, b1, 0, b.length);
        b = b1;
      }
    }
    } finally {
      is.close();
    }
    return new String(b, 0, x); 
  }

  private void guessContentTypeFromStream() {
    try {
      // The BufferedInputStream wrapper supplies the mark and reset that
      // guessContentTypeFromStream relies on.
      String ct = URLConnection.guessContentTypeFromStream(new
								  BufferedInputStream(this.ds.getInputStream()));
      if (ct == null)	return;

      dt = DtDataTypeFactory.getDtDataType(ct);
      // A default type from the factory is no better than this one, so no delegate is kept.
      if (dt instanceof DtDefaultDataType) {
        dt = null;
        return;
      }
      dt.setDataSource(ds);
    } catch (Exception ex) { return; }
  }
}
