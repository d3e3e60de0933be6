/*
 * Stand-in for the calendar's (CalendarView's) error, part of a small working replacement of the
 * calendar sunw.jdt.cal.
 */
package sunw.jdt.cal.csa;

/**
 * A calendar failure with the calendar's error code.
 */
public class CalendarException extends Exception {

	/** The calendar file cannot be read or written. */
	public static final int NO_CALENDAR = 1;

	/** An appointment has no start time. */
	public static final int BAD_TIME = 20;

	/** The message holds no appointment. */
	public static final int NO_APPOINTMENTS = 26;

	/** Appointment text that cannot be parsed. */
	public static final int PARSER = 28;

	private int code;

	public CalendarException(int code, String msg) {
		super(msg);
		this.code = code;
	}

	public int getErrorCode() {
		return code;
	}
}
