/*
 * Background thread that schedules an appointment from a mail message. It shows a status line,
 * asks AppointmentScheduler to schedule and confirm against MailResource.frame and target, and
 * shows each returned dialog. If a CalendarException occurs, it clears the status and shows an
 * ExceptionNotice whose title and text come from resources chosen by the error code.
 */
package sunw.jdt.mail.applet;

import java.awt.Component;
import java.awt.Dialog;

import sunw.jdt.cal.csa.CalendarException;
import sunw.jdt.cal.ui.CalSchedApptDialog;
import sunw.jdt.cal.util.AppointmentScheduler;
import sunw.jdt.mail.Message;
import sunw.jdt.mail.ui.ExceptionNotice;
import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.util.ui.HelpListener;
import sunw.jdt.util.ui.ManagedDialog;

/**
 * A thread to schedule an appointment through Calendar Manager.  Any
 * CalendarException is reported to the user in an ExceptionNotice dialog.
 *
 * @see sunw.jdt.mail.ui.ExceptionNotice
 */
class scheduleAppointmentThread extends Thread
{
    private Message msg;
    private Component target;

    public scheduleAppointmentThread(Message msg, Component target)
    {
        // The fixed name makes this thread easy to find in thread dumps.
        super("HJV-MailView-scheduleAppointmentThread");

        this.msg = msg;
        this.target = target;
    }

    public void run()
    {
	try
	{
            MailResource.applet.showStatus(MailResource.getString(
                       "mailview.status.schedulingapt", true));

            AppointmentScheduler as = new AppointmentScheduler(msg);
            // The false argument and target go straight to scheduleAndConfirm. Each returned
            // dialog is set up and shown by popupDlgs.
            popupDlgs(as.scheduleAndConfirm(MailResource.frame, false, target));
            MailResource.applet.showStatus("");
	}
	catch (CalendarException e)
	{
            MailResource.applet.showStatus("");

            ManagedDialog dlg;
            String title = null;
            String message = null;
            // Unlisted error codes keep "default", so they use the generic schedule error
            // resources.
            String key = "default";

            // map the calendar error code to a resource key suffix
            switch (e.getErrorCode())
            {
                case 1:
                        key = "no_cal";
                        break;
                case 3:
                        key = "no_auth";
                        break;
                case 20:
                        key = "bad_time";
                        break;
                case 30:
                        key = "host";
                        break;
                case 28:
                        key = "parser";
                        break;
                case 31:
                        key = "rpc";
                        break;
                case 26:
                        key = "no_appts";
                        break;
                case 32:
                        key = "no_primary_cal";
                        break;
                default:
                        break;
            }
            if (key != null)
            {
                // For example, error code 3 gives key "no_auth", so the title comes from
                // "mailview.error.schedule.no_auth.title" and the text from
                // "mailview.error.schedule.no_auth.msg".
                String base = "mailview.error.schedule." + key;
                title = MailResource.getString(base + ".title", true);
                message = MailResource.getString(base + ".msg", true);
            }
            dlg = new ExceptionNotice(title, message);
            dlg.addDialogListener(MailResource.getDialogListener());
            dlg.show();
	}
    }

    /**
     * Dialogs are shown in array order. A dialog can be both a CalSchedApptDialog and a
     * ManagedDialog, and then it gets both setups.
     */
    private void popupDlgs(Dialog[] dlgs)
    {
        for (int i = 0; i < dlgs.length; i++)
        {
            // Wiring help needs target to implement HelpListener, or the cast throws
            // ClassCastException.
            if (dlgs[i] instanceof CalSchedApptDialog)
            {
                ((CalSchedApptDialog)dlgs[i]).setHelpURL(
                        MailResource.getURL("mailview.sched.help.url"));
                ((CalSchedApptDialog)dlgs[i]).addHelpListener((HelpListener)target);
            }
            if (dlgs[i] instanceof ManagedDialog)
            {
                ManagedDialog dlg = (ManagedDialog)dlgs[i];
                // Every ManagedDialog gets the shared dialog listener before it becomes visible.
                dlg.addDialogListener(MailResource.getDialogListener());
            }
            dlgs[i].setVisible(true);
        }
    }
}
