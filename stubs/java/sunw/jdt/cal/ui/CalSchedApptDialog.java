/*
 * Stand-in for the calendar's (CalendarView's) confirmation of scheduled appointments, part of a
 * small working replacement of the calendar sunw.jdt.cal.
 */
package sunw.jdt.cal.ui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Date;
import java.util.Vector;

import sunw.jdt.cal.csa.Appointment;
import sunw.jdt.cal.util.CalFormat;
import sunw.jdt.cal.util.CalResource;
import sunw.jdt.util.ui.HelpEvent;
import sunw.jdt.util.ui.HelpListener;
import sunw.jdt.util.ui.ManagedDialog;

/**
 * Tells the user which appointments were added to the calendar; OK closes it, Help asks the help
 * listeners to show the help URL.
 */
public class CalSchedApptDialog extends ManagedDialog implements ActionListener {

	private Button ok = new Button(CalResource.getString("OK"));

	private Button help = new Button(CalResource.getString("Help"));

	private Vector helpListeners = new Vector();

	private URL helpURL;

	public CalSchedApptDialog(Frame owner, Appointment[] appts) {
		super(owner, CalResource.getString("Appointment Scheduled"), false);
		setLayout(new BorderLayout());
		add("North", new Label(CalResource.getString("Added to your calendar:")));
		add("Center", describe(appts));
		Panel buttons = new Panel(new FlowLayout());
		buttons.add(ok);
		buttons.add(help);
		add("South", buttons);
		ok.addActionListener(this);
		help.addActionListener(this);
		pack();
	}

	/**
	 * One line each for the date, the start and end time, the summary and the repeat of every
	 * appointment.
	 */
	static Panel describe(Appointment[] appts) {
		Panel p = new Panel(new GridLayout(0, 1));
		for (int i = 0; i < appts.length; i++) {
			Date start = appts[i].getStartDate();
			if (start != null) {
				p.add(new Label(CalFormat.getFullDateString(start)));
				String time = CalFormat.getShortTimeString(start);
				if (appts[i].getEndDate() != null)
					time += " - " + CalFormat.getShortTimeString(appts[i].getEndDate());
				p.add(new Label(time));
			}
			p.add(new Label(appts[i].getSummary()));
			p.add(new Label(CalResource.getString("Occurs ")
				+ appts[i].getRepeat().getTypeString()));
		}
		return p;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == ok) {
			hide();
		} else if (helpURL != null) {
			HelpEvent he = new HelpEvent(this, 2000, helpURL);
			for (int i = 0; i < helpListeners.size(); i++)
				((HelpListener) helpListeners.elementAt(i)).helpActionPerformed(he);
		}
	}

	public void setHelpURL(URL url) {
		helpURL = url;
	}

	/** A null listener is ignored. */
	public void addHelpListener(HelpListener l) {
		if (l != null)
			helpListeners.addElement(l);
	}
}
