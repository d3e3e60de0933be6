/*
 * Builds a MIME message with an optional recipient, subject and plain-text body, and wraps it in a
 * compose dialog owned by the nearest Frame above the calling component. It passes itself to that
 * dialog. Each call overwrites parent and composeDialog. Any Exception or Error during setup is
 * printed, and the call returns null.
 */
package sunw.jdt.selector;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.Vector;

import sunw.jdt.mail.Address;
import sunw.jdt.mail.DtDataType;
import sunw.jdt.mail.DtDataTypeFactory;
import sunw.jdt.mail.Envelope;
import sunw.jdt.mail.Message;
import sunw.jdt.mail.applet.ComposeDialog;
import sunw.jdt.mail.internet.MimeMessage;
import sunw.jdt.util.ui.HelpListener;

public class swMailer extends Frame implements swSendMail {
    ComposeDialog composeDialog;
    Component parent;
    Vector dialogList;

    public swMailer () {
        pack();
        dialogList = new Vector(3);
    }
    
    public Dialog createComposeDialog(Component c, String addr, String subject, String text) {
        parent = c;
        try {
            Message msg = new MimeMessage();

            Envelope envelope = msg.getEnvelope();

            // A null or empty address leaves the recipients unset; any other value becomes the
            // single To recipient.
            if (addr != null && addr.length() > 0) {
                Address addrList[] = new Address[1];
                addrList[0] = new Address(addr);
                envelope.setRecipients(Envelope.TO, addrList);
            }

            if (subject != null) {
                envelope.setSubject(subject);
            }

            // Only null skips the body; even empty text becomes a text/plain body.
            if (text != null) {
                System.out.println("add the text!");
                DtDataType doc = DtDataTypeFactory.getDtDataType("text/plain");
                doc.setContent(text);
                msg.getBody().setContent(doc);
            }

            /*
             * Find the enclosing Frame to own the compose dialog:
             */
            Component focus = c;
            // Walks up the containers; with no Frame ancestor, focus ends as null and is passed as
            // the owner.
            while (focus != null && !(focus instanceof Frame)) {
                focus = focus.getParent();
            }
            
            System.out.println("msg = " + msg);
            composeDialog = new ComposeDialog((Frame)focus, msg, this);
            // The caller must implement HelpListener; otherwise the ClassCastException is caught
            // below and null is returned.
            composeDialog.addHelpListener((HelpListener)c);

        } catch (Exception e) {
            System.out.println("swMailer: Error: " + e);
            e.printStackTrace();
            return null;

        } catch (Error e) {
            System.out.println("swMailer: Error: " + e);
            e.printStackTrace();
            return null;
        }

        return composeDialog;
    }
}
