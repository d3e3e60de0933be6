/*
 * Starts GreenMail (Maven Central, com.icegreen:greenmail-standalone) as the mail server of a
 * run: IMAP on 127.0.0.1:143 and SMTP on 127.0.0.1:25, one user. Unlike GreenMail's own
 * standalone runner it keeps idle IMAP connections open (GreenMail closes them after 30 s, while
 * the program checks for new mail every 30 s). Run by stubs/mail-server.sh as
 * java -cp greenmail-standalone.jar stubs/greenmail/MailServer.java user password address
 */
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

public class MailServer {
    public static void main(String[] args) throws Exception {
        GreenMail mail = new GreenMail(new ServerSetup[] {
            new ServerSetup(143, "127.0.0.1", "imap"), new ServerSetup(25, "127.0.0.1", "smtp") });
        mail.start();
        mail.getImap().setClientSocketTimeout(24 * 3600 * 1000);
        mail.setUser(args[2], args[0], args[1]);
        System.out.println("GreenMail: IMAP 127.0.0.1:143, SMTP 127.0.0.1:25, user " + args[0]);
        Thread.currentThread().join();
    }
}
