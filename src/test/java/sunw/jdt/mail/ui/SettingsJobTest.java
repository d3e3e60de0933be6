/*
 * Sets a signature and the always-add option in the properties dialog and confirms the dialog. It
 * then checks that the next compose window contains the signature and that properties loaded
 * afresh from storage hold both values.
 */
package sunw.jdt.mail.ui;

import static org.junit.jupiter.api.Assertions.*;
import static sunw.jdt.mail.applet.MailViewHarness.*;
import static sunw.jdt.mail.ui.ComposeKit.*;

import java.awt.EventQueue;
import java.awt.event.ItemEvent;

import org.junit.jupiter.api.Test;

import sunw.jdt.util.props.JDTBoundProperties;

/** A signature set in the properties dialog, to be always added, is in the next compose window and
    in the settings a restarted program reads. */
class SettingsJobTest {

    @Test
    void signatureSettingTakesEffectAndIsSaved() throws Exception {
        start();
        click(view.getToolbar(), "props");
        waitFor(() -> window(PropertiesDialog.class) != null, 5000);
        PropertiesDialog d = window(PropertiesDialog.class);
        PropComposePanel p = find(d, PropComposePanel.class);
        EventQueue.invokeAndWait(() -> {
            p.signatureTA.setText("-- Alice");
            p.alwaysSigCB.setState(true);
            // Checkbox.setState fires no ItemEvent, so the event is dispatched for the panel to
            // register the change.
            p.alwaysSigCB.dispatchEvent(new ItemEvent(p.alwaysSigCB, ItemEvent.ITEM_STATE_CHANGED, p.alwaysSigCB, ItemEvent.SELECTED));
        });
        // The dialog is confirmed only once the panel reports itself changed, so the confirmation
        // works on the new values.
        waitFor(() -> p.isDirty(), 5000);
        EventQueue.invokeAndWait(d::confirm);
        click(view.getToolbar(), "compose");
        assertTrue(text(composeWindow()).getText().contains("-- Alice"));
        // A new properties object for "mail" stands in for a restarted program: its values must
        // come from what was saved, not from the running program's memory.
        JDTBoundProperties restarted = new JDTBoundProperties("mail");
        restarted.load(true);
        assertEquals("-- Alice", restarted.getProperty("mailview.compose.signature"));
        assertEquals("true", restarted.getProperty("mailview.compose.alwaysAddSignature"));
    }
}
