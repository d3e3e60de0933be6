/*
 * Panel laid out by MailLayout with 10-pixel gaps, validated once its peer exists.
 */
package sunw.jdt.mail.ui;

import java.awt.Panel;

public class MailPanel extends Panel {
    public MailPanel() {
	super();
	setLayout(new MailLayout(10, 10));
    }

    public void addNotify() {
	super.addNotify();
	validate();
    }
}
