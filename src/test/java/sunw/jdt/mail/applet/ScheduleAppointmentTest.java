package sunw.jdt.mail.applet;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Label;
import java.awt.Panel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sunw.jdt.cal.ui.CalSchedApptDialog;
import sunw.jdt.mail.DtDataType;
import sunw.jdt.mail.DtDataTypeFactory;
import sunw.jdt.mail.MemoryDataSource;
import sunw.jdt.mail.Message;
import sunw.jdt.mail.internet.MimeMessage;
import sunw.jdt.mail.ui.ExceptionNotice;
import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.util.ui.DialogEvent;
import sunw.jdt.util.ui.HelpEvent;
import sunw.jdt.util.ui.HelpListener;

/** J13: the "cal" button's thread schedules a message's appointment or reports why not. */
class ScheduleAppointmentTest {

	@TempDir
	Path dir;

	private final Vector<Dialog> shown = new Vector<>();

	/** The main view the thread gets as help target. */
	static class View extends Panel implements HelpListener {
		public void helpActionPerformed(HelpEvent e) {
		}
	}

	@BeforeEach
	void setUp() {
		System.setProperty("jdt.cal.file", dir.resolve("calendar").toString());
		MailResource.applet = new Applet() {
			public void showStatus(String s) {
			}
		};
		MailResource.setDialogListener(e -> {
			if (e.getID() == DialogEvent.DIALOG_SHOWN)
				shown.add((Dialog) e.getSource());
		});
	}

	@AfterEach
	void tearDown() {
		MailResource.applet = null;
		MailResource.setDialogListener(null);
		System.clearProperty("jdt.cal.file");
	}

	private Dialog schedule(Message msg) throws Exception {
		Thread t = new scheduleAppointmentThread(msg, new View());
		t.start();
		t.join(20000);
		Dialog d = shown.firstElement();
		d.setVisible(false);
		return d;
	}

	@Test
	void appointmentPartIsScheduled() throws Exception {
		Message msg = new MimeMessage();
		msg.addPart("Please come.", 0);
		DtDataType appt = DtDataTypeFactory.getDtDataType("application/x-sun-ae-file");
		appt.setDataSource(new MemoryDataSource(("X-Sun-AE-File\nStart: 2026-12-18 10:00\n"
			+ "End: 2026-12-18 11:00\nSummary: Team meeting\nRepeat: Weekly\n").getBytes()));
		msg.addPart(appt);
		assertTrue(schedule(msg) instanceof CalSchedApptDialog);
		String cal = Files.readString(dir.resolve("calendar"));
		assertTrue(cal.contains("Summary: Team meeting") && cal.contains("Start: 2026-12-18 10:00"), cal);
	}

	@Test
	void messageWithoutAppointmentGivesNoAppointmentsNotice() throws Exception {
		Message msg = new MimeMessage();
		msg.addPart("No appointment here.", 0);
		Dialog d = schedule(msg);
		assertTrue(d instanceof ExceptionNotice);
		assertTrue(hasLabel(d, MailResource.getString("mailview.error.schedule.no_appts.title", true)));
		assertFalse(Files.exists(dir.resolve("calendar")));
	}

	private static boolean hasLabel(Container c, String text) {
		for (Component k : c.getComponents()) {
			if (k instanceof Label && text.equals(((Label) k).getText()))
				return true;
			if (k instanceof Container && hasLabel((Container) k, text))
				return true;
		}
		return false;
	}
}
