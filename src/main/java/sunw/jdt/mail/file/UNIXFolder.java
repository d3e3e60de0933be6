/*
 * Mail file on UNIX that locks by opening a RandomAccessFile in the given mode and locking its
 * descriptor through UNIXFile.lock. The open file stays in file between lock and unlock, and getFD
 * returns its descriptor, or null when unlocked.
 */
package sunw.jdt.mail.file;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class UNIXFolder extends UNIXFile implements MailFile {
    protected RandomAccessFile file;

    public UNIXFolder(String path) {
	super(path);
    }

    public boolean lock(String mode) {
	try {
	    file = new RandomAccessFile(this, mode);
	    if (UNIXFile.lock(file.getFD(), mode))
		return true;
	    // A refused lock closes the file again so no descriptor stays open.
	    unlock();
	    return false;
	} catch (FileNotFoundException fnfe) {
	    return false;
	} catch (IOException ioe) {
	    unlock();
	    return false;
	}
    }

    public void  unlock() {
	if(file != null){
	    try {
		file.close();
	    } catch (IOException ioe) {
	    }
	    file = null;
	}
    }

    public void touchlock() {
	// does nothing
    }

    public FileDescriptor getFD() {
	if (file == null)
	    return null;
	try {
	    return file.getFD();
	} catch (IOException ioe) {
	    return null;
	}
    }

}
