/*
 * Marks the RFC 822 message data type as an InternetMessage with no added behaviour.
 */
package sunw.jdt.datatypes.message;

import sunw.jdt.mail.internet.InternetMessage;

public class rfc822 extends InternetMessage {
}
