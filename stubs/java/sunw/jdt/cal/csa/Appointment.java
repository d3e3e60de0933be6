/*
 * Stand-in for the calendar's (CalendarView's) appointment, part of a small working replacement
 * of the calendar sunw.jdt.cal. Its text form is this replacement's own (see
 * X_sun_ae_file_parser); attachments made by the real calendar do not parse.
 */
package sunw.jdt.cal.csa;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One appointment: start, optional end, summary and how often it occurs.
 */
public class Appointment {

	/** How an appointment repeats, e.g. "One Time", "Daily", "Weekly". */
	public static class Repeat {

		private String type;

		Repeat(String type) {
			this.type = type;
		}

		public String getTypeString() {
			return type;
		}
	}

	/** Dates in the text form, local time. */
	static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";

	private Date start;

	private Date end;

	private String summary;

	private Repeat repeat;

	/** An appointment; a null end means none, a null repeat "One Time". */
	public Appointment(Date start, Date end, String summary, String repeat) {
		this.start = start;
		this.end = end;
		this.summary = (summary == null) ? "" : summary;
		this.repeat = new Repeat((repeat == null) ? "One Time" : repeat);
	}

	public Date getStartDate() {
		return start;
	}

	public Date getEndDate() {
		return end;
	}

	public String getSummary() {
		return summary;
	}

	public Repeat getRepeat() {
		return repeat;
	}

	/**
	 * The text form: a first line "X-Sun-AE-File", then one "Name: value" line each for Start,
	 * End (if any), Summary (line breaks written as "\n") and Repeat, and an empty line.
	 */
	public String to_X_sun_ae_file_string() {
		SimpleDateFormat f = new SimpleDateFormat(DATE_FORMAT);
		StringBuffer sb = new StringBuffer("X-Sun-AE-File\n");
		if (start != null)
			sb.append("Start: ").append(f.format(start)).append('\n');
		if (end != null)
			sb.append("End: ").append(f.format(end)).append('\n');
		sb.append("Summary: ");
		for (int i = 0; i < summary.length(); i++) {
			char c = summary.charAt(i);
			if (c == '\\')
				sb.append("\\\\");
			else if (c == '\n')
				sb.append("\\n");
			else if (c != '\r')
				sb.append(c);
		}
		sb.append('\n');
		sb.append("Repeat: ").append(repeat.getTypeString()).append("\n\n");
		return sb.toString();
	}
}
