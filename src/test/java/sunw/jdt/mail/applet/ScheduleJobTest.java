package sunw.jdt.mail.applet;

import static org.junit.jupiter.api.Assertions.*;
import static sunw.jdt.mail.applet.MailViewHarness.*;
import static sunw.jdt.mail.ui.ComposeKit.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import sunw.jdt.cal.ui.CalSchedApptDialog;
import sunw.jdt.mail.ui.ExceptionNotice;
import sunw.jdt.mail.ui.MailResource;

/** "cal" on a message without an appointment gives the notice; on one with it schedules it. */
class ScheduleJobTest {

    @Test
    void appointmentGoesIntoTheCalendar() throws Exception {
        start("mailview.checknewmail.interval=1");
        bobWrites("lunch?", "no appointment here");
        click(view.getToolbar(), "cal");
        waitFor(() -> window(ExceptionNotice.class) != null, 10000);
        assertTrue(window(ExceptionNotice.class).getTitle().endsWith(MailResource.getString("mailview.error.schedule.no_appts.title", true)));
        window(ExceptionNotice.class).setVisible(false);

        MimeMessage m = new MimeMessage(mail.getSmtp().createSession());
        m.setFrom("bob@localhost");
        m.setSubject("meeting");
        MimeBodyPart text = new MimeBodyPart(), appt = new MimeBodyPart();
        text.setText("Please come.");
        appt.setContent("X-Sun-AE-File\nStart: 2026-12-18 10:00\nEnd: 2026-12-18 11:00\nSummary: Team meeting\n",
            "application/x-sun-ae-file");
        m.setContent(new MimeMultipart(text, appt));
        mail.getUserManager().getUser(USER).deliver(m);
        waitFor(() -> view.getMessageChooser().getCurrentFolderView().getHeaderCount() == 2, 10000);
        click(view.getToolbar(), "next");
        waitShown("meeting");
        click(view.getToolbar(), "cal");
        waitFor(() -> window(CalSchedApptDialog.class) != null, 10000);
        Path cal = home.resolve(".jdt/calendar");
        waitForText(cal, "Summary: Team meeting", 5000);
    }
}
