package sunw.jdt.mail.applet;

import static org.junit.jupiter.api.Assertions.*;
import static sunw.jdt.mail.applet.MailViewHarness.*;
import static sunw.jdt.mail.ui.ComposeKit.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import sunw.jdt.mail.ui.AliasDialog;

/** "dex" saves the sender under his name, spaces made underscores, to the address list file. */
class SaveSenderJobTest {

    @Test
    void senderIsSavedToAliasFile() throws Exception {
        start("mailview.checknewmail.interval=1");
        bobWrites("Bob  Roe <bob@localhost>", "hello test", "hi");
        click(view.getToolbar(), "dex");
        waitFor(() -> window(AliasDialog.class) != null, 5000);
        Path alias = home.resolve(".jdt/props/mail.alias");
        waitForText(alias, "Bob_Roe=bob@localhost", 5000);
    }
}
