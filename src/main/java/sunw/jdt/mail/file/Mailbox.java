/*
 * Maps a user and folder name to a mail file.
 */
package sunw.jdt.mail.file;

abstract public class Mailbox {
    abstract public MailFile getMailFile(String user, String pathname);
    abstract public String filename(String user, String name);
}
