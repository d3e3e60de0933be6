package sunw.jdt.mail.search;

import java.util.Calendar;
import java.util.Date;

/**
 * A comparison of some date of a message with a given date, by calendar day.
 */
public abstract class DateTerm extends Term {
    public int comparison;
    public Date date;

    protected DateTerm(int comparison, Date date) {
	this.comparison = comparison;
	this.date = date;
    }

    /**
     * Compares the day of d with the day of this term's date. As in IMAP, 5
     * (later) includes the same day (SENTSINCE); the other codes as in Term.compare.
     */
    protected boolean matchDate(Date d) {
	if (d == null || date == null)
	    return false;
	long a = day(d), b = day(date);
	return (comparison == 5) ? a >= b : compare(comparison, a, b);
    }

    private static long day(Date d) {
	Calendar c = Calendar.getInstance();
	c.setTime(d);
	return c.get(Calendar.YEAR) * 400L + c.get(Calendar.DAY_OF_YEAR);
    }
}
