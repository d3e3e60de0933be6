/*
 * A confirmation dialog shown over a compose panel, offering to discard or restore the message
 * being composed. It finds its owner frame by walking up from the panel, puts a default message
 * canvas into its content panel, and centres itself when first shown. Confirming hides the compose
 * panel's dialog, stops the panel's timer and then closes the notice.
 */
package sunw.jdt.mail.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Toolkit;

import sunw.jdt.util.ui.BasicDialog;
import sunw.jdt.util.ui.MessageCanvas;

public class CancelNotice extends BasicDialog {
    private MessageCanvas msgcnvs;
    private ComposePanel compPanel;
    private Panel cancelPanel;

    public CancelNotice(Panel comppanel) {
	// The static newcancelPanel is handed to the superclass because instance fields can't be used
	// before super returns. It is then replaced, so each later notice gets a fresh panel of its
	// own.
	super(getFrame(comppanel), MailResource.getString("mailview.cancelnotice.title", true), false, null,
	      newcancelPanel, MailResource.getString("mailview.discard.label", true),
	      MailResource.getString("mailview.restore.label", true));
	compPanel = (ComposePanel)comppanel;
	cancelPanel = newcancelPanel;

	initCancelPanel(cancelPanel);

	newcancelPanel = new Panel();


	setConfirm(MailResource.getString("mailview.discard.label", true), MailResource.getImage("mailview.confirm.image"));
	setCancel(MailResource.getString("mailview.restore.label", true), MailResource.getImage("mailview.button.cancel.image"));
	setImage(MailResource.getImage("mailview.sw.attentionImage"));
	pack();
    }

    private static Panel newcancelPanel = new Panel();


    public void addNotify() {
	super.addNotify();	
	/*
	 * center on the screen:
	 */
	Point p = location();
	// Only a notice that has not been positioned is centred, using its preferred size.
	if (p.x == 0 && p.y == 0) {
	    Dimension s = Toolkit.getDefaultToolkit().getScreenSize(); 
	    Dimension d = getPreferredSize();
	    move(s.width/2 - d.width/2, s.height/2 - d.height/2);
	}
    }  

    /**
     * Returns the nearest Frame among the component and its ancestors, or null if there is none.
     */
    private static Frame getFrame(Component c) {
	Frame f = null;
	for ( ; c != null; c = c.getParent()) {
	    if (c instanceof Frame) {
		f = (Frame)c;
		break;
	    }
	}
	return f;
    }

    public void confirm() {
	super.confirm();

	Component c = compPanel.getDialog();
	if (c != null)
	    c.hide();

	compPanel.stopTimer();
	cancel();
    }

    public void cancel() {
	super.cancel();
    }

    public void setVisible(boolean b) {
	super.setVisible(b);
	if(b) Toolkit.getDefaultToolkit().sync();
    }

    private void initCancelPanel(Panel p) {
	msgcnvs = new MessageCanvas();
	msgcnvs.setMessage(MailResource.getString("mailview.cancelnotice.defaultmsg", true));
	p.add("Center", msgcnvs);
    }
}
