package sunw.jdt.mail.applet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static sunw.jdt.mail.applet.MailViewHarness.waitFor;
import static sunw.jdt.mail.applet.MailViewHarness.window;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Delete moves the selected message to the trash folder "deleted", with the trash notice once. */
class DeleteJobTest {

    @Test
    void deleteKeepsCopyInTrashAndShowsNotice() throws Exception {
	MailWindow.start(new String[] {"one", "two"});
	String gone = MailWindow.selected();
	MailWindow.click("delete");
	waitFor(() -> MailWindow.list().getHeaderCount() == 1, 10000);
	waitFor(() -> window(TrashNotice.class) != null, 10000);
	waitFor(() -> MailWindow.folder("deleted") != null
	    && MailWindow.subjects("deleted").equals(List.of(gone)), 10000);
	assertEquals(1, MailWindow.folder("INBOX").getNonDeletedMessages().size());
    }
}
