/*
 * Asks for a folder name and creates that folder under a parent set beforehand with setParent. One
 * variant has a radio pair for a message folder or a directory. The other has no choice and always
 * makes a message folder, and each variant points to its own help page. confirm closes the dialog
 * through the base confirm only when creation succeeds. Otherwise it writes an error in the status
 * label and returns focus to the name field.
 */
package sunw.jdt.mail.comp.util.commands;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import sunw.jdt.mail.Folder;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.util.ui.BasicDialog;

class NewFolderDialog extends BasicDialog {
    private CheckboxGroup group;
    private Checkbox foldersCheckbox;
    private Checkbox messagesCheckbox;
    private TextField nameField;
    private Label status;
    private Folder parent;

    /**
     * When true, group and both checkboxes stay null, and reset and confirm test group before
     * using them.
     */
    NewFolderDialog(boolean disableCheckboxes) {
	super(MailResource.frame,
	      MailResource.getString("mailview.new_folder.title",
				     true), false, null, null,
	      "OK", "Cancel", 10, 2);
	Panel component;
	GridLayout gl;
	// One column with as many rows as components, stacking the choices, label, field and status.
	component = new Panel(gl = new GridLayout(0,1));
	if (!disableCheckboxes) {
	    group = new CheckboxGroup();
	    component.add(messagesCheckbox = 
			  new Checkbox(MailResource.getString("mailview.new_folder.onlymessages.label",
							      true),
				       true, group));

	    component.add(foldersCheckbox = 
			  new Checkbox(MailResource.getString("mailview.new_folder.onlyfolders.label", true),
				       false, group));
	    setHelp(MailResource.getString("mailview.button.help.label", true), 
		    MailResource.getImage("mailview.button.help.image"),
		    MailResource.getURL("mailview.createfolder2.help.url"));
	} else {
	    setHelp(MailResource.getString("mailview.button.help.label", true), 
		    MailResource.getImage("mailview.button.help.image"),
		    MailResource.getURL("mailview.createfolder1.help.url"));
	}
	component.add(new Label(MailResource.getString("mailview.new_folder.folder.label", true), Label.LEFT));
	component.add(nameField = new TextField());
	component.add(status = new Label());

	// Pressing Enter in the name field runs the same confirm as the OK button.
	nameField.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		confirm();
	    }
	});
	setComponent(component);

	setConfirm(MailResource.getString("mailview.button.ok.label", true), 
		   MailResource.getImage("mailview.confirm.image"));
	setCancel(MailResource.getString("mailview.button.cancel.label", true),
		  MailResource.getImage("mailview.button.cancel.image"));

	addHelpListener(MailResource.getHelpListener());
	// Packing here gives the dialog a real size, which the caller reads to center it.
	pack();
    }

    public void shown() {
	super.shown();
	nameField.requestFocus();
    }

    public void setParent(Folder parent) {
	this.parent = parent;
    }

    public void reset() {
	if (group != null)
	    group.setSelectedCheckbox(messagesCheckbox);
	nameField.setText("");
	status.setText("");
    }

    /**
     * Returns true at the first listed character found. For example, "work.old" fails on '.',
     * while "Drafts 2" passes because space is not listed.
     */
    public boolean containsInvalidChars (String sub) {
	char invalid[] = {'\\', '!', '@', '#', '$', '%', '^', '*', '(',
 			  ')', '-', '+', '=', '|', '~', '\'', '"', '<',
			  '>', ',', '.', '[', ']', '{', '}', '?', '&', '/'};

	for (int i = 0; i < invalid.length; i++)
	    if (sub.indexOf(invalid[i]) != -1)
		return true;
	return false;
    }

    public void confirm() {
	// Only an empty name is rejected, so a name of spaces passes this check.
	String name = nameField.getText();
	Folder newFolder = null;

	// Set the status message
	if (name == null || name.equals("") ||
	    containsInvalidChars(name)) {
	    status.setText(MailResource.getString("mailview.new_folder.error.invalidfolder",
						  true));
	    nameField.requestFocus();
	    return;
	}
	try {
	    // A non-null result means a folder of that name already exists under the parent.
	    newFolder = parent.getFolder(name, false);
	    if (newFolder  != null) {
		status.setText(MailResource.getString("mailview.new_folder.error.existsfolder",
						      true));
		nameField.requestFocus();
		return;
	    }
	    // Without the checkbox group, or with messages-only chosen, getFolder with true creates a
	    // message folder.
	    if (group != null && group.getSelectedCheckbox() ==
		foldersCheckbox) {
		parent.createDirectory(name);
	    } else {
		newFolder = parent.getFolder(name, true);
	    }
	} catch (MessagingException e) {
	    // Lookup and creation errors show the same invalid-name message as a bad name.
	    status.setText(MailResource.getString("mailview.new_folder.error.invalidfolder",
						  true));
	    nameField.requestFocus();
	    return;
	}
	// Reached only after creation succeeds; every failure path returns before this.
	super.confirm();
    }
}
