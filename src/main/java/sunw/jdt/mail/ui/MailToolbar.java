package sunw.jdt.mail.ui;

import java.awt.Choice;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import sunw.jdt.util.ui.DrawableButton;
import sunw.jdt.util.ui.ImageButton;
import sunw.jdt.util.ui.ImageTextButton;
import sunw.jdt.util.ui.Toolbar;

/**
 * MailToolbar provides a toolbar with click-able buttons.  Primary use 
 * is for MessageView buttons.
 */
public class MailToolbar extends Toolbar implements ActionListener,
						    MailToolbarEventBroadcaster {
	/**
	 * Keyed by button name; each entry is the component added for that name. A name that appears
	 * twice replaces the earlier entry, so the first component stays on the toolbar but can no
	 * longer be reached by name.
	 */
	private Hashtable btn = new Hashtable(); // holds atom/button association

	protected MailToolbarListener listener; // holds the (possibly chained) event listener

	/** 
	 * Builds a toolbar from the colon-separated button list held in the
	 * given resource property, falling back to the given default list.
	 * The tokens SPACE, LEFT and RIGHT insert a space or switch the
	 * alignment; a leading "!" adds the button hidden.
	 */
	public MailToolbar(String buttonsKey, String buttonList) {
		super(false);
		int imageGap = MailResource.getIntProp("mailview.toolbar.gap", 3);
		int spacer = MailResource.getIntProp("mailview.toolbar.space", 2);

		setGap(imageGap);

		String fontname = MailResource.getStringProp("mailview.help.fontname", 	
							"SansSerif");
		String stylename = MailResource.getStringProp("mailview.help.fontstyle", "PLAIN");
		int style;
		if (stylename.equals("BOLD"))
			style = Font.BOLD;
		else if (stylename.equals("ITALIC"))
			style = Font.ITALIC;
		else
			style = Font.PLAIN;

		// buttonsKey is the property key and buttonList the fallback, e.g.
		// "next:prev:SPACE:RIGHT:!help" puts next and prev on the left, then a space, then help
		// hidden on the right.
		String buttons = MailResource.getStringProp(buttonsKey, buttonList);

		// The alignment set by LEFT or RIGHT holds for every later token until the next LEFT or
		// RIGHT.
		String alignment = "Left";

		StringTokenizer bst = new StringTokenizer(buttons, ":");
		while (bst.hasMoreTokens()) {
			String b = bst.nextToken();
			if (b.equals("SPACE")) {
				addSpace(alignment, spacer);
				continue;
			} 
			if (b.equals("LEFT")) {
				alignment = "Left";
				continue;
			} 
			if (b.equals("RIGHT")) {
				alignment = "Right";
				continue;
			} 

			boolean invisible = false;
			boolean isMenuItem = false;

			if (b.startsWith("!")) {
				invisible = true;
				b = b.substring(1);
			}

			// Only "save" gets a menu action; other plain buttons are springy.
			if (b.equals("save")) 
				isMenuItem = true;

			// A missing help resource falls back to "<name> command".
			String helpstring = MailResource.getString("mailview.button." + b + ".help", true);
			if (helpstring == null)
				helpstring =  b + " command";

			// get the atom associated with this button 
			int atom_code = MailResource.getIntProp("mailview.button." + 
							b + ".event", 0);
			// The charset menu is a Choice with no action listener, so it never sends
			// MailToolbarEvents.
			if (b.equals("sendingcharset")) {
				// It's the Sending Charsets menu
				Vector ans = new Vector();

				// first entry in the menu is always
				// the default charset for viewing this message
				ans.addElement(MailResource.getString("mailview.viewing.charset.menu.default", true));

				String lid = Locale.getDefault().getISO3Language();
				String csets =  MailResource.getString("mailview.sending.charset." + lid, true);

				if ((csets != null) && (csets != "")) {
					StringTokenizer st = new StringTokenizer(csets, ":");
					while (st.hasMoreTokens()) 
						ans.addElement(st.nextToken());
				}

				// The default entry is always present, so the menu is built only when the locale's
				// list adds at least one charset.
				if (ans.size() > 1) {
					//  There must be more charsets in the menu than just the default.
					Choice charsetMenu = new Choice(); // create the charset menu
				
					// set the name used in the menu
					charsetMenu.setName(b);

					// The help font name and style read above are used only for this menu.
					int fontsize = MailResource.getIntProp("mailview.choice.fontsize", 14);

					Font font = new Font(fontname, style, fontsize);
					charsetMenu.setFont(font);

					// copy the charset codes into the menu
					for (int i = 0; i < ans.size(); i++) 
						charsetMenu.addItem((String) ans.elementAt(i));

					// now position it on the toolbar, which could be 
					// invisible.
					if (invisible) charsetMenu.setVisible(false);

					add(alignment, charsetMenu);

					btn.put(b, charsetMenu); // atom/button association
				}

			} else {

				String ikey = "mailview.button." + b + ".image";

				String blabel = MailResource.getString("mailview.button." + b + ".label", true);

				// This check comes before the viewingcharset test, so a labelled viewingcharset
				// entry becomes an ordinary labelled button.
				if ((blabel != null) && (!blabel.equals(""))) {
					// this button has both an image and label

					DrawableButton db = new ImageTextButton(MailResource.getImage(ikey), b);

					((ImageTextButton) db).setLabel(blabel);

					// actionPerformed reads this name back to find the button's event number.
					db.setName(b);

					db.setHelpString(helpstring);
					db.addActionListener(this);
					if (isMenuItem) 
						db.setMenuAction();
					else
						db.setSpringyAction();
					if (invisible) db.setVisible(false);

					add(alignment, db);

					btn.put(b, db); // atom/button association
				} else if (b.equals("viewingcharset")) {
					boolean isMenu = true; 
					Vector ans = new Vector();
					String lid = Locale.getDefault().getISO3Language();
					String csets =  MailResource.getString("mailview.viewing.charset." + lid, true);
					if ((csets != null) && (csets != "")) {
						StringTokenizer st = new StringTokenizer(csets, ":");
						while (st.hasMoreTokens()) 
							ans.addElement(st.nextToken());
					}

					// Unlike the sending menu there is no default entry here, so the button
					// appears only when the locale lists at least two charsets, e.g. "a:b".
					if (ans.size() > 1) {
						ImageButton db = new ImageButton(MailResource.getImage(ikey), b);

						db.setHelpString(helpstring);
						db.setName(b);
						if (isMenu)
							db.setMenuAction();
						else
							db.setSpringyAction();
						db.addActionListener(this);

						if (invisible) db.setVisible(false);
						add(alignment, db);

						btn.put(b, db);
					}
				} else {
					// this button has only an image
					ImageButton db = new ImageButton(MailResource.getImage(ikey), b);
	
					db.setHelpString(helpstring);
					db.setName(b);
					db.addActionListener(this);
					if (isMenuItem) 
						db.setMenuAction();
					else
						db.setSpringyAction();
					if (invisible) db.setVisible(false);

					add(alignment, db);

					btn.put(b, db); // atom/button association
				}
			}
		}
	}

	/** 
	 * set the image for a button that's already on the toolbar
	 * @param	atom	the lower-case name for the button
	 * @param	newimage the new image to display
	 * @param	newhelp	the new help string for the button
	 */
	public void setButton(String atom, Image newimage, String newhelp) {
		// Names that were never added are ignored here and in the methods below.
		ImageButton db = (btn.get(atom) instanceof ImageButton) ? (ImageButton) btn.get(atom) : null;
		if (db != null) {
			db.setImage(newimage);
			db.repaint();
			db.setHelpString(newhelp);
		}
	}
	
	/** 
	 * show a button if it was previously added to the toolbar, but
	 * which was hidden
	 * @param	atom	lower-case name of the button
	 */
	public void show(String atom) {
		Component db = (Component) btn.get(atom);
		if (db != null) {
			db.setVisible(true);
			validate();
		}
	}

	/** 
	 * hide a button iff it was previously added to the toolbar
	 * @param	atom	lower-case name of the button
	 */
	public void hide(String atom) {
		Component db = (Component) btn.get(atom);
		if (db != null) {
			db.setVisible(false);
			validate();
		}
	}

	/** 
	 * enable a button if it was previously added to the toolbar
	 * @param	atom	lower-case name of the button
	 */
	public void enable(String atom) {
		Component db = (Component) btn.get(atom);
		if (db != null) {
			db.enable();
			validate();
		}
	}


	/** 
	 * disable a button if it was previously added to the toolbar
	 * @param	atom	lower-case name of the button
	 */
	public void disable(String atom) {
		Component db = (Component) btn.get(atom);
		if (db != null) {
			db.disable();
			validate();
		}
	}
	
	// prints the button's enabled and visible state to stdout
	public void status(String atom) {
		Component db = (Component) btn.get(atom);
		if (db != null) {
			if (db.isEnabled())
				System.out.print("enabled, ");
			else 
				System.out.print("disabled, ");
			if (db.isVisible()) 
				System.out.println("visible.");
			else
				System.out.println("invisible.");
		}
	}

	/** 
	 * Query whether a button is enabled.
	 * @param	atom	lower-case name of the button
	 * @return	true if the button was found and is enabled, else false
	 */
	public boolean buttonEnabled(String atom) {
		Component db = (Component) btn.get(atom);
		return ((db != null) && db.isEnabled());
	}

	/**
	 * The toolbar only contains mail buttons, so all button actions
	 * are tagged with ID_START plus the button's configured event number.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source instanceof DrawableButton) {
			// The event ID is ID_START plus mailview.button.<name>.event, read again on every
			// click. For example, a value of 3 gives 1999 + 3 = 2002, which is REPLY, and a
			// missing property gives 1999 itself.
			String atom = ((DrawableButton)source).getName();
			int id_start = MailToolbarEvent.ID_START;
			int id_max = id_start + MailResource.getIntProp("mailview.button." +
							atom + ".event", 0);
			int per_delta = id_max - id_start;
			notifyMailToolbarListeners(
				new MailToolbarEvent(e.getSource(), 
						     id_start + per_delta));
		}
	}
	// MailToolbarEventBroadcaster interface
	public void addMailToolbarListener(MailToolbarListener l) {
		// Listeners are chained through MailEventMulticaster; notifying with no listener does
		// nothing.
		listener = MailEventMulticaster.add(listener, l);
	}
	public void removeMailToolbarListener(MailToolbarListener l) {
		listener = MailEventMulticaster.remove(listener, l);
	}
	public void notifyMailToolbarListeners(MailToolbarEvent e) {
		if (listener != null)
			listener.mailToolbarActionPerformed(e);
	}
}
