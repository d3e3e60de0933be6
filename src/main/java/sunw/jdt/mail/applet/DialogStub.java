/*
 * Lets a dialog act as an applet by forwarding each AppletStub query to a wrapped applet. With no
 * applet it returns null or false, and resize requests are ignored.
 */
package sunw.jdt.mail.applet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

/**
 *
 * An AppletStub for use in MailViewer's internal dialogs.
 */

public class DialogStub implements AppletStub {
  protected Applet context;

  public DialogStub() {
    context = null;
  }

  public DialogStub(Applet a) {
    context = a;
  }

  public void appletResize(int width, int height) { }

  public AppletContext getAppletContext() {
    return (context != null) ? context.getAppletContext() : null;
  }

  public URL getCodeBase() {
    return (context != null) ? context.getCodeBase() : null;
  }

  public URL getDocumentBase() {
    return (context != null) ? context.getDocumentBase() : null;
  }

  public String getParameter(String name) {
    return (context != null) ? context.getParameter(name) : null;
  }
  
  public boolean isActive() {
    return (context != null) ? context.isActive() : false;
  }
}
