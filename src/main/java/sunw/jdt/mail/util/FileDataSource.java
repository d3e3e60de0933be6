package sunw.jdt.mail.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import sunw.jdt.mail.DtDataSource;

/**
 * A DtDataSource implementation
 *
 */
public class FileDataSource implements DtDataSource {
    private File file;

    /**
     * @param file the file
     */
    public FileDataSource(File file) {
	this.file = file;
    }

    /**
     * Create an input stream.
     *
     * @return the InputStream
     */
    public InputStream getInputStream() throws Exception {
	// Each call opens a new stream at the start of the file; closing it is the caller's job.
	return new BufferedInputStream(new FileInputStream(file));
    }
}
