/*
 * Gives callers the MailView and whichever message, folder and store are currently selected.
 */
package sunw.jdt.mail.comp.util;

import sunw.jdt.mail.Folder;
import sunw.jdt.mail.Message;
import sunw.jdt.mail.Store;
import sunw.jdt.mail.applet.MailView;

public interface MailViewContext {
  MailView getMailView();
  Message getSelectedMessage();
  Folder getSelectedFolder();
  Store getSelectedStore();
}
