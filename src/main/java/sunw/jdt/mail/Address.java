/*
 * Holds a mail address plus an optional server part, read from and written as text of the form
 * {host:port/protocol}address. parse hands the brace part to parseHostSpec, which calls
 * parseHostAndPort for what precedes the slash and then takes the protocol up to the closing
 * brace; the rest of the text becomes the address. toString writes the same shape back. equals
 * compares protocol, host, port and address, but not the personal name.
 */
package sunw.jdt.mail;

public class Address {
  protected String protocol;
  protected String host;
  protected int	port = -1; // -1 means not set
  protected String address;
  protected String personal;

  public Address() {
  }

  /**
   * Fields missing from the text keep their defaults, so port stays -1 when no port is written.
   */
  public Address(String str) throws AddressException {
    parse(str);
  }

  public Address(String protocol, String server, int port,
		 String address, String personal) {
    this.protocol = protocol;
    this.host = server;
    this.port = port;
    this.address = address;
    this.personal = personal;
  }

  public Address(String protocol, String server, int port, String address) {
    this.protocol = protocol;
    this.host = server;
    this.port = port;
    this.address = address;
  }

  public void setProtocol(String protocol) {
    this.protocol = protocol;
  }

  /**
   * A null protocol reads as "smtp", so equals treats an unset protocol and an explicit "smtp" as
   * the same.
   */
  public String getProtocol() {
    if (protocol == null)
      return "smtp";
    return protocol;
  }

  public void setHost(String host) {
    this.host = host;
  }

  public String getHost() {
    return host;
  }

  public void setPort(int port) {
    this.port = port;
  }

  public int getPort() {
    return port;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public String getAddress() {
    return address;
  }

  public void setPersonal(String personal) {
    this.personal = personal;
  }

  public String getPersonal() {
    return personal;
  }

  /**
   * The text must be non-empty because its first character is read. Example:
   * "{mailhost:25/smtp}box" gives host mailhost, port 25, protocol smtp and address box.
   * "{/imap}box" sets only the protocol. Text with no leading brace becomes the whole address.
   */
  protected void parse(String text) throws AddressException {
    int offset = 0;

    if (text.charAt(0) == '{')
      offset = parseHostSpec(text, offset + 1);

    address = text.substring(offset);
  }

  private int parseHostSpec(String text, int offset)
    throws AddressException
    {
      offset = parseHostAndPort(text, offset);

      int brace = text.indexOf('}', offset);
      if (brace < 0)
	throw new AddressException();

      protocol = text.substring(offset, brace);
      return brace + 1;
    }

  /**
   * Returns the index just past the first slash after offset. A slash right at offset means no
   * host. Otherwise the last colon before the slash splits host from port. A non-numeric port
   * makes Integer.parseInt throw NumberFormatException, not AddressException.
   */
  private int parseHostAndPort(String text, int offset)
    throws AddressException
    {
      int slash = text.indexOf('/', offset);
      if (slash < 0)
	throw new AddressException();

      if (slash == offset)
	return slash + 1;

      int colon = text.lastIndexOf(':', slash);

      if (colon < 0)
	host = text.substring(offset, slash);
      else {
	host = text.substring(offset, colon);
	port = Integer.parseInt(text.substring(colon + 1, slash));
      }

      return slash + 1;
    }

  /**
   * The host spec is written only when protocol is set, and host and port only when host is set;
   * the slash before the protocol is always written. The output has the same shape that parse
   * reads.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();

    if (protocol != null) {
      sb.append("{");

      if (host != null) {
	sb.append(host);

	if (port != -1)
	  sb.append(":").append(String.valueOf(port));
      }

      sb.append("/").append(protocol).append("}");
    }

    sb.append(address);

    return sb.toString();
  }

  /**
   * other must be a non-null Address, since it is cast without a check.
   */
  public boolean equals(Object other) {
    Address o = (Address)other;
    String otherProtocol = o.getProtocol();
    String protocol = getProtocol();
    if (!protocol.equals(otherProtocol))
      return false;
    String otherHost = o.getHost();
    if (host == null && otherHost != null)
      return false;
    if (host != null && !host.equals(otherHost))
      return false;
    int otherPort = o.getPort();
    if (port != otherPort)
      return false;
    String otherAddress = o.getAddress();
    if (address == null && otherAddress != null)
      return false;
    if (address != null && !address.equals(otherAddress))
      return false;
    return true;
  }
}
