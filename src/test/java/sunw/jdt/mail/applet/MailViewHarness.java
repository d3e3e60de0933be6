package sunw.jdt.mail.applet;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import sunw.jdt.util.misc.JDTAppletFrame;

/**
 * Starts the program as a user does (MailViewApplication.main) against GreenMail in this JVM
 * (IMAP 127.0.0.1:143, SMTP 127.0.0.1:25, user alice/secret) with the run's user settings from
 * stubs/mail.props in a fresh home folder. Each test class runs in a JVM of its own (surefire
 * reuseForks false), so one start per class.
 */
public class MailViewHarness {

    public static final String USER = "alice", PASSWORD = "secret", ADDRESS = "alice@localhost";

    public static GreenMail mail;
    public static Path home;
    public static JDTAppletFrame frame;
    public static MailView view;

    /** Starts the mail server only, with alice, and a home folder holding the run's settings
        plus extra lines ("key=value"). */
    public static GreenMail startServer(String... extraSettings) throws Exception {
        mail = new GreenMail(new ServerSetup[] {
            new ServerSetup(143, "127.0.0.1", "imap"), new ServerSetup(25, "127.0.0.1", "smtp") });
        mail.start();
        mail.getImap().setClientSocketTimeout(3600 * 1000); // GreenMail drops idle ones after 30 s
        mail.setUser(ADDRESS, USER, PASSWORD);
        home = Files.createTempDirectory("mailview-home");
        System.setProperty("user.home", home.toString());
        Path props = home.resolve(".jdt/props/mail.props");
        Files.createDirectories(props.getParent());
        List<String> lines = new ArrayList<>(Files.readAllLines(Path.of("stubs/mail.props")));
        for (String s : extraSettings)
            lines.add(s);
        Files.write(props, lines);
        return mail;
    }

    /** startServer, then the program; waits until its mail window is built. The store list
        holds only alice's IMAP store with her password, so no login dialog is asked for. */
    public static MailView start(String... extraSettings) throws Exception {
        String[] s = new String[extraSettings.length + 1];
        s[0] = "mail.comp.store.group.local.stores=imap://" + USER + ":" + PASSWORD + "@127.0.0.1/";
        System.arraycopy(extraSettings, 0, s, 1, extraSettings.length);
        startServer(s);
        MailViewApplication.main(new String[0]);
        for (Frame f : Frame.getFrames())
            if (f instanceof JDTAppletFrame)
                frame = (JDTAppletFrame) f;
        view = find(frame, MailView.class);
        // the progress notice goes once the initializer has built the window and its controller
        waitFor(() -> view.getMessageView() != null && view.getToolbar() != null
                && view.progressNotice == null, 30000);
        return view;
    }

    /** Waits up to ms for cond; fails the test when it stays false. */
    public static void waitFor(BooleanSupplier cond, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("condition not met within " + ms + " ms");
            Thread.sleep(100);
        }
    }

    /** Waits until the file holds the text; the program writes it in pieces, so existing is not enough. */
    public static void waitForText(Path file, String text, long ms) throws InterruptedException {
        waitFor(() -> {
            try {
                return Files.readString(file).contains(text);
            } catch (java.io.IOException e) {
                return false;
            }
        }, ms);
    }

    /** The first component of type under c, depth first, or null. */
    public static <T> T find(Container c, Class<T> type) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k))
                return type.cast(k);
            if (k instanceof Container) {
                T t = find((Container) k, type);
                if (t != null)
                    return t;
            }
        }
        return null;
    }

    /** The first showing window of type, or null. */
    public static <T> T window(Class<T> type) {
        for (Window w : Window.getWindows())
            if (type.isInstance(w) && w.isShowing())
                return type.cast(w);
        return null;
    }
}
