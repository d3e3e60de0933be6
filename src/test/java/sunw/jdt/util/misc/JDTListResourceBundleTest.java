/*
 * Checks that MailMessages prefers a value from its set properties over its built-in text, and
 * that it formats a value only when arguments are passed.
 */
package sunw.jdt.util.misc;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Properties;
import org.junit.jupiter.api.Test;
import sunw.jdt.resources.mail.MailMessages;

class JDTListResourceBundleTest {
    @Test
    void propertyOverridesTextAndOnlyArgumentsAreFormatted() {
	MailMessages m = new MailMessages();
	Properties p = new Properties();
	p.put("mailview.compose.signature", "-- Al");	// the user's signature (saveUserSignature)
	m.setProperties(p);
	assertEquals("-- Al", m.getString("mailview.compose.signature", true));
	assertTrue(m.getString("mailview.error.login.failed.msg", true).contains("doesn't"));
	p.put("k", "{0} of {1}");
	assertEquals("1 of 2", m.getString("k", "1", "2", true));
    }
}
