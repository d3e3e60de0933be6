package sunw.jdt.mail.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static sunw.jdt.mail.applet.MailViewHarness.ADDRESS;

import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;

import sunw.jdt.mail.Folder;
import sunw.jdt.mail.Store;
import sunw.jdt.mail.URLName;
import sunw.jdt.mail.applet.MailViewHarness;

/** The header list's fetcher fills each row with its own message's headers, also when an
    earlier batch filled one of the batch's rows meanwhile (after a folder change, a row showed
    the subject of the row above). */
class HeaderFetchTest {

    @Test
    void rowFilledMeanwhileLeavesTheOthersWithTheirOwnHeaders() throws Exception {
        GreenMail mail = MailViewHarness.startServer();
        String[] subjects = {"one", "two", "three"};
        for (String s : subjects)
            GreenMailUtil.sendTextEmail(ADDRESS, "bob@localhost", s, s, mail.getSmtp().getServerSetup());
        mail.waitForIncomingEmail(5000, 3);
        Store store = Store.getStore(new URLName("imap://alice@127.0.0.1/"));
        store.connect(0, null, "127.0.0.1", "alice", "secret");
        Folder inbox = store.getFolder("INBOX", false);
        inbox.open(Folder.READ_WRITE);
        HeaderList list = new HeaderList();
        list.setFolder(inbox);
        for (int i = 1; i <= 3; i++)
            list.addHeader(i, 0);
        HeaderList.FETCHER_EXIT_DELAY = 1;
        list.fetcher.nextFetch(new int[] {1, 2, 3}, 0, 2);    // posted while all three rows were empty
        // an earlier batch fills row 0 meanwhile
        list.loadHeader((HeaderItem) list.getRow(0), inbox.getEnvelopes(new int[] {1})[0]);
        list.fetcher.run();                                    // takes the batch, then idles out
        for (int i = 0; i < 3; i++) {
            HeaderItem row = (HeaderItem) list.getRow(i);
            assertEquals(subjects[i], String.valueOf(row.lastElement()));
        }
    }
}
