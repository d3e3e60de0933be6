package sunw.jdt.mail.applet.display.selector;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

import org.junit.jupiter.api.Test;

import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.mail.ui.NotifyEvent;
import sunw.jdt.selector.SwNotifier;

/** J22: a new-mail notification from NotifyManager reaches the shell's SwMailView as a glyph. */
class NotifyManagerTest {

    @Test
    void newMailShowsGlyphInSwMailView() throws Exception {
	MailResource.createJDTProperties("mail");
	Applet applet = new Applet();
	applet.setStub(new AppletStub() {
	    public boolean isActive() { return true; }
	    public URL getDocumentBase() { return null; }
	    public URL getCodeBase() { return null; }
	    public String getParameter(String name) { return null; }
	    public AppletContext getAppletContext() { return null; }
	    public void appletResize(int w, int h) { }
	});
	Applet old = MailResource.applet;
	MailResource.applet = applet;
	try {
	    new NotifyManager().generateNotifyEvent(new NotifyEvent(this, NotifyEvent.NEW_MESSAGES, null, 2));

	    SwMailView view = (SwMailView) SwNotifier.getNotifierThread(applet);
	    for (int i = 0; i < 100 && view.lastGlyph == null; i++)
		Thread.sleep(50);
	    assertNotNull(view.lastGlyph);
	    assertSame(MailResource.getImage("mailview.sw.newmailImage", true), view.lastGlyph);
	} finally {
	    MailResource.applet = old;
	}
    }
}
