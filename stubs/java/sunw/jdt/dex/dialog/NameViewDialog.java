/*
 * Stand-in for the address book's (NameView's) search dialog, part of a small working
 * replacement of the address book sunw.jdt.dex. It searches the people file (see
 * sunw.jdt.dex.objects.Person).
 */
package sunw.jdt.dex.dialog;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Vector;

import sunw.jdt.dex.objects.DexObjectException;
import sunw.jdt.dex.objects.Person;
import sunw.jdt.util.ui.HelpEvent;
import sunw.jdt.util.ui.HelpListener;
import sunw.jdt.util.ui.ManagedDialog;

/**
 * Searches the address book for a text, lists the people whose names, e-mail or login contain
 * it, and has one button per action: pressing it tells the action's listener of the selected
 * person. A modal dialog closes after an action so that what the action opens can be used.
 */
public class NameViewDialog extends ManagedDialog implements ActionListener {

	private NameViewData[] actions;

	private Button[] actionButtons;

	private TextField searchField = new TextField(24);

	private Button searchButton = new Button("Search");

	private List list = new List(8, false);

	private Label status = new Label();

	private Button closeButton = new Button("Close");

	private Button helpButton = new Button("Help");

	/** People listed in list, in the same order. */
	private Vector found = new Vector();

	private Vector helpListeners = new Vector();

	private URL helpURL;

	/**
	 * The applet is only a base for help and images, which this dialog does without.
	 */
	public NameViewDialog(Frame owner, boolean modal, boolean unused,
			NameViewData[] actions, Applet applet) {
		this(owner, modal, unused, actions, (URL) null);
	}

	/**
	 * The URL is only a base for help and images, which this dialog does without.
	 */
	public NameViewDialog(Frame owner, boolean modal, boolean unused,
			NameViewData[] actions, URL base) {
		super(owner, "Find Address", modal);
		this.actions = actions;
		setLayout(new BorderLayout());

		Panel top = new Panel(new BorderLayout());
		top.add("West", new Label("Name:"));
		top.add("Center", searchField);
		top.add("East", searchButton);
		Panel center = new Panel(new BorderLayout());
		center.add("Center", list);
		center.add("South", status);
		Panel buttons = new Panel(new FlowLayout());
		actionButtons = new Button[actions.length];
		for (int i = 0; i < actions.length; i++) {
			actionButtons[i] = new Button(actions[i].label);
			actionButtons[i].addActionListener(this);
			buttons.add(actionButtons[i]);
		}
		buttons.add(closeButton);
		buttons.add(helpButton);
		add("North", top);
		add("Center", center);
		add("South", buttons);

		searchField.addActionListener(this);
		searchButton.addActionListener(this);
		closeButton.addActionListener(this);
		helpButton.addActionListener(this);
		// a double click runs the first action
		list.addActionListener(this);
		search();
		pack();
	}

	/**
	 * Puts the text into the search field and lists the matching people.
	 */
	public void startSearch(String text) {
		searchField.setText(text);
		search();
	}

	/** Lists the people matching the search field; an empty field lists everyone. */
	private void search() {
		String text = searchField.getText().trim().toLowerCase();
		list.removeAll();
		found.removeAllElements();
		try {
			Vector people = Person.readAll();
			for (int i = 0; i < people.size(); i++) {
				Person p = (Person) people.elementAt(i);
				if (p.getSearchText().indexOf(text) >= 0) {
					found.addElement(p);
					list.add(p.toString());
				}
			}
			status.setText(found.size() + " found");
		} catch (DexObjectException e) {
			status.setText(e.getMessage());
		}
		if (found.size() > 0)
			list.select(0);
	}

	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		if (src == searchField || src == searchButton) {
			search();
		} else if (src == closeButton) {
			cancel();
		} else if (src == helpButton) {
			if (helpURL != null) {
				HelpEvent he = new HelpEvent(this, 2000, helpURL);
				for (int i = 0; i < helpListeners.size(); i++)
					((HelpListener) helpListeners.elementAt(i)).helpActionPerformed(he);
			}
		} else if (src == list) {
			if (actions.length > 0)
				choose(actions[0]);
		} else {
			for (int i = 0; i < actionButtons.length; i++) {
				if (src == actionButtons[i])
					choose(actions[i]);
			}
		}
	}

	/** Tells the action's listener of the selected person; nothing is selected, nothing is told. */
	private void choose(NameViewData action) {
		int i = list.getSelectedIndex();
		if (i < 0 || i >= found.size())
			return;
		if (isModal())
			hide();
		if (action.listener != null)
			action.listener.nameViewActionPerformed(new NameViewEvent(this,
				NameViewEvent.CHOSEN, (Person) found.elementAt(i), action.data));
	}

	/** Closes the dialog. */
	public void cancel() {
		hide();
	}

	public void setHelpURL(URL url) {
		helpURL = url;
	}

	/** A null listener is ignored. */
	public void addHelpListener(HelpListener l) {
		if (l != null)
			helpListeners.addElement(l);
	}

	public void removeHelpListener(HelpListener l) {
		helpListeners.removeElement(l);
	}
}
