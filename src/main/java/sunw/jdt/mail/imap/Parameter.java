package sunw.jdt.mail.imap;

/*
 * A packet-struct representing a parameter header
 */
final class Parameter {
  public String attribute;
  public String value;
}
