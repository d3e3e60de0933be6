/*
 * A mailbox file that can be locked and expose its descriptor.
 */
package sunw.jdt.mail.file;

import java.io.FileDescriptor;

public interface MailFile extends FileInterface {
    public boolean lock(String mode);
    public void unlock();
    public void touchlock();

    public FileDescriptor getFD();
}
