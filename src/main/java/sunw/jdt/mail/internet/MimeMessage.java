package sunw.jdt.mail.internet;

/**
 ** A MIME message; all behaviour comes from InternetMessage.
 **/
public class MimeMessage extends InternetMessage {
}
