package sunw.jdt.mail.applet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static sunw.jdt.mail.applet.MailViewHarness.frame;
import static sunw.jdt.mail.applet.MailViewHarness.waitFor;
import static sunw.jdt.mail.applet.MailWindow.dialog;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import sunw.jdt.mail.comp.folder.display.awt.AWTURLButton;

/** A folder button shows its folder; the button of a folder that is gone gives the
    "outdated folder button" notice, whose OK removes the button. */
class BookmarkJobTest {

    @Test
    void goToBookmarkAndDropOutdatedOne() throws Exception {
	MailWindow.start(new String[] {"one"}, "mail.comp.folder.bookmarks=work|gone");
	waitFor(() -> buttons().size() == 2, 10000);
	MailWindow.press(buttons().get(0));
	waitFor(() -> "work".equals(MailWindow.shownFolder()), 10000);
	assertEquals(0, MailWindow.list().getHeaderCount());

	MailWindow.press(buttons().get(1));
	waitFor(() -> dialog("mailview.bookmarks.outdated.title") != null, 10000);
	MailWindow.ok(dialog("mailview.bookmarks.outdated.title"));
	waitFor(() -> buttons().size() == 1 && buttons().get(0).getURL().getFile().endsWith("work"), 10000);
    }

    /** The folder buttons shown, in order. */
    static List<AWTURLButton> buttons() {
	List<AWTURLButton> l = new ArrayList<>();
	Component c = MailViewHarness.find(frame, AWTURLButton.class);
	if (c != null)
	    for (Component k : c.getParent().getComponents())
		if (k instanceof AWTURLButton && k.isVisible())
		    l.add((AWTURLButton) k);
	return l;
    }
}
