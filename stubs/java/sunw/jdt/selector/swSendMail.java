/*
 * Stand-in for sunw.jdt.selector.swSendMail of the desktop shell "Selector" (another program, not
 * available): the send-mail service that the project's swMailer offers to the shell.
 */
package sunw.jdt.selector;

import java.awt.Component;
import java.awt.Dialog;

/**
 * Makes a compose dialog for the shell, pre-filled with address, subject and text.
 */
public interface swSendMail {
    public Dialog createComposeDialog(Component c, String addr, String subject, String text);
}
