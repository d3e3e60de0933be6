package sunw.jdt.mail.applet;

import static org.junit.jupiter.api.Assertions.*;
import static sunw.jdt.mail.applet.MailViewHarness.*;
import static sunw.jdt.mail.ui.ComposeKit.*;

import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import sunw.jdt.dex.dialog.NameViewDialog;
import sunw.jdt.mail.ui.AddressPanel;
import sunw.jdt.mail.ui.AliasDialog;
import sunw.jdt.mail.ui.MailResource;

/** Alias Bob from the mail window's address list opens a compose window To Bob; Carol, found in the
    address book from the compose window's list, goes to Cc; the send expands Bob. */
class AddressListJobTest {

    @Test
    void aliasAndDirectoryFillToAndCc() throws Exception {
        System.setProperty("jdt.dex.people", Files.writeString(Files.createTempFile("people", ""),
            "GIVEN_NAME: Carol\nSURNAME: Doe\nEMAIL: carol@localhost\n").toString());
        start();
        Files.writeString(home.resolve(".jdt/props/mail.alias"), "Bob=bob@localhost\n");
        MailResource.openAliasFile(); // as saved in an earlier session
        click(view.getToolbar(), "address");
        waitFor(() -> window(AliasDialog.class) != null, 5000);
        AliasDialog ad = window(AliasDialog.class);
        click(ad, "to");
        ComposeDialog cd = composeWindow();
        assertEquals("Bob", address(cd).getRecipientString(AddressPanel.TO));
        click(ad, "cancel");
        waitFor(() -> !ad.isShowing(), 5000);
        click(cd, "address");
        waitFor(() -> window(AliasDialog.class) != null, 5000);
        click(window(AliasDialog.class), "address");
        waitFor(() -> window(NameViewDialog.class) != null, 5000);
        click(window(NameViewDialog.class), "Cc:");
        waitFor(() -> "carol@localhost".equals(address(cd).getRecipientString(AddressPanel.CC)), 5000);
        address(cd).setSubject("team");
        click(cd, "send");
        assertTrue(mail.waitForIncomingEmail(10000, 1));
        assertEquals("[bob@localhost, carol@localhost]", Arrays.toString(mail.getReceivedMessages()[0].getAllRecipients()));
    }
}
