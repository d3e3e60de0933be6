/*
 * Checks tab switching in TabbedFolder through mouse releases. A release over the second tab
 * selects it and reports a SELECT event. With deselect notification on, the switch waits for
 * proceedAfterDeselect and reports DESELECT before SELECT. Events are recorded as "id:name"
 * strings.
 */
package sunw.jdt.mail.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The properties dialog's tab cards: TabbedFolder flips on a release over another tab. */
class TabbedFolderFlipTest {

    TabbedFolder tabs = new TabbedFolder(new Component[] {new Panel(), new Panel()},
                                         new String[] {"General", "Compose"});
    List<String> events = new ArrayList<>();

    @BeforeEach
    void setUp() {
        new Panel().add(tabs);                  // events fire only with a parent
        // A size lays the tabs out, so that points along the top row fall on them.
        tabs.setSize(300, 200);
        tabs.addTabbedFolderListener(e -> events.add(e.getID() + ":" + e.getFolderName()));
    }

    private void releaseOnSecondTab() {
        int x = 0;
        // Scans rightwards along y = 5 for the first point where cardWouldFlip is true, which is
        // taken to be on the second tab.
        while (!tabs.cardWouldFlip(x, 5))
            x++;
        tabs.dispatchEvent(new MouseEvent(tabs, MouseEvent.MOUSE_RELEASED, 0, 0, x, 5, 1, false));
    }

    @Test
    void releaseOnTabFlipsAndSelects() {
        releaseOnSecondTab();
        assertEquals("Compose", tabs.getSelectedCardName());
        assertEquals(List.of(TabbedFolderEvent.SELECT + ":Compose"), events);
        // The first card is hidden once the second is shown.
        assertEquals(false, tabs.getCards()[0].isVisible());
    }

    @Test
    void notifyOnDeselectHoldsTheFlipUntilProceed() {
        tabs.setNotifyOnDeselect(true);
        releaseOnSecondTab();
        // The release only sent DESELECT; the first card stays selected until proceedAfterDeselect
        // is called.
        assertEquals(0, tabs.getSelectedCardIndex());
        tabs.proceedAfterDeselect();
        assertEquals(1, tabs.getSelectedCardIndex());
        assertEquals(List.of(TabbedFolderEvent.DESELECT + ":General",
                             TabbedFolderEvent.SELECT + ":Compose"), events);
    }
}
