/*
 * Renames one folder to a name typed by the user. setFolder loads the current name selected, so
 * typing replaces it. confirm checks the name against the same character list as folder creation
 * and keeps the folder's path prefix. It then calls renameTo and closes through the base confirm
 * only on success. A false result or any exception leaves the dialog open with an error in the
 * status label.
 */
package sunw.jdt.mail.comp.util.commands;

import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import sunw.jdt.mail.Folder;
import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.util.ui.BasicDialog;

class RenameFolderDialog extends BasicDialog {
    private TextField nameField;
    private Label status;
    private Folder folder;

    RenameFolderDialog() {
	super(MailResource.frame,
	      MailResource.getString("mailview.renamefolder.title", true),
	      false, null, null, "OK", "Cancel", 4, 2);
	Panel component;

	component = new Panel(new GridLayout(0,1));
	component.add(new Label(MailResource.getString("mailview.renamefolder.folder.label", true), Label.LEFT));
	// A field about 30 columns wide, room for typical folder names.
	component.add(nameField = new TextField(30));
	component.add(status = new Label());

	// Pressing Enter in the field runs confirm, the same as OK.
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
	setHelp(MailResource.getString("mail.help.label", true), 
		MailResource.getImage("mailview.button.help.image"),
		MailResource.getURL("mailview.folder_rename.help.url"));
	addHelpListener(MailResource.getHelpListener());
	pack();
    }


    public void shown() {
	super.shown();
	nameField.requestFocus();
    }

    /**
     * Must be called before each show; it sets the target, preloads and selects its name and
     * clears any earlier error.
     */
    public void setFolder(Folder folder) {
	this.folder = folder;
	nameField.setText(folder.getName());
	nameField.selectAll();
	status.setText("");
    }

    

    /**
     * Same check as in folder creation; the first listed character found makes the name invalid.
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
	String name = nameField.getText();

	// Set the status message
	if (name == null || name.equals("") ||
	    containsInvalidChars(name)) {
	    status.setText(MailResource.getString("mailview.renamefolder.error.invalidfolder",
						  true));
	    nameField.requestFocus();
	    return;
	}
	// keep the folder's path prefix, replacing only its last component
	String fname = folder.getFullName();
	// For example, full name "work/projects" with name "projects" gives index 5, so typing
	// "archive" yields "work/archive". A top-level folder gives index 0, and the typed name is
	// used alone.
	int fIndex = fname.lastIndexOf(folder.getName());
	if (fIndex != 0) {
	    StringBuffer newF = new StringBuffer();
	    newF.append(fname.substring(0, fIndex));
	    newF.append(name);
	    name = newF.toString();
	} 
	try {
	    // An open folder is closed first; a failing close is caught below and shows the same error
	    // as a failed rename.
	    if (folder.isOpen())
		folder.close(false);
	    if (!folder.renameTo(name)) {
		status.setText(MailResource.getString("mailview.renamefolder.error.invalidfolder",
						      true));
		nameField.requestFocus();
		return;
	    }
	} catch (Exception e) {
	    status.setText(MailResource.getString("mailview.renamefolder.error.invalidfolder",
						  true));
	    nameField.requestFocus();
	    return;
	}
	// Reached only when renameTo returned true.
	super.confirm();
    }
}
