/*
 * Demo applet that builds a MessageChooser from a Properties table and fills its own area with the
 * chooser. The table lists two store groups, each with a label and a pipe-separated list of store
 * URLs. main wraps the applet in a 250x300 frame before calling init.
 */
package sunw.jdt.mail.comp.msgchsr.demo;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.Properties;

import sunw.jdt.mail.comp.msgchsr.MessageChooser;
import sunw.jdt.mail.ui.MailResource;

public class Test extends Applet
{
    MessageChooser mc;
    Properties props;

    public Test() 
    {
	super();
	props = new Properties();
    }

    public void init() {
	MailResource.createJDTProperties("mail", this);
	props.put("mail.comp.store.groups", "default|personal");
	props.put("mail.comp.store.group.default.label", "Work Mail");
	props.put("mail.comp.store.group.default.stores", 
		  "imap://jdoe@mailhost.example/|pop3://feedback@pop.example/|nntp:/news.example/");
	props.put("mail.comp.store.group.personal.label", "Personal Mail");
	props.put("mail.comp.store.group.personal.stores",
		  "pop3://jdoe@pop.home.example/|" +
		  "imap://jsmith@imap.personal.example/|nntp:/news.example/pets/");

	mc = new MessageChooser(props);
	setLayout(new BorderLayout());
	add("Center", mc);
    }

    public static void main(String args[]) {
	Frame f = new Frame();
	f.setSize(new Dimension(250, 300));
	f.setLayout(new BorderLayout());
	Test t = new Test();
	// This key has to be in props before init runs, because init hands props to the MessageChooser
	// constructor.
	if (args.length > 0)
	    t.props.put("mail.component.msgchsr.display.type", args[0]);
	t.init();
	f.add("Center", t);
	f.show();
    }
}
