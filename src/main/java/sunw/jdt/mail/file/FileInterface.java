package sunw.jdt.mail.file;

/**
 * The file operations a folder needs from its mail file. The signatures
 * are those of java.io.File, so a File subclass such as UNIXFolder has them.
 */
public interface FileInterface {
    public boolean exists();
    public boolean isDirectory();
    public String getPath();
    public boolean delete();
    public boolean renameTo(java.io.File dest);
}
