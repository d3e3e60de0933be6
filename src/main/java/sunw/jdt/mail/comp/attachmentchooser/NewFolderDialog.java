package sunw.jdt.mail.comp.attachmentchooser;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.KeyEvent;
import java.io.File;

import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.util.ui.BasicDialog;

/**
 * Creates one subdirectory of currDir. The controller reads folderCreated() and getCreatedDir()
 * after a confirm.
 */
public class NewFolderDialog extends BasicDialog {

    /**
     * This class represents the a dialog for creating a new folder
     * given a directory specified by it's call by FileChooserController to
     * use as its starting place.
     */
    protected Panel panel;
    protected Label status, label;
    protected TextField folderName;

    /**
     * Set at construction; the controller sets it again before it shows the dialog once more.
     */
    protected File currDir;
    protected File createdDir;
    protected boolean created;
    
    protected String separator;

    /**
     * The constructor for a new folder dialog.
     * @param frame specifies the parent frame of this dialog
     * @param currDir specifies the file path of the directory
     *                the dialog begins from.
     */
    public NewFolderDialog(Frame frame, File currDir) {
	super(frame,
	    MailResource.getString("mailview.new_folder.title", true), false,
	    null, null, MailResource.getString("mailview.new_folder.okbtn." +
	    "label", true), MailResource.getString("mailview.new_folder." +
	    "cancelbtn.label", true));
		
	this.currDir = currDir;
	separator = System.getProperty("file.separator");
	status = new Label();
	label = new Label(MailResource.getString("mailview.new_folder." +
	    "folder.label", true));
	folderName = new TextField();
	folderName.addKeyListener(this);
	panel = new Panel();
	panel.setLayout(new GridBagLayout());

	GridBagConstraints gbc = new GridBagConstraints();

	// label for the Dir name
	gbc.gridx = 0;
	gbc.gridy = 2;
	gbc.gridwidth = 1;
	gbc.gridheight = 1;
	gbc.fill = GridBagConstraints.NONE;
	gbc.anchor = GridBagConstraints.WEST;
	panel.add(label, gbc);

	// dir for the dir name
	gbc = new GridBagConstraints();
	gbc.gridx = 1;
	gbc.gridy = 2;
	gbc.gridwidth = 3;
	gbc.gridheight = 1;
	gbc.weightx = 1.0;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.anchor = GridBagConstraints.CENTER;
	panel.add(folderName, gbc);
	
	// label for the status
	gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 10;
	gbc.gridwidth = 4;
	gbc.gridheight = 1;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.anchor = GridBagConstraints.WEST;
	panel.add(status, gbc);

	setComponent(panel);

	this.setCancel(MailResource.getString(
	    "mailview.button.cancel.label", true),
	    MailResource.getImage("mailview.button.cancel.image"));
	this.setConfirm(MailResource.getString(
	    "mailview.chooser.createbtn.label", true),
	    MailResource.getImage("mailview.confirm.image"));
	this.setHelp(MailResource.getStringProp("mail.help.label", null),
	    MailResource.getImage("mailview.button.help.image"),
	    MailResource.getURL("mailview.new_folder.help.url"));
	addHelpListener(MailResource.getHelpListener());
	pack();
	// The fixed size replaces whatever size pack() chose.
	this.setSize(350, 160);
    }

    
    public void shown() {
	super.shown();
	folderName.requestFocus();
    }

    /**
     * Create's a new folder.
     * @return true if the new Dir is created.  false if it's not.
     */
    public boolean createNewDir() {

	// The name is trimmed, and the new folder is created directly under currDir. mkdir makes only
	// the last level and returns false if the folder already exists.
	String newFolderName = folderName.getText().trim();
	if(validDirName(newFolderName)) {

	    // create a new folder
	    File newFolder = new File(currDir.toString() + separator +
		newFolderName);
	    try {
		created = newFolder.mkdir();
	
		// success
		if(created) {
		    // store the new folder for later use
		    createdDir = newFolder;
		} else {
		    status.setText(MailResource.getString("mailview." +
			"new_folder.error.createdir", currDir.toString() +
			separator + folderName.getText().trim(), true));
		}
            } catch(SecurityException se) {
		// A SecurityException shows the create error and returns false.
		se.printStackTrace();
		status.setText(MailResource.getString("mailview." +
		    "new_folder.error.createdir", currDir.toString() +
		    separator + newFolderName, true));
                System.out.println("****!!!!! here");
                created = false;
                return false;
	    }
	    return created;
	}

	// invalid folder name
	else {
	   created = false;
	   return false;
	}
    }

    private boolean validDirName(String name) {
	// Rejecting both slash kinds as well as the platform separator keeps the new folder one level
	// deep. For example, "a/b" and "a\b" are refused.
	if(name == "" || name.length() == 0 || name == null) {
	    status.setText(MailResource.getString("mailview.new_folder." +
		"error.validdir", true));
	    return false;
	}
	if(name.indexOf("/") != -1 || name.indexOf("\\") != -1 ||
	    name.indexOf(separator) != -1) {
	    status.setText(MailResource.getString("mailview.new_folder." +
		"error.simple", true));
	    return false;
	}
	    
	return true;
    }

    public void confirm() {
	status.setText("");
	// The status is cleared first so an earlier error does not linger. On failure the dialog stays
	// open so the name can be corrected.
	if(createNewDir()) {
	    // dismiss this dialog box
	    super.confirm();
	}
	else {
	    created = false;
	}
    }

    public void cancel() {
        super.cancel();
    }

    /**
     * Reflects only the last attempt. createdDir keeps an earlier success even after a later
     * failure, so check this first.
     */
    public boolean folderCreated() {
	return created;
    }

    public File getCreatedDir() {
	return createdDir;
    }

    public void keyTyped(KeyEvent e) {
	// ENTER in the name field confirms.
	if(e.getKeyChar() == '\n') {
	    System.out.println("<enter> pressed in NewFolderDialog");
	    confirm();
	}
    }
    public void keyPressed(KeyEvent e) {
    }
    public void keyReleased(KeyEvent e) {
    }
}
