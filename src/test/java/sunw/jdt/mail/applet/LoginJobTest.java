package sunw.jdt.mail.applet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static sunw.jdt.mail.applet.MailViewHarness.*;

import java.awt.EventQueue;
import java.awt.Window;
import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;

import sunw.jdt.mail.ui.Login;
import sunw.jdt.util.ui.MultiColumnList;
import sunw.jdt.util.ui.Notice;
import sunw.jot.Browser;

/**
 * The store without a password in its URL asks for it; a wrong password brings the failure
 * notice and the dialog again; the right one opens the INBOX. A lost server brings the
 * reconnect notice, whose button reconnects once the server is back.
 */
class LoginJobTest {

    static Notice notice(String title) {
        for (Window w : Window.getWindows())
            if (w instanceof Notice && w.isShowing() && ((Notice) w).getTitle().endsWith(title))
                return (Notice) w;
        return null;
    }

    @Test
    void wrongPasswordAsksAgainRightOneOpensInboxLostServerReconnects() throws Exception {
        startServer("mail.comp.store.group.local.stores=imap://alice@127.0.0.1/",
                    "mailview.checknewmail.interval=1");
        MailViewApplication.main(new String[0]);
        waitFor(() -> window(Login.class) != null, 30000);
        Login login = window(Login.class);
        assertEquals("127.0.0.1", login.getHostName());
        assertEquals(USER, login.getUserName());

        login.setPassword("wrong");
        EventQueue.invokeLater(login::confirm);
        waitFor(() -> notice("Unable to Login to Mail") != null, 10000);
        waitFor(login::isShowing, 5000);

        login.setPassword(PASSWORD);
        EventQueue.invokeLater(login::confirm);
        Browser.Selector tree = find(frameOf(), Browser.class).getSelector();
        waitFor(() -> tree.getSelected() != null && "Inbox".equals(tree.getSelected().getString()), 20000);
        // the INBOX view task ends by dismissing any reconnect notice, so the server goes only after it
        MailView view = find(frameOf(), MailView.class);
        waitFor(() -> view.getMessageChooser().getFolderSelection().getCurrentFolder() != null
            && folderTasksIdle(), 20000);

        mail.stop();
        waitFor(() -> notice("Mail Service Lost") != null, 20000);
        GreenMail back = startServer();
        GreenMailUtil.sendTextEmail(ADDRESS, "bob@localhost", "after", "back again", back.getSmtp().getServerSetup());
        EventQueue.invokeLater(notice("Mail Service Lost")::confirm);
        MultiColumnList list = find(frameOf(), MultiColumnList.class);
        waitFor(() -> list.getNumRows() == 1 && list.getRow(0).toString().contains("after"), 20000);
    }

    /** The folder task thread waits for work and runs no task. */
    static boolean folderTasksIdle() {
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
            if (t.getKey().getName().equals("HJV-MailView-FolderTaskController"))
                return t.getKey().getState() == Thread.State.WAITING && Arrays.stream(t.getValue())
                    .noneMatch(f -> f.getClassName().endsWith(".FolderTaskController"));
        return false;
    }

    static java.awt.Frame frameOf() {
        for (java.awt.Frame f : java.awt.Frame.getFrames())
            if (f instanceof sunw.jdt.util.misc.JDTAppletFrame)
                return f;
        return null;
    }
}
