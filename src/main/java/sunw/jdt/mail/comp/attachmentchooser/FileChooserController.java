/*
 * Lets the user browse the local file system and pick a file to load or save, with messages shown
 * in a status label. setDirectory lists a directory into the FileChooserInterface component and
 * updates the directory label. setFile, getFile and the event handlers all route through
 * setDirectory, and they share currDir, the file field and the status label. The setters must
 * supply the chooser component, text fields and labels before any event or getFile call, because
 * those methods use them without null checks. In SAVE mode, getFile only returns an existing file
 * on the second request for the same path, which acts as an overwrite confirmation.
 */
package sunw.jdt.mail.comp.attachmentchooser;

import java.awt.Component;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.EventObject;
import java.util.Vector;

import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.util.ui.DialogEvent;
import sunw.jdt.util.ui.DialogListener;
import sunw.jdt.util.ui.ManagedDialog;
import sunw.jot.Sort;

public class FileChooserController implements ActionListener, ItemListener, DialogListener {
    
    /**
     * Last file accepted by setFile or by getFile for an existing file; getFile does not set it
     * when it returns a new file in SAVE mode.
     */
    protected File currFile;
    /**
     * Directory currently listed. setDirectory assigns it only after a successful listing, and
     * setFile and getFile dereference it, so a directory must be listed before either runs.
     */
    protected File currDir;
    /**
     * When true, names starting with "." are left out of listings; itemStateChanged toggles it.
     */
    protected boolean noDotFiles = true;

    protected FileChooserInterface fp;

    protected TextField tfDir;
    protected TextField tfFile;

    protected Label dirLbl;
    protected Label statusLbl;

    protected NewFolderDialog newFolderDlg;
    protected String separator;

    protected int mode;
    /**
     * Path of the existing file the user was last warned about in SAVE mode; a repeat getFile for
     * the same path passes the check.
     */
    protected String overwrite;

    public static final int LOAD = 0;
    public static final int SAVE = 1;

    protected boolean isJavaOS = false;

    /**
     * mode is LOAD or SAVE; separator and the JavaOS flag come from system properties and are used
     * in path building and root detection.
     */
    public FileChooserController(int mode) {
	this.separator = System.getProperty("file.separator");
	this.isJavaOS = System.getProperty("os.name").equalsIgnoreCase("javaos");
	this.mode = mode;
    }

    public void setFileChooser(FileChooserInterface fp) {
	this.fp = fp;
    }

    public void setDirectoryField(TextField tfDir) {
	this.tfDir = tfDir;
    }

    public void setDirectoryLabel(Label dirLbl) {
	this.dirLbl = dirLbl;
    }

    public void setStatusLabel(Label statusLbl) {
	this.statusLbl = statusLbl;
    }

    public void setFileField(TextField tfFile) {
	this.tfFile = tfFile;
    }

    public void setFile(String path) {
	File f = new File(path);
	setFile(f);
    }

    public void setInitialLocation(String path) {
	tfFile.setText(path);
    }

    public void setFile(File f) {

	// reset status label
	statusLbl.setText("");

	System.out.println(">> setFile(" + f + ")");

	// check to see if we have a directory
	if(f.isDirectory() || f.getPath().endsWith(":")) {
	    // A path ending in ':' such as "C:" is treated as a directory even when isDirectory is
	    // false. In LOAD mode the file field is cleared because no file is chosen yet.
	    setDirectory(f);
	    if(this.mode == LOAD) {
		tfFile.setText(null);
	    }
	    return;
	}

	// only re-set the directory if necessary
	if(!f.getParent().equals(currDir.toString())) {
	    // Example: with currDir "/tmp" and f "/home/a.txt", "/home" is listed first, then "a.txt"
	    // goes into the file field.
	    setDirectory(new File(f.getParent()));
	}
	currFile = f;
	tfFile.setText(f.getName());
    }

    /**
     * Turns the file field into a File. It returns null, with a status message, for an empty
     * field, a failed mode check, or a directory; a directory is opened instead of returned.
     */
    public File getFile() {

	// reset status label
	statusLbl.setText("");

        String dummy;

        dummy = tfFile.getText().trim();
	System.out.println("~~~ FCC selectedfile = " + dummy);

        // no selected file
        if((dummy == null && dummy == "") || dummy.length() <= 0) {
            statusLbl.setText(MailResource.getString("mailview.chooser" +
		".error.nofileselected", true));
            return null;
        }
        
        File file;
        // A leading "/" or a drive letter such as "D:x" marks an absolute path; a bare "D:"
        // becomes "D:\" so it names the drive root.
        if(dummy.startsWith("/") || (dummy.length() >= 2 && dummy.charAt(1) == ':')) {
            if(dummy.length() == 2 && dummy.charAt(1) == ':')
                dummy = dummy.charAt(0) + ":\\";
            file = new File(dummy);
        }
        else
           file = new File(currDir.toString() + separator + dummy);

        // if the selected file is a directory
        if(file.isDirectory()) {
	    setDirectory(file);
            tfFile.setText("");
            return null;
        }
        
        // for selected files
        else {
            if(file.exists()) {
		// The first request for an existing file beeps, asks about overwriting and records the
		// path; the same path on the next call skips this branch and reaches the writability
		// check.
		if(mode == SAVE && !file.toString().trim().equals(overwrite)) {
		    statusLbl.getToolkit().beep();
		    statusLbl.setText(MailResource.getString("mailview.chooser" +
			".error.overwrite", true) + file.getName() +
			MailResource.getString("mailview.chooser.error." +
			"questmark", true));
		    overwrite = file.toString();
		    return null;
		} else if(mode == LOAD && !file.canRead()) {
		    statusLbl.getToolkit().beep();
		    statusLbl.setText(MailResource.getString("mailview.chooser" +
			".error.file_unreadable", true));
		    return null;
		} else if(mode == SAVE && !file.canWrite()) {
		    statusLbl.getToolkit().beep();
		    statusLbl.setText(MailResource.getString("mailview.chooser" +
			".error.file_unwritable", true));
		    return null;
		}
		currFile = file;
                return file;
            }
            else {
		if(mode == LOAD) {
		    statusLbl.getToolkit().beep();
		    statusLbl.setText(MailResource.getString("mailview.chooser" +
			".error.filedoesntexist", true));
		    return null;
		} else {
		    // A file that does not exist yet is accepted for saving only when its parent directory
		    // is writable.
		    if(new File(file.getParent()).canWrite())
			return file;
		    else {
		        statusLbl.getToolkit().beep();
			statusLbl.setText(MailResource.getString("mailview.chooser" +
			    ".error.dir_unwritable", true));
			return null;
		    }
		}
            }
        }
    }

    public void actionPerformed(ActionEvent evt) {

	// reset status label
        statusLbl.setText("");

        String command = evt.getActionCommand();
        // 2041: a file or directory was selected in the file list
        if(evt.getID() == 2041) {
	    File file = ((FileActionEvent)evt).getFile();
            if(file.isDirectory()) {
                System.out.println("directory  " + file + "  selected");
                // setDirectory returns false when the directory cannot be listed. In SAVE mode the
                // typed name is kept after a successful change.
                if(setDirectory(file)) {
		    if(mode == LOAD) {
			tfFile.setText(null);
			return;
		    }
                } else {
		    statusLbl.getToolkit().beep();
		    statusLbl.setText(MailResource.getString("mailview.chooser" +
			".error.dir_unreadable", true));
		}
                return;
            }
            else {
                System.out.println("file  " + file + "  selected");
                setFile(file);
                return;
            }
        }

        if(command.equals("upBtn")) {
            upDir();
            return;
        }
        if(command.equals("newDirBtn")) {
            // The dialog is built once and then reused. Later shows target the current
            // directory.
            if(newFolderDlg == null) {
                // The controller registers itself so that dialogStateChanged can list a newly
                // created folder when the dialog is hidden.
                newFolderDlg = new NewFolderDialog(MailResource.frame, currDir);
                ((ManagedDialog)newFolderDlg).addDialogListener(this);
		DialogListener dl = MailResource.getDialogListener();
		if(dl != null) {
		    ((ManagedDialog)newFolderDlg).addDialogListener(dl);
		}
                ((Component)newFolderDlg).setLocation(200, 200);
                ((ManagedDialog)newFolderDlg).show();
                return;
            }
            newFolderDlg.currDir = currDir;
            ((ManagedDialog)newFolderDlg).show();
        }
    }
    
    /**
     * The source is cast to NewFolderDialog, the only dialog this controller registers with. When
     * a folder was created, that folder is listed.
     */
    public void dialogStateChanged(DialogEvent evt) {
        // reset status label
        statusLbl.setText("");

        // the new folder dialog was hidden
        if(evt.getID() == DialogEvent.DIALOG_HIDDEN) {
            NewFolderDialog d = (NewFolderDialog)((EventObject)evt).getSource();
            if(d.folderCreated())
                setDirectory(d.getCreatedDir());
            d = null;
        }
    }    

    public void itemStateChanged(ItemEvent evt) {

	// reset status label
	statusLbl.setText("");

	// Checking the item shows dot files and unchecking hides them; either way the current
	// directory is relisted so the change shows at once.
	if(evt.getStateChange() == ItemEvent.SELECTED) {
	    tfFile.requestFocus();
	    noDotFiles = false;
	    setDirectory(currDir);
	} else {
	    tfFile.requestFocus();
	    noDotFiles = true;
	    setDirectory(currDir);
	}
    }

    public void clearSelection() {
	// reset status label
	statusLbl.setText("");

	tfFile.setText("");
	fp.clearSelection();
    }

    /**
     * Lists f into the chooser, makes it currDir and returns true; returns false and changes
     * nothing when no listing can be read.
     */
    private boolean setDirectory(File f) {

	// reset status label
	statusLbl.setText("");
	
	System.out.println("** setDirectory(" + f + ")");

	File newDir;
	if(f.isDirectory() || f.getPath().endsWith(":")) { 
	    System.out.println("** " + f + " is a directory");
	    newDir = f;
	} else {
	    System.out.println("** " + f + " is NOT a directory");
	    // A non-directory argument falls back to listing the root "/".
	    newDir = new File("/");
	}

	// contents of this directory.
	String[] contents = newDir.list();

	if(contents == null) {
            // check for Win95... i.e., C:\, D:\
	    String newDirStr = newDir.toString();
            // Example: if "C:\x" cannot be listed, the drive "C:" is listed instead.
            if(newDirStr.length() > 2 && newDirStr.charAt(1) == ':' ) {
		String dirStrToCheck = newDirStr.substring(0, 2);
                contents = (new File(dirStrToCheck)).list();
            }
        }
        
        // Stopping here leaves currDir and the displayed list unchanged, so callers can report an
        // unreadable directory.
        if(contents == null)
            return false;

	String[] files = newDir.list();
	if(files == null) {
	    // check for Win95... i.e., C:\, D:\
	    String newDirStr = newDir.toString();
	    if(newDirStr.length() > 2 && newDirStr.charAt(1) == ':' ) {
		String dirStrToCheck = newDirStr.substring(0, 2);
		files = (new File(dirStrToCheck)).list();
	    }
	}

	if(files.length > contents.length) {
	    contents = files;
	}

	// sort the list.
	sunw.jot.Sort.quickSort(contents);
	Vector v = new Vector();

	// by default a separator goes between the directory and its entries.
	int startIndex = 1;
	
	// a root dir already ends with a separator, unless this is
	// JavaOS or a drive name like "C:".
	if(isRootDir(newDir)) {
	    // startIndex 0 means no separator is added: root "/" with "etc" gives "/etc". A drive "C:"
	    // keeps 1 and gives "C:\etc" with a backslash separator; so does the JavaOS root "/HOME".
	    startIndex = (isJavaOS || newDir.toString().endsWith(":")) ?
		1 : 0;
	}
	
	for(int i = 0; i < contents.length; i++) {
	    if(noDotFiles && contents[i].startsWith(".")) {
		continue;
            }
	    v.addElement(new File(newDir + (startIndex == 1?
		separator : "") + contents[i]));
	}
	
	File[] fileToAdd = new File[v.size()];
	v.copyInto(fileToAdd);
	fp.add(fileToAdd);
	// currDir changes only after the chooser has received the new entries.
	currDir = newDir;

	// for display, the shown dir always ends with a separator.
	if(newDir.toString().endsWith(separator)) 
	    dirLbl.setText(newDir.toString());
        else
            dirLbl.setText(newDir.toString() + separator);

	return true;
    }

    /**
     * At a root nothing happens; otherwise the parent path goes through setFile, which takes its
     * directory branch.
     */
    private void upDir() {

	// reset status label
	statusLbl.setText("");

	if(!isRootDir()) {
	    setFile(currDir.getParent());
	}
    }

    /**
     * A root is a path with no parent, or "/HOME" on JavaOS.
     */
    private boolean isRootDir(File f) {
	if(isJavaOS && f.toString().equals("/HOME")) 
	    return true;
	if(f.getParent() == null)
	    return true;
	return false;
    }

    private boolean isRootDir() {
	return isRootDir(currDir);
    }
}
