package sunw.jdt.mail.applet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static sunw.jdt.mail.applet.MailViewHarness.find;
import static sunw.jdt.mail.applet.MailViewHarness.waitFor;
import static sunw.jdt.mail.applet.MailViewHarness.window;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.util.List;

import org.junit.jupiter.api.Test;

import sunw.jdt.mail.applet.display.FolderManagementDialog;
import sunw.jdt.mail.applet.display.awt.AWTSaveMenu;
import sunw.jdt.mail.comp.store.StoreView;
import sunw.jdt.mail.comp.util.FolderSelection;
import sunw.jdt.mail.comp.util.SelectionEvent;
import sunw.jdt.mail.comp.util.SelectionListener;
import sunw.jdt.util.ui.ImageTextButton;

/** The save menu's "Other folders..." moves a message to work, which then is a recent
    folder of the menu that takes the next one; "New folder..." makes a folder. */
class MoveJobTest {

    @Test
    void saveMenuMovesMessagesAndMakesFolder() throws Exception {
	MailWindow.start(new String[] {"one", "two"});
	String moved = MailWindow.selected();
	MailWindow.click("save");
	AWTSaveMenu menu = (AWTSaveMenu) MailWindow.controller().saveMenu;
	int n = menu.getItemCount();
	pick(menu, n - 1); // Other folders...
	waitFor(() -> window(FolderManagementDialog.class) != null, 10000);
	FolderManagementDialog d = window(FolderManagementDialog.class);
	StoreView tree = find(d, StoreView.class);
	// the user clicks work in the dialog's tree, then its Save button
	EventQueue.invokeAndWait(() -> ((SelectionListener) tree.getParent()).selectionChanged(
	    new SelectionEvent(tree, new FolderSelection(new sunw.jdt.mail.Folder[] {
		MailWindow.programFolder("work") }, 0))));
	ImageTextButton save = (ImageTextButton) find(d, ImageTextButton.class).getParent().getComponent(1);
	MailWindow.press(save);
	waitFor(() -> MailWindow.subjects("work").equals(List.of(moved)), 10000);
	waitFor(() -> MailWindow.list().getHeaderCount() == 1, 10000);
	assertEquals(n + 1, menu.getItemCount());
	assertTrue(menu.getItem(1).getLabel().contains("work"), menu.getItem(1).getLabel());

	MailWindow.click("save");
	pick(menu, menu.getItemCount() - 2); // New folder...
	waitFor(() -> MailWindow.dialog("mailview.new_folder.title") != null, 10000);
	MailWindow.type(MailWindow.dialog("mailview.new_folder.title"), "archive");
	// INBOX holds folders on this server, so the new folder goes under it
	waitFor(() -> MailWindow.folder("INBOX.archive") != null, 10000);

	// work, now a recent folder of the menu, takes the other message too
	MailWindow.click("save");
	pick(menu, 1);
	waitFor(() -> MailWindow.subjects("work").size() == 2 && MailWindow.list().getHeaderCount() == 0, 10000);
    }

    private static void pick(AWTSaveMenu menu, int i) throws Exception {
	EventQueue.invokeAndWait(() -> menu.actionPerformed(
	    new ActionEvent(menu.getItem(i), ActionEvent.ACTION_PERFORMED, "")));
    }
}
