/*
 * Stand-in for the calendar's (CalendarView's) appointment viewer, part of a small working
 * replacement of the calendar sunw.jdt.cal.
 */
package sunw.jdt.cal.ui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import sunw.jdt.cal.csa.Appointment;
import sunw.jdt.cal.csa.CalendarException;
import sunw.jdt.cal.util.AppointmentScheduler;
import sunw.jdt.cal.util.CalResource;
import sunw.jdt.mail.DtDataType;

/**
 * Shows an appointment (date, time, summary, repeat) with its own buttons: Schedule puts it
 * into the calendar, Close hides the window the panel is in.
 */
public class SchedPanel extends Panel implements ActionListener {

	private Appointment appt;

	private Button schedule = new Button(CalResource.getString("Schedule"));

	private Button close = new Button(CalResource.getString("Close"));

	private Label status = new Label();

	/** The data type is the attachment the appointment comes from; it is not needed here. */
	public SchedPanel(Appointment appt, DtDataType type) {
		this.appt = appt;
		setLayout(new BorderLayout());
		add("Center", CalSchedApptDialog.describe(new Appointment[] { appt }));
		Panel south = new Panel(new GridLayout(2, 1));
		Panel buttons = new Panel(new FlowLayout());
		buttons.add(schedule);
		buttons.add(close);
		south.add(status);
		south.add(buttons);
		add("South", south);
		schedule.addActionListener(this);
		close.addActionListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == schedule) {
			try {
				AppointmentScheduler.addToCalendar(new Appointment[] { appt });
				status.setText(CalResource.getString("Scheduled."));
			} catch (CalendarException ce) {
				status.setText(ce.getMessage());
			}
		} else {
			for (Component c = getParent(); c != null; c = c.getParent()) {
				if (c instanceof Window) {
					c.setVisible(false);
					break;
				}
			}
		}
	}
}
