package sunw.jdt.mail.internet;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Formats dates for the "Date:" header (RFC 822), e.g.
 * "Thu, 5 Mar 1998 14:03:07 -0800"; InternetDate reads them back.
 */
public class MailDateFormat extends SimpleDateFormat {

    public MailDateFormat() {
	super("EEE, d MMM yyyy HH:mm:ss Z", Locale.US);
    }
}
