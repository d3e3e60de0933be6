/*
 * Audio attachment type for audio/basic content held in a data source. setContent wraps a given
 * InputStream in a MemoryDataSource and is accepted only once. getContent returns a stream from
 * that source on each call, and putByteStream copies it byte by byte to an output. The viewer is a
 * Player built from this type and its source, and printing does nothing.
 */
package sunw.jdt.datatypes.audio;

import java.awt.Component;
import java.awt.Image;
import java.io.InputStream;
import java.io.OutputStream;

import sunw.jdt.datatypes.audio.utils.Player;
import sunw.jdt.mail.DtDataSource;
import sunw.jdt.mail.DtDataType;
import sunw.jdt.mail.MemoryDataSource;
import sunw.jdt.mail.ui.MailResource;

public class basic implements DtDataType, Cloneable
{
   /**
    * Content-type parameters, stored and returned exactly as given; null until set.
    */
   String params;
   protected DtDataSource ds;
   
   public basic() {
   }
   
   public Image getIcon() throws Exception {
      return MailResource.getImage("mailview.attachment.audio.image");
   }
   
   public String getName() {
      return "Audio file";
   }
   
   public java.net.URL getHelpURL() {
      return MailResource.getURL("mailview.attachment.audio.help.url");
   }
   
   public String getContentType() {
      return "audio/basic";
   }
   
   public void setContentTypeParameters(String p) {
      params = p;
   }
   
   public String getContentTypeParameters() {
      return params;
   }
   
   public boolean isText() {
      return false;
   }
   
   public void setDataSource(DtDataSource src) {
      ds = src;
   }
   
   /**
    * Copies one byte per read and write call until end of stream. The output is flushed but left
    * open, while the input is closed even if a write throws.
    */
   public void putByteStream(OutputStream os) throws Exception {
      if(ds == null) {
         throw (new Exception("No Data source"));
      }
      int r;
      InputStream in;
      in = ds.getInputStream();
      try {
      while(true) {
         r = in.read();
         if (r == -1) {
            break;
         }
         os.write(r);
      }
      os.flush();
      } finally {
         in.close();
      }
   }
   
   public Object getContent() throws Exception {
      if(ds == null) {
         throw (new Exception("content is not set"));
      }
      return ds.getInputStream();
   }
   
   public void setContent(Object obj) throws Exception {
      if(ds != null) {
         throw (new Exception("Content already set"));
      }
      // Only an InputStream is accepted; any other object, including null, throws.
      if(obj instanceof InputStream) {
         ds = new MemoryDataSource((InputStream)obj);
      } else {
         throw (new Exception("Expected an InputStream"));
      }
   }
   
   public void printContent(Object o /*Print commands*/) throws Exception {
      // Nothing to be done here
   }
   
   public Component getViewer() throws Exception {
      return new Player(this, ds);
   }
   
   public boolean viewerSelfContained() {
      return true;
   }
   
   public Object clone() {
      try{
         basic nbsc = (basic)super.clone();
         // The clone gets a new MemoryDataSource built from this one's source. Any exception while
         // cloning makes the result null.
         nbsc.ds = new MemoryDataSource(ds);
         return nbsc;
      } catch(Exception e) {
         return null;
      }
   }
}
