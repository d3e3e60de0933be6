package sunw.jdt.datatypes.launchapp;

import java.awt.Component;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.FileNameMap;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownServiceException;
import java.util.Hashtable;

import sunw.jdt.mail.DtDataSource;
import sunw.jdt.mail.DtDataType;
import sunw.jdt.mail.MemoryDataSource;
import sunw.jdt.mail.MimeTypeNotFoundException;
import sunw.jdt.mail.internet.MimeBody;
import sunw.jdt.mail.internet.MimeCharset;
import sunw.jdt.mail.ui.MailResource;

public class AppLaunchWrapper implements DtDataType, FileNameMap
{

    public String getFileName() {
        return launcher.getFileName();
    }

    public void setFileName(String newFileName) {
        launcher.setFileName(newFileName);
    }

    public String getExtension() {
        return launcher.getExtension();
    }

    public void setExtension(String newExtension) {
        launcher.setExtension(newExtension);
    }

    public int getExtension(String sMimeType) {
        return launcher.getExtension(sMimeType);
    }

    public int getIconPixels(String sIconName, int pixels[]) {
        return launcher.getIconPixels(sIconName, pixels);
    }

    public int viewerExists(String sExtension){
        return launcher.viewerExists(sExtension);
    }

    public int open(String sFileName) {
        return launcher.open(sFileName);
    }

    public String extToMime(String sExtension) {
        return launcher.extToMime(sExtension);
    }

    public int write(byte buffer[], int len){
        return launcher.write(buffer, len);
    }

    public void openAtt(String sFileName){
        launcher.openAtt(sFileName);
    }

    public int close() {
        return launcher.close(launcher.getFileName());
    }

    private AppLaunchWrapper ()
    {
      try {
            launcher = (NativeLaunch) Class.forName("sunw.jdt.datatypes.launchapp.AppLaunch").newInstance();
      } catch (Exception e) {
      } catch (Error e) {
      }
    }

    public AppLaunchWrapper (String mimeType, String attName)
    throws MimeTypeNotFoundException
    {

      try {
            launcher = (NativeLaunch) Class.forName("sunw.jdt.datatypes.launchapp.AppLaunch").newInstance();
      } catch (Exception e) {
            throw new MimeTypeNotFoundException("Could not load class to access local viewers");
      } catch (Error e) {
            throw new MimeTypeNotFoundException("Could not load class to access local viewers");
      }

    contentType = mimeType;

    if (getExtension(mimeType) != 0) {

// if you can't find an extension for the mimetype and there is a valid
// att. name, try an extension based on the attatchment name. If, there
// is no . in the att. name, just pass back an MTNF exception
      if (attName != null) {
        int dotOffset = attName.lastIndexOf ((int) '.');
        if (dotOffset == -1) {
          throw new MimeTypeNotFoundException("MIME type: " + mimeType
    	  + " not supported by Windows.");
        } else {
          String ext = attName.substring(dotOffset);
          setExtension(ext);
	}
      }
    }

// will also throw an MTNF exception if there is no attachment name
    if (viewerExists(getExtension()) != 1) {
      throw new MimeTypeNotFoundException("MIME type: " + mimeType
    	 + " not supported by Windows.");
    }

    this.attName = attName;

    helpFile = "mailview.attachment.unknown.help.url";
    dt       = null;
    }

    public Object clone() throws CloneNotSupportedException
    {
        // If our data type is real, just call its clone() method
        if (dt != null) return dt.clone();
        try {
            AppLaunchWrapper clone = (AppLaunchWrapper) super.clone();
            clone.ds = new MemoryDataSource(ds);
            clone.urlC = null;
            return clone;
        } catch (Exception e) {
            return null;
        }
    }


    // DtDataTypes  support

    /**
     * Get an icon image representing this data type: the native icon
     * for the extension if there is one, else the real data type's icon,
     * else the default attachment icon.
     */

    public Image getIcon() throws Exception {
      Image icon = (Image) hash.get(getExtension());
      if (icon == null) {
        int pixels[] = new int[1024];
          if (getIconPixels(getExtension(), pixels) == 1) {
            MemoryImageSource source =
            new MemoryImageSource(32, 32, pixels, 0, 32);
            icon = Toolkit.getDefaultToolkit().createImage(source);
	    hash.put(getExtension(), icon);
          } else if (dt != null) {
        icon = dt.getIcon();
        } else {
        icon = MailResource.getImage("mailview.attachment.unknown.image");
        }
      }
      return icon;
    }


    /**
     * Get a descriptive name for the file type represented
     * by this data type.
     * If there was a corresponding real DtDataType, just call that
     */

    public String getName() {
        if (dt != null) return dt.getName();
        return contentType + " Content";
    }

    /**
     * Get the URL of the help file
     */

    public URL getHelpURL() {
        if (dt != null) return dt.getHelpURL();
        return MailResource.getURL(helpFile);
    }

    /**
     * If there was a corresponding real DtDataType, just call that.
     */
    public String getContentType() {
        if (dt != null) return dt.getContentType();
        return this.contentType;
    }

    // Shared instance used as a FileNameMap
    public static AppLaunchWrapper getDefaultTable () {
        if (defaultInstance == null)
            defaultInstance = new AppLaunchWrapper();
        return defaultInstance;
    }

    public synchronized String getContentTypeFor (java.lang.String file) {
        String mimeTypeKey = "";

        int dotOffset = file.lastIndexOf ((int) '.');

        if (dotOffset != -1) {
            if (file.charAt(dotOffset) == '.')
                mimeTypeKey = file.substring(dotOffset).toLowerCase();
        }
        return extToMime(mimeTypeKey);
    }

    public void setContentTypeParameters(String ctp) {
        if (dt != null) dt.setContentTypeParameters(ctp);
        contentTypeParameters = ctp;
    }

    public String getContentTypeParameters() {
        if (dt != null) return dt.getContentTypeParameters();
        return contentTypeParameters;
    }

    /**
     * If there was a corresponding real DtDataType, just call that.
     * If the content-type starts "text/", it is text we are returning
     * a viewer for.
     */
    public boolean isText()  {
        if (dt != null) return dt.isText();
        if (ds != null && contentType.regionMatches(true, 0, "text/", 0, 5))
            return true;
        return false;
    }

    /**
     * Set the data source
     */
    public void setDataSource(DtDataSource ds) {
        this.ds = ds;
    }

    /**
     * Copy the data source to the given stream, or let the real
     * data type do it if there is one.
     */

    public void putByteStream(OutputStream out) throws Exception {
        if (dt != null) {
            dt.putByteStream(out);
            return;
        }
        if (ds == null)
            throw new Exception("No Data source");

        InputStream in = ds.getInputStream();
        try {

        byte[] buffer = new byte[512];

        int length;

        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
        out.flush();
        } finally {
            in.close();
        }
    }

    /*
     * Returns the data source's bytes decoded with the charset parameter,
     * else the URL connection's content.
     */
    public Object getContent() throws Exception {

        InputStream in;

        if (dt != null) {
            return dt.getContent();
        }

        if (ds != null) {
            in = new BufferedInputStream(ds.getInputStream());
            try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            byte[] buffer = new byte[512];
            int length;
            while ((length = in.read(buffer)) != -1) {
                baos.write(buffer, 0, length);
            }
            byte b[] = baos.toByteArray();
            String charsetName = MimeCharset.toJavaCharset(getCharset());
            return new String(b,charsetName);
            } finally {
                in.close();
            }
        }

        if (urlC == null)
            return null;
        try {
            return urlC.getContent();
        } catch (UnknownServiceException use) {
            return null;
        } catch (IOException ioe) {
            return null;
        }

    }

      public void setContent(Object content) throws Exception {
        if (dt != null) {
            dt.setContent(content);
        }
        if (ds != null) {
            throw new Exception("Content already set");
        }
                else if (content instanceof InputStream) {
            // Could do a FileDataSource instead, read bytes to file
            ds = new MemoryDataSource((InputStream) content);
        }
     else if (content instanceof String) {
        ds = new MemoryDataSource(
            ((String) content).getBytes());
    }else
            throw new Exception("Expected an InputStream");
    }

    /**
     * Printing is not supported; this does nothing.
    */

      public void printContent(Object printOptions) throws Exception {
    }

      public Component getViewer() throws Exception {

      if (getExtension() == null && getExtension(contentType) != 0) {
        throw new MimeTypeNotFoundException("MIME type: " + contentType
          + " not supported by Windows.");
      }

      if (open(getExtension()) != 0) {
        throw new Exception("Could not open file: " + getFileName());
      }

      int len = 0;
      byte[] buf = new byte[BUF_SIZE];
      InputStream in = null;
      try {
      in = ds.getInputStream();
      int c;
      do {
        len = 0;
        while (len < BUF_SIZE && (c=in.read()) != -1) 
          buf[len++] = (byte)c;

	if (write(buf, len) < 0)
	  throw new Exception ("Error in writing the file: " + getFileName());
      } while (len > 0);
      } catch (Exception e) {
        close();
        throw e;
      } finally {
        if (in != null)
          in.close();
      }

      openAtt(getFileName());
      close();

      return null;
    }

      public boolean viewerSelfContained() {
      return true;
    }


    private String getContentsAsString() throws Exception {
        Object content = getContent();
        if (!(content instanceof InputStream))
            throw new Exception("DataType viewer needed");
     
        InputStream in = (InputStream) content;
        StringBuffer sb = new StringBuffer();
        int c;
        while ((c = in.read()) != -1) {
            sb.append((char)c);
        }
        return sb.toString();
    }


    /*
     * Get the charset parameter of this part, if specified.
     */
    public String getCharset() {
        String charset = null;
        if (contentTypeParameters != null)
            charset = MimeBody.getParameter(contentTypeParameters, "charset");
        return charset;
    }


    private NativeLaunch launcher;

    protected String contentType;
    protected String contentTypeParameters;

    protected DtDataSource ds;
    protected URLConnection urlC;

protected String helpFile;

    private String attName;      // Attach
    private DtDataType dt;       // DtDataTypes

   private static Hashtable hash = new Hashtable(20);
   private static AppLaunchWrapper defaultInstance = null;

   public static final int BUF_SIZE = 10240;
}
