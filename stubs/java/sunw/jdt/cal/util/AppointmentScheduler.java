/*
 * Stand-in for the calendar's (CalendarView's) scheduler of appointments sent by mail, part of a
 * small working replacement of the calendar sunw.jdt.cal. The calendar is a text file, by
 * default ~/.jdt/calendar, another file if the system property jdt.cal.file names one;
 * appointments are appended to it in the text form of Appointment.to_X_sun_ae_file_string.
 */
package sunw.jdt.cal.util;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import sunw.jdt.cal.csa.Appointment;
import sunw.jdt.cal.csa.CalendarException;
import sunw.jdt.cal.ui.CalSchedApptDialog;
import sunw.jdt.mail.Body;
import sunw.jdt.mail.DtDataType;
import sunw.jdt.mail.Message;
import sunw.jdt.mail.MessagingException;

/**
 * Schedules the appointments attached to a message.
 */
public class AppointmentScheduler {

	private Message msg;

	public AppointmentScheduler(Message msg) {
		this.msg = msg;
	}

	/**
	 * Puts every appointment part (application/x-sun-ae-file) of the message into the calendar
	 * and returns the dialog that confirms them, or no dialog when quiet is true. Fails with
	 * NO_APPOINTMENTS when the message has none, PARSER when one cannot be read, BAD_TIME when
	 * one has no start time, and NO_CALENDAR when the calendar file cannot be written; then
	 * nothing is added.
	 */
	public Dialog[] scheduleAndConfirm(Frame owner, boolean quiet, Component helpTarget)
			throws CalendarException {
		Vector appts = new Vector();
		try {
			int n = msg.getPartCount();
			for (int i = 0; i < n; i++) {
				Body part = msg.getPart(i);
				DtDataType content = part.getContent();
				if (content == null
						|| !"application/x-sun-ae-file".equalsIgnoreCase(content.getContentType()))
					continue;
				Object o;
				try {
					o = content.getContent();
				} catch (CalendarException e) {
					throw e;
				} catch (Exception e) {
					throw new CalendarException(CalendarException.PARSER, e.toString());
				}
				if (o instanceof Appointment)
					appts.addElement(o);
			}
		} catch (MessagingException e) {
			throw new CalendarException(CalendarException.NO_APPOINTMENTS, e.toString());
		}
		if (appts.isEmpty())
			throw new CalendarException(CalendarException.NO_APPOINTMENTS,
				"no appointment in the message");
		Appointment[] a = new Appointment[appts.size()];
		appts.copyInto(a);
		addToCalendar(a);
		if (quiet)
			return new Dialog[0];
		return new Dialog[] { new CalSchedApptDialog(owner, a) };
	}

	/** The calendar file: system property jdt.cal.file, else ~/.jdt/calendar. */
	public static File getCalendarFile() {
		String f = System.getProperty("jdt.cal.file");
		if (f == null)
			f = System.getProperty("user.home") + File.separator + ".jdt"
				+ File.separator + "calendar";
		return new File(f);
	}

	/**
	 * Appends the appointments to the calendar file. None is added if one has no start time
	 * (BAD_TIME); a file that cannot be written fails with NO_CALENDAR.
	 */
	public static synchronized void addToCalendar(Appointment[] a) throws CalendarException {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < a.length; i++) {
			if (a[i].getStartDate() == null)
				throw new CalendarException(CalendarException.BAD_TIME, "no start time");
			text.append(a[i].to_X_sun_ae_file_string());
		}
		File f = getCalendarFile();
		try {
			if (f.getParentFile() != null)
				f.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(f, true);
			try {
				out.write(text.toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new CalendarException(CalendarException.NO_CALENDAR,
				"cannot write " + f + ": " + e.getMessage());
		}
	}
}
