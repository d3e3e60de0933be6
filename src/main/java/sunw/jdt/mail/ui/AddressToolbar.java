/*
 * Builds the toolbar of the address-list window, with all its buttons wired to one ActionListener
 * passed in by the caller. Each button is told apart by the name set on it, and its image, label
 * and help text come from MailResource keys. The name view, delete, To and Cc buttons go to the
 * "Left" group, and the OK, Cancel and help buttons go to the "Right" group. Only the left-hand
 * buttons get help strings.
 */
package sunw.jdt.mail.ui;

import java.awt.Component;
import java.awt.event.ActionListener;

import sunw.jdt.util.ui.DrawableButton;
import sunw.jdt.util.ui.ImageButton;
import sunw.jdt.util.ui.ImageTextButton;
import sunw.jdt.util.ui.Toolbar;

/**
 *	The toolbar used for editing and managing the addresslist window.
 *
 */

class AddressToolbar extends Toolbar
{
	/**
	 * Created in the field initializer, so it exists before the constructor runs; the constructor
	 * still sets its name and listener.
	 */
	ImageButton	nameView  = new ImageButton(MailResource.getImage("mailview.nameview.image"), "address");
	ImageButton	delete;
	ImageButton	help;

	/**
	 * To and Cc share the same image key and differ only in label, name and help text.
	 */
	ImageTextButton	to, cc, confirm, cancel;

	
	public AddressToolbar(ActionListener listener) 
	{
		super(false);

		nameView.setName("address");
		nameView.addActionListener(listener);
		nameView.setHelpString(MailResource.getString("mailview.address_list.nameview.help", true));
		add("Left", nameView);

		delete = new ImageButton(MailResource.getImage("mailview.clear.image"), "delete");
		delete.setName("delete");
		delete.addActionListener(listener);
		delete.setHelpString(MailResource.getString("mailview.address_list.delete.help", true));
		add("Left", delete);

		to = new ImageTextButton(MailResource.getImage("mailview.addresslist.toCC.image"), 
				MailResource.getString("mailview.address_list.to.label", true));
		to.setName("to");
		to.addActionListener(listener);
		to.setHelpString(MailResource.getString("mailview.address_list.to.help", true));
		add("Left", to);

		cc = new ImageTextButton(MailResource.getImage("mailview.addresslist.toCC.image"), 
				MailResource.getString("mailview.address_list.cc.label", true));
		cc.setName("cc");
		cc.addActionListener(listener);
		cc.setHelpString(MailResource.getString("mailview.address_list.cc.help", true));
		add("Left", cc);

		confirm = new ImageTextButton(MailResource.getImage("mailview.confirm.image"), 
				MailResource.getString("mailview.address_list.ok.label", true));
		// The name set here is "ok", not "confirm", so code that tells buttons apart by name sees
		// "ok".
		confirm.setName("ok");
		confirm.addActionListener(listener);
		add("Right", confirm);
		
		cancel = new ImageTextButton(MailResource.getImage("mailview.button.cancel.image"), 
					MailResource.getString("mailview.address_list.cancel.label", true));

		cancel.setName("cancel");
		add("Right", cancel);
		cancel.addActionListener(listener);

		help = new ImageButton(MailResource.getImage("mailview.button.help.image"), "help");
		help.setName("help");
		help.addActionListener(listener);
		add("Right", help);
	}

}
