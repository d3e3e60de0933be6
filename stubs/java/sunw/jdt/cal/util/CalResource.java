/*
 * Stand-in for the calendar's (CalendarView's) message resources, part of a small working
 * replacement of the calendar sunw.jdt.cal.
 */
package sunw.jdt.cal.util;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * The calendar's texts, keyed by their English wording.
 */
public class CalResource {

	/** The calendar's English texts. */
	static class Messages extends ListResourceBundle {
		protected Object[][] getContents() {
			return new Object[][] {
				{ "Occurs ", "Occurs " },
				{ "Schedule", "Schedule" },
				{ "Close", "Close" },
				{ "OK", "OK" },
				{ "Help", "Help" },
				{ "Scheduled.", "Scheduled." },
				{ "Appointment Scheduled", "Appointment Scheduled" },
				{ "Added to your calendar:", "Added to your calendar:" },
			};
		}
	}

	private static ResourceBundle bundle;

	public static synchronized ResourceBundle getMsgBundle() {
		if (bundle == null)
			bundle = new Messages();
		return bundle;
	}

	/** The text for the key. */
	public static String getString(String key) {
		return getMsgBundle().getString(key);
	}
}
