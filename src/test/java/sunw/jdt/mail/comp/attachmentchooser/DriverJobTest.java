package sunw.jdt.mail.comp.attachmentchooser;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static sunw.jdt.mail.applet.MailViewHarness.find;
import static sunw.jdt.mail.applet.MailViewHarness.waitFor;
import static sunw.jdt.mail.applet.MailViewHarness.window;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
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

/** The driver's "FileChooserDialog LOAD" button; the file typed and confirmed with Enter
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

    /** New Folder makes the folder in the directory shown, also after a first new folder moved
        the chooser into that one. */
    @Test
    void secondNewFolderGoesIntoTheDirectoryShown(@TempDir Path dir) throws Exception {
        String home = System.getProperty("user.home");
        System.setProperty("user.home", dir.toString()); // where a new chooser starts
        FileChooser chooser = new FileChooser(FileChooserDialog.LOAD);
        System.setProperty("user.home", home);
        newFolder(chooser, "one");
        newFolder(chooser, "two");
        assertTrue(Files.isDirectory(dir.resolve("one").resolve("two")));
    }

    /** Clicks the chooser's New Folder button and creates name in the dialog it shows. */
    static void newFolder(Container c, String name) throws Exception {
        Button b = newFolderButton(c);
        EventQueue.invokeAndWait(() -> b.dispatchEvent(
            new ActionEvent(b, ActionEvent.ACTION_PERFORMED, "newDirBtn")));
        waitFor(() -> window(NewFolderDialog.class) != null, 10000);
        NewFolderDialog d = window(NewFolderDialog.class);
        EventQueue.invokeAndWait(() -> {
            d.folderName.setText(name);
            d.confirm();
        });
    }

    static Button newFolderButton(Container c) {
        for (Component k : c.getComponents()) {
            if (k instanceof Button && "newDirBtn".equals(((Button) k).getActionCommand()))
                return (Button) k;
            if (k instanceof Container && newFolderButton((Container) k) != null)
                return newFolderButton((Container) k);
        }
        return null;
    }
}
