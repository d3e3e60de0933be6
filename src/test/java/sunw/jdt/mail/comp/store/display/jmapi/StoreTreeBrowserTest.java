/*
 * Drives the folder tree of a JMAPIStoreDisplay through its Browser component. Store groups are
 * added to the StoreGroup behind the top node, and the browser is painted into an offscreen image
 * so its nodes get locations. Mouse presses and releases are then dispatched at those locations. A
 * selection listener records the current group's name for each selection event, so the tests check
 * both node state and the order of events. Each test gets fresh fields, since JUnit makes a new
 * instance per test.
 */
package sunw.jdt.mail.comp.store.display.jmapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import sunw.jdt.mail.comp.store.StoreGroup;
import sunw.jdt.mail.comp.store.StoreGroupSelection;
import sunw.jdt.mail.comp.store.display.util.StoreGroupNodeBody;
import sunw.jot.Browser;
import sunw.jot.BrowserNode;

/** The folder pane: JMAPIStoreDisplay's nodes shown and clicked in its sunw.jot Browser. */
class StoreTreeBrowserTest {

    JMAPIStoreDisplay display = new JMAPIStoreDisplay();
    Browser browser = (Browser) display.getComponent();
    JMAPIStoreGroupNode top = (JMAPIStoreGroupNode) display.getTopNode();
    StoreGroup root = ((StoreGroupNodeBody) top.getNodeBody()).getStoreGroup();
    List<String> selected = new ArrayList<>();

    @BeforeEach
    void setUp() {
        browser.setSize(300, 200);
        // Records null when a selection has no current group; the second test expects such an
        // entry between two names.
        display.addSelectionListener(e -> {
            StoreGroup g = ((StoreGroupSelection) e.getSelection()).getCurrentStoreGroup();
            selected.add(g == null ? null : g.getName());
        });
    }

    private void paint() {
        browser.paint(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB).getGraphics());
    }

    private void click(int x, int y) {
        browser.dispatchEvent(new MouseEvent(browser, MouseEvent.MOUSE_PRESSED, 0,
                MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
        browser.dispatchEvent(new MouseEvent(browser, MouseEvent.MOUSE_RELEASED, 0,
                0, x, y, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    void controlClickShowsSortedIndentedChildrenAndLabelClickSelects() {
        root.addStoreGroup(new StoreGroup("beta"));
        root.addStoreGroup(new StoreGroup("Alpha"));
        // Painting lays the nodes out first; getLocation and lineY are read only after it.
        paint();
        Point p = top.getLocation();
        // Two pixels in from the top node's left edge hits the expand control, not the label.
        click(p.x + 2, top.lineY());
        assertTrue(top.isExpanded());

        paint();
        // The children were added as beta then Alpha and come back as Alpha then beta, so they are
        // shown sorted.
        BrowserNode first = (BrowserNode) top.nodeAt(0), second = (BrowserNode) top.nodeAt(1);
        assertEquals("Alpha", first.getString());
        assertEquals("beta", second.getString());
        assertTrue(first.getLocation().x > p.x);
        assertTrue(p.y < first.getLocation().y && first.getLocation().y < second.getLocation().y);

        Point q = second.getLocation();
        // Two pixels in from the right end of the second node hits its label, which selects it
        // rather than expanding it.
        click(q.x + second.getSize().width - 2, second.lineY());
        assertTrue(second.isSelected());
        assertEquals(List.of("beta"), selected);
    }

    @Test
    void openSelectsThePathEndAndDeselectsTheFormerNode() {
        StoreGroup sub = new StoreGroup("sub");
        sub.addStoreGroup(new StoreGroup("leaf"));
        root.addStoreGroup(sub);
        display.open(new Object[] {root, sub});
        JMAPIStoreGroupNode subNode = (JMAPIStoreGroupNode) top.nodeAt(0);
        display.open(new Object[] {root, sub, sub.getItems().nextElement()});

        assertFalse(subNode.isSelected());
        assertTrue(((BrowserNode) subNode.nodeAt(0)).isSelected());
        assertEquals(java.util.Arrays.asList("sub", null, "leaf"), selected);
    }
}
