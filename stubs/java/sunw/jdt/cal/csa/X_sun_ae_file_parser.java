/*
 * Stand-in for the calendar's (CalendarView's) reader of appointment attachments
 * (application/x-sun-ae-file), part of a small working replacement of the calendar
 * sunw.jdt.cal. It reads the replacement's own text form (see Appointment).
 */
package sunw.jdt.cal.csa;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Reads appointments in the text form written by Appointment.to_X_sun_ae_file_string: each starts
 * with the line "X-Sun-AE-File", followed by "Name: value" lines up to an empty line.
 */
public class X_sun_ae_file_parser {

	public X_sun_ae_file_parser() {
	}

	/**
	 * Returns the appointments of the text, at least one. Text without an appointment, an
	 * unknown line or a bad date fail with error code PARSER.
	 */
	public Appointment[] parse(InputStream in) throws CalendarException {
		Vector appts = new Vector();
		SimpleDateFormat f = new SimpleDateFormat(Appointment.DATE_FORMAT);
		f.setLenient(false);
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			boolean inside = false;
			Date start = null, end = null;
			String summary = null, repeat = null;
			while (true) {
				line = r.readLine();
				if (line == null || line.trim().length() == 0) {
					if (inside)
						appts.addElement(new Appointment(start, end, summary, repeat));
					if (line == null)
						break;
					inside = false;
					start = end = null;
					summary = repeat = null;
					continue;
				}
				line = line.trim();
				if (!inside) {
					if (!line.equals("X-Sun-AE-File"))
						throw new CalendarException(CalendarException.PARSER,
							"not an appointment: " + line);
					inside = true;
					continue;
				}
				int colon = line.indexOf(':');
				String name = (colon < 0) ? line : line.substring(0, colon).trim();
				String value = (colon < 0) ? "" : line.substring(colon + 1).trim();
				if (name.equals("Start"))
					start = f.parse(value);
				else if (name.equals("End"))
					end = f.parse(value);
				else if (name.equals("Summary"))
					summary = unescape(value);
				else if (name.equals("Repeat"))
					repeat = value;
				else
					throw new CalendarException(CalendarException.PARSER, "unknown line: " + line);
			}
		} catch (IOException e) {
			throw new CalendarException(CalendarException.PARSER, e.toString());
		} catch (ParseException e) {
			throw new CalendarException(CalendarException.PARSER, e.getMessage());
		}
		if (appts.isEmpty())
			throw new CalendarException(CalendarException.PARSER, "no appointment");
		Appointment[] a = new Appointment[appts.size()];
		appts.copyInto(a);
		return a;
	}

	/** Turns "\n" back into a line break and "\\" into a backslash. */
	private static String unescape(String s) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				c = s.charAt(++i);
				sb.append(c == 'n' ? '\n' : c);
			} else
				sb.append(c);
		}
		return sb.toString();
	}
}
