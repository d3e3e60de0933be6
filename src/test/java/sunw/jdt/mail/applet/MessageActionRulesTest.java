package sunw.jdt.mail.applet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static sunw.jdt.mail.applet.MailViewHarness.find;
import static sunw.jdt.mail.applet.MailViewHarness.waitFor;
import static sunw.jdt.mail.applet.MailViewHarness.window;
import static sunw.jdt.mail.applet.MailWindow.dialog;
import static sunw.jdt.mail.applet.MailWindow.subjects;

import java.awt.Label;
import java.awt.PopupMenu;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import sunw.jdt.mail.ui.FindDialog;
import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.util.ui.ImageTextButton;

/** Rules under the message actions: the undelete stack, the trash notice once, what the tree's
    menu allows on INBOX, folder names, an empty find. */
class MessageActionRulesTest {

    @BeforeAll
    static void start() throws Exception {
	MailWindow.start(new String[] {"a", "b", "c"});
    }

    @Test
    void undeleteRestoresNewestFirstAndTrashNoticeShowsOnce() throws Exception {
	String first = MailWindow.selected();
	MailWindow.click("delete");
	waitFor(() -> window(TrashNotice.class) != null && MailWindow.list().getHeaderCount() == 2, 10000);
	window(TrashNotice.class).setVisible(false);
	waitFor(() -> MailWindow.selected() != null && !first.equals(MailWindow.selected()), 10000);
	String second = MailWindow.selected();
	MailWindow.click("delete");
	waitFor(() -> subjects("INBOX").size() == 1, 10000);
	Thread.sleep(500);
	assertNull(window(TrashNotice.class));
	assertTrue(Files.readString(MailViewHarness.home.resolve(".jdt/props/mail.props"))
	    .contains(TrashNotice.SEEN_PROPERTY_NAME + "=true"));
	MailWindow.click("undelete");
	waitFor(() -> subjects("INBOX").size() == 2, 10000);
	assertTrue(subjects("INBOX").contains(second) && !subjects("INBOX").contains(first));
	MailWindow.click("undelete");
	waitFor(() -> subjects("INBOX").size() == 3 && MailWindow.list().getHeaderCount() == 3, 10000);
    }

    @Test
    void inboxCannotBeRenamedOrDeleted() throws Exception {
	FolderTree.click("work"); // INBOX not shown
	waitFor(() -> "work".equals(MailWindow.shownFolder()), 10000);
	PopupMenu m = MailWindow.popup("Inbox");
	assertTrue(m.getItem(FolderCommandsJobTest.NEW).isEnabled());
	assertFalse(m.getItem(FolderCommandsJobTest.RENAME).isEnabled());
	assertFalse(m.getItem(FolderCommandsJobTest.DELETE).isEnabled());
	assertTrue(MailWindow.popup("work").getItem(FolderCommandsJobTest.NEW).isEnabled());
	FolderTree.click("Inbox");
	waitFor(() -> MailWindow.list().getHeaderCount() == 3, 10000);
    }

    @Test
    void folderNameWithPunctuationIsRefused() throws Exception {
	MailWindow.choose(MailWindow.popup("work"), FolderCommandsJobTest.NEW);
	waitFor(() -> dialog("mailview.new_folder.title") != null, 10000);
	MailWindow.type(dialog("mailview.new_folder.title"), "a.b");
	Label status = (Label) find(dialog("mailview.new_folder.title"), Label.class).getParent().getComponent(2);
	assertEquals(MailResource.getString("mailview.new_folder.error.invalidfolder", true), status.getText());
	assertEquals(List.of(), subjects("work"));
	assertEquals(null, MailWindow.folder("work.a.b"));
	dialog("mailview.new_folder.title").setVisible(false);
    }

    @Test
    void findWithoutWordsSaysSo() throws Exception {
	MailWindow.click("search");
	waitFor(() -> window(FindDialog.class) != null, 10000);
	MailWindow.press(find(window(FindDialog.class), ImageTextButton.class));
	waitFor(() -> find(window(FindDialog.class), Label.class) != null && hasLabel(window(FindDialog.class),
	    MailResource.getString("mailview.emptystring.message", true)), 10000);
	window(FindDialog.class).setVisible(false);
    }

    static boolean hasLabel(java.awt.Container c, String text) {
	for (java.awt.Component k : c.getComponents())
	    if (k instanceof Label && text.equals(((Label) k).getText())
		|| k instanceof java.awt.Container && hasLabel((java.awt.Container) k, text))
		return true;
	return false;
    }
}
