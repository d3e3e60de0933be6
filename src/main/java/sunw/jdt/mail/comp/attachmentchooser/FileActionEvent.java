package sunw.jdt.mail.comp.attachmentchooser;

import java.awt.event.ActionEvent;
import java.io.File;

/**
 * Sent to the FileChooserController (ID 2041) when a file or directory is picked in the file
 * list.
 */
public class FileActionEvent extends ActionEvent {

    private File file;

    public FileActionEvent(Object source, int id, File file) {
	super(source, id, file.getPath());
	this.file = file;
    }

    public File getFile() {
	return file;
    }
}
