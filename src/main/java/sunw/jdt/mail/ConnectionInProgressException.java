/*
 * MessagingException subtype that AuthInfo.prompt throws after showing its login dialog.
 */
package sunw.jdt.mail;

public class ConnectionInProgressException extends MessagingException {
  public ConnectionInProgressException() {
    super();
  }

  public ConnectionInProgressException(String s) {
    super(s);
  }
}
