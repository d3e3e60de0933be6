/*
 * Runs each name in the table through the mailbox encoder and back through the decoder, so both
 * directions must agree. It also checks that the decoder passes a broken shift sequence through
 * unchanged.
 */
package sunw.jdt.mail.imap;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** IMAP mailbox names in modified UTF-7 (RFC 3501 5.1.3). */
class MailboxNameTest {

    @Test
    void nonAsciiAndAmpersandRoundTrip() {
        String[][] cases = {
            {"Entwürfe", "Entw&APw-rfe"},
            {"Tom & Jerry", "Tom &- Jerry"},
            {"~peter/mail/台北/日本語", "~peter/mail/&U,BTFw-/&ZeVnLIqe-"},
            {"INBOX/%*", "INBOX/%*"},
        };
        for (String[] c : cases) {
            assertEquals(c[1], BASE64MailboxEncoder.encode(c[0]));
            assertEquals(c[0], BASE64MailboxDecoder.decode(c[1]));
        }
    }

    @Test
    void malformedShiftIsKept() {
        // Both shifts are kept as written: "&B!-" holds a "!", and the last "&" has no closing
        // "-".
        assertEquals("a&B!-b&", BASE64MailboxDecoder.decode("a&B!-b&"));
    }
}
