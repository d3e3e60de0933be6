package sunw.jdt.datatypes.application;

import java.awt.Component;
import java.io.IOException;
import java.io.InputStream;

import sunw.jdt.mail.DtDefaultDataType;
import sunw.jdt.mail.DummyViewer;
import sunw.jdt.mail.comp.attachmentchooser.FileChooserDialog;
import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.mail.util.DataTypingUtility;

/**
 * Stands in for content of unknown type. It shows the bytes as text if they look like plain text,
 * and otherwise offers a file chooser to save them.
 */
public class octet_stream extends DtDefaultDataType implements DummyViewer
{
   protected boolean selfContained = false;

   public octet_stream() {
      super("application/octet-stream");
      helpFile = "mailview.attachment.unknown.help.url";
   }

   public Component getViewer() {
      int    growBy=2048;
      int    len=0;

      byte [] bbuff = new byte [ growBy ];
      try {
         InputStream ins = ds.getInputStream();
         
         int n;
         try {
            // Each pass reads at offset len into the free space of the buffer, which is grown to
            // growBy plus its old length once full, so a read never exceeds its size. For example
            // 2048, then 6144, then 14336 bytes. A read failure ends the loop, and the bytes read
            // so far are still typed.
            while((n = ins.read(bbuff, len, bbuff.length - len)) != -1) {
               len += n;
               if (len == bbuff.length) {
                  growBy *= 2;
                  byte [] newbuff = new byte [ growBy + bbuff.length ];
                  System.arraycopy(bbuff,0,newbuff,0,len);
                  bbuff = newbuff;
               }
            }            
         } catch(IOException e) {
         } finally {
            try { ins.close(); } catch(IOException e) {}
         }
         
         String type = DataTypingUtility.guessContentTypeFromByteArray(bbuff, 0, len);
         if (type.equals("text/plain")) {
            // viewerSelfContained reports the outcome of the most recent getViewer call.
            selfContained = false;
            contentType = new String("text/plain");
            return super.getViewer(DataTypingUtility.toString(bbuff, 0, len));
         } else {
            selfContained = true;
            Component viewer = new FileChooserDialog(MailResource.frame);
            viewer.setLocation(150,150);
            return viewer;
         }
      } catch ( Exception ee ) {
         ee.printStackTrace();
         // Any failure while reading or building the viewer yields no viewer at all.
         return null;
      }
   }
   
   public boolean viewerSelfContained() {
      return  selfContained;
   }
}
