/*
 * MessagingException subtype that Address parsing throws when a slash or closing brace is missing.
 */
package sunw.jdt.mail;

public class AddressException extends MessagingException {
  public AddressException() {
    super();
  }

  public AddressException(String s) {
    super(s);
  }
}
