/*
 * Stand-in for the calendar's (CalendarView's) date formatting, part of a small working
 * replacement of the calendar sunw.jdt.cal.
 */
package sunw.jdt.cal.util;

import java.text.DateFormat;
import java.util.Date;

/**
 * Date and time texts in the default locale.
 */
public class CalFormat {

	/** The long date, e.g. "Friday, December 18, 2026". */
	public static String getFullDateString(Date d) {
		return DateFormat.getDateInstance(DateFormat.FULL).format(d);
	}

	/** The short time, e.g. "10:00 AM". */
	public static String getShortTimeString(Date d) {
		return DateFormat.getTimeInstance(DateFormat.SHORT).format(d);
	}
}
