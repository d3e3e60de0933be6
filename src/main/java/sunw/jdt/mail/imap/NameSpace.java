/*
 * Holds one namespace entry: its name, hierarchy delimiter, open and children flags, and a change
 * state given by one of the constants below.
 */
package sunw.jdt.mail.imap;

/*
 * A packet-stuct used to hold namespace data
 */

final class NameSpace {
  public String name;
  public boolean hasInferiors;
  public boolean canOpen;
  public int changeState;
  public char delimiter;

  final static int CHANGED=1;
  final static int UNCHANGED=2;
  final static int INDETERMINATE=3;

  NameSpace(String n,boolean i,boolean c, char delim, 
	    int changeState) {
    name=n;
    hasInferiors=i;
    canOpen=c;
    this.changeState=changeState;
    delimiter=delim;
  }
}
