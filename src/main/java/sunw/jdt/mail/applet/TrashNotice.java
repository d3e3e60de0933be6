/*
 * A notice that tells the user how many days trash is kept, shown at most once. getSeen checks a
 * static flag for this run, then the saved user property. The first show sets both, and a save
 * failure is ignored, so the static flag alone blocks repeats for the rest of the run.
 */
package sunw.jdt.mail.applet;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.util.ui.Notice;

public class TrashNotice extends Notice {

    public static final String 	SEEN_PROPERTY_NAME = "mailview.trash.notice.seen";
    private static boolean shown;

    public static boolean getSeen() {
	if (shown) {
	    return true;
	} else {
	    return MailResource.getBooleanProp(SEEN_PROPERTY_NAME, false);
	}
    }

    TrashNotice(int days) {
	super(MailResource.props, MailResource.frame,
	      MailResource.getString("mailview.trash.notice.title", true),
	      MailResource.getString("mailview.trash.notice.title", true), null);
	setMessage(MailResource.getString("mailview.trash.notice.msg", 
					  new Object[] {new Integer(days)}, true));
	setHelp(null, null, null);
	addDialogListener(MailResource.getDialogListener());
	pack();
    }

    public void show() {
	super.show();
	if (!shown) {
	    try {
		MailResource.props.userPut(SEEN_PROPERTY_NAME, "true");
		MailResource.props.userSave();
	    } catch (Exception e) {
		// Just ignore the exception. It's not fatal.
	    }
	    shown = true;
	}
    }

    public void addNotify() {
	super.addNotify();
        Point 		p = getLocation();

	if ((p.x == 0) && (p.y == 0)) {
	    Toolkit 	toolKit = Toolkit.getDefaultToolkit();
	    Dimension 	screen = toolKit.getScreenSize();
	    Dimension 	size = new Dimension(300, 300);
		
	    // Centering uses a fixed 300 by 300 size rather than the packed size. For example, on a
	    // 1280 by 1024 screen the corner lands at 490,362.
	    setLocation((screen.width / 2) - (size.width / 2), 
			(screen.height / 2) - (size.height / 2));
	}
    }
}
