package sunw.jdt.mail.file;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.OverlappingFileLockException;

/**
 * A file that can be locked the UNIX way: an advisory lock on an open
 * descriptor, held until the descriptor is closed.
 */
public class UNIXFile extends File {

    public UNIXFile(String path) {
	super(path);
    }

    /**
     * Locks the open descriptor: shared for mode "r", exclusive otherwise.
     * Waits up to about five seconds for another process to let go. A lock
     * this program already holds on the file counts as obtained.
     */
    public static boolean lock(FileDescriptor fd, String mode) {
	boolean shared = mode.equals("r");
	// The stream only lends its channel; it is never closed, since that would close fd.
	FileChannel ch = shared ? new FileInputStream(fd).getChannel()
				: new FileOutputStream(fd).getChannel();
	try {
	    for (int i = 0; i < 50; i++) {
		if (ch.tryLock(0L, Long.MAX_VALUE, shared) != null)
		    return true;
		Thread.sleep(100);
	    }
	} catch (OverlappingFileLockException ex) {
	    return true;
	} catch (IOException ex) {
	    ex.printStackTrace();
	} catch (InterruptedException ex) {
	    Thread.currentThread().interrupt();
	}
	return false;
    }
}
