/*
 * Demo entry point that runs the mail view in a standalone window instead of a browser. It builds
 * a 250x300 frame, gives a new MailView a DialogStub as its applet stub, loads the "mail"
 * properties, adds two store groups, and then calls init before showing the frame.
 */
package sunw.jdt.mail.applet.demo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

import sunw.jdt.mail.applet.DialogStub;
import sunw.jdt.mail.applet.MailView;
import sunw.jdt.mail.ui.MailResource;

/**
 * MailView applet demo
 */
public class Test extends MailView
{
    public static void main(String args[])
    {
        Frame f = new Frame();
        f.setSize(new Dimension(250, 300));
        f.setLayout(new BorderLayout());

        MailView sv = new MailView ();

	sv.setStub(new DialogStub());
	MailResource.createJDTProperties("mail", sv);

        // Add in local properties defaults
        MailResource.props.put("mail.comp.store.groups",
           "default|personal");
        // Each name listed in mail.comp.store.groups gets a .label and a "|"-separated .stores
        // list. These entries are written after createJDTProperties and before init.
        MailResource.props.put("mail.comp.store.group.default.label", "Work Mail");
        MailResource.props.put("mail.comp.store.group.default.stores",
           "imap://user@mailhost.example/|pop3://feedback@corp.example/|nntp:/news.example/");
        MailResource.props.put("mail.comp.store.group.personal.label", "Personal Mail");
        MailResource.props.put("mail.comp.store.group.personal.stores",
           "pop3://user@home.example/|imap://someone@personal.example/|nntp:/news.example/pets/");


        sv.init();
        f.add("Center", sv);
        f.show();
    }
}
