/*
 * Public mutable holder of one message's type, size, from vector, date and subject.
 */
package sunw.jdt.mail.imap;

import java.util.Date;
import java.util.Vector;

/**
 *
 * Summary information about a message.
 *
 */

final class Shortinfo {

    public String type;
    public int size;
    public Vector from;
    public Date date;
    public String subject;

}
