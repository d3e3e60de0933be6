package sunw.jdt.mail.applet;

import static sunw.jdt.mail.applet.BrowseAndReadJobTest.select;
import static sunw.jdt.mail.applet.MailViewHarness.*;
import static sunw.jdt.mail.applet.OpenWindowJobTest.press;

import java.awt.EventQueue;
import java.util.Date;

import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.imap.ImapHostManager;
import com.icegreen.greenmail.store.MailFolder;
import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMailUtil;

import jakarta.mail.Flags;
import sunw.jdt.util.ui.MultiColumnList;

/**
 * A folder left with a deleted message is closed (and so expunged) after the close delay;
 * ending the applet collects the trash, leaving a collection notice in it.
 */
class TrashCollectionJobTest {

    @Test
    void leftFolderIsExpungedAndEndingLeavesACollectionNoticeInTheTrash() throws Exception {
        startServer("mail.comp.store.group.local.stores=imap://alice:secret@127.0.0.1/",
                    "mailview.folder.close.delay=1");
        GreenMailUser alice = mail.getUserManager().getUserByEmail(ADDRESS);
        ImapHostManager host = mail.getManagers().getImapHostManager();
        MailFolder work = host.createMailbox(alice, "work");
        for (String s : new String[] {"old", "other"})
            work.appendMessage(GreenMailUtil.newMimeMessage(
                "From: bob@localhost\r\nSubject: " + s + "\r\n\r\nbody\r\n"), new Flags(), new Date());
        host.createMailbox(alice, "deleted");
        BrowseAndReadJobTest.launch();
        MultiColumnList list = BrowseAndReadJobTest.list;

        select("work");
        waitFor(() -> list.getNumRows() == 2 && view.getMessageView().getMessage() != null, 10000);
        press("delete");
        waitFor(() -> list.getNumRows() == 1, 10000);
        select("Inbox");
        waitFor(() -> host.getFolder(alice, "work").getMessageCount() == 1, 10000);

        EventQueue.invokeAndWait(() -> {
            view.stop();
            view.destroy();
        });
        waitFor(() -> {
            for (StoredMessage m : host.getFolder(alice, "deleted").getMessages())
                if (GreenMailUtil.getHeaders(m.getMimeMessage()).contains("Trash Collection Notice"))
                    return true;
            return false;
        }, 10000);
    }
}
