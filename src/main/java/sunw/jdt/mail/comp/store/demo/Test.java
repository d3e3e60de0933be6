/*
 * Builds a Properties object that describes two store groups and hands it to a StoreView that
 * fills the applet's center. Each group has a label and a "|"-separated list of store URLs. In a
 * browser, init is called on the applet. main instead places the applet in a 250x300 Frame,
 * optionally takes a display type from the first argument, and calls init itself before adding and
 * showing it.
 */
package sunw.jdt.mail.comp.store.demo;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.Properties;

import sunw.jdt.mail.comp.store.StoreView;
import sunw.jdt.mail.ui.MailResource;

/**
 * <hr>
 * A test driver for the StoreView UI component.
 */
public class Test extends Applet {
    StoreView sv;
    Properties props;

    public Test() {
	props = new Properties();
    }

    /**
     * Initializes the UI component.
     */
    public void init() {
	MailResource.createJDTProperties("mail", this);

	// Each "|"-separated name here, such as "default", becomes the key segment in the
	// mail.comp.store.group.<name>.label and .stores entries set below.
	props.put("mail.comp.store.groups", "default|personal");
	props.put("mail.comp.store.group.default.label", "Work Mail");
	props.put("mail.comp.store.group.default.stores",
			 "imap://user1@imap.example/|" + 
			 "pop3://feedback@pop.example/|" +
			 "nntp:/news.example/");
	props.put("mail.comp.store.group.personal.label", "Personal Mail");
	props.put("mail.comp.store.group.personal.stores",
			 "pop3://user1@home.example/|" + 
			 "imap://user2@personal.example/|" +
			 "nntp:/news.example/pets/");
	sv = new StoreView(props);
	setLayout(new BorderLayout());
	add("Center", sv);
    }

    /**
     * Starts the component outside of a browser.
     */
    public static void main(String args[]) {
	Frame f = new Frame();
	f.setSize(new Dimension(250, 300));
	f.setLayout(new BorderLayout());

	Test test = new Test();
	if (args.length > 0) {
	    // The display type is put in props before init, so it is already present when the
	    // StoreView is built from props.
	    test.props.put("mail.component.store.display.type", args[0]);
	}
	test.init();
	f.add("Center", test);
	f.show();
    }
}
