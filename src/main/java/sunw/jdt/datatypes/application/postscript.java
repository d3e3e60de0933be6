/*
 * Handles application/postscript attachments. The content is never rendered: the viewer is a panel
 * holding only a localized message. Printing sends the raw content stream straight to a print job
 * built from the caller's options.
 */
package sunw.jdt.datatypes.application;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.io.InputStream;

import sunw.jdt.mail.DtDefaultDataType;
import sunw.jdt.mail.DummyViewer;
import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.util.print.DirectPrintJob;
import sunw.jdt.util.print.PrintOptions;

public class postscript extends DtDefaultDataType implements DummyViewer
{
   public postscript() {
      super("application/postscript");
      helpFile = "mailview.attachment.ps.help.url";
   }
   
   public String getName() {
      return "Postscript file";
   }
   
   public Image getIcon() throws Exception {
      return MailResource.getImage("mailview.attachment.postscript.image");
   }
   
   public Component getViewer() throws Exception {
      Container viewer = new Panel();
      viewer.setLayout(new BorderLayout());
      Label label = new Label(
         MailResource.getString("mailview.attachment.viewer.postscript.msg", true));
      viewer.add("Center", label);
      return viewer;
   }
   
   /**
    * printOptions must be a PrintOptions, or the cast throws ClassCastException. The content is
    * cast to an InputStream and sent to the job unchanged, and endJob runs only if print returns
    * without throwing.
    */
   public void printContent(Object printOptions) throws Exception {
      PrintOptions po = (PrintOptions)printOptions;
      DirectPrintJob dpj = new DirectPrintJob(po);
      dpj.print((InputStream)getContent());
      dpj.endJob();
   }
   
}
