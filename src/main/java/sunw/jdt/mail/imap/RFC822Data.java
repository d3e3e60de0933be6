package sunw.jdt.mail.imap;

/*
 * A packethander used to hold RFC822 data
 */

final class RFC822Data {
  public int type;
  public String data;

  // XXX maybe add a charset type library?
  public final static int ALL=1;
  public final static int HEADER=2;
  public final static int TEXT=3;

  RFC822Data() {
  }

  RFC822Data(int type,String data) {
    this.type=type;
    this.data=data;
  }
}
