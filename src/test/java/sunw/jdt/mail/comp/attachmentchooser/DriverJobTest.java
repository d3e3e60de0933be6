package sunw.jdt.mail.comp.attachmentchooser;

import static sunw.jdt.mail.applet.MailViewHarness.find;
import static sunw.jdt.mail.applet.MailViewHarness.waitFor;
import static sunw.jdt.mail.applet.MailViewHarness.window;

import java.awt.Button;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J31: the driver's "FileChooserDialog LOAD" button; the file typed and confirmed with Enter
    is printed on standard output. */
class DriverJobTest {

    @Test
    void loadPrintsTheChosenFile(@TempDir Path dir) throws Exception {
        Path file = Files.writeString(dir.resolve("note.txt"), "x");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        driver.main(new String[0]);
        for (Component b : ((java.awt.Container) driver.f.getComponent(0)).getComponents())
            if ("FileChooserDialog LOAD".equals(((Button) b).getLabel()))
                EventQueue.invokeLater(() -> b.dispatchEvent(
                    new ActionEvent(b, ActionEvent.ACTION_PERFORMED, "")));
        waitFor(() -> window(FileChooserDialog.class) != null, 10000);

        TextField field = find(window(FileChooserDialog.class), TextField.class);
        EventQueue.invokeAndWait(() -> {
            field.setText(file.toString());
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        });
        waitFor(() -> out.toString().contains("driver basic-based FILE selection: " + file), 5000);
    }
}
