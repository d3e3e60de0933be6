/*
 * Callback that takes an IMAP event number and an associated object.
 */
package sunw.jdt.mail.imap;

import sunw.jdt.mail.MessagingException;

interface Observer {
  public void handleIMAPEvent(int n,Object o) throws MessagingException;
}
