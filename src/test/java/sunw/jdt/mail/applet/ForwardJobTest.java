package sunw.jdt.mail.applet;

import static org.junit.jupiter.api.Assertions.*;
import static sunw.jdt.mail.applet.MailViewHarness.*;
import static sunw.jdt.mail.ui.ComposeKit.*;

import java.awt.TextArea;

import org.junit.jupiter.api.Test;

import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import sunw.jdt.mail.MemoryDataSource;
import sunw.jdt.mail.MessageEdit;
import sunw.jdt.mail.internet.InternetMessage;
import sunw.jdt.mail.ui.AttachmentIcon;

/** Forward Bob's message with a GIF part; then send it on. */
class ForwardJobTest {

    @Test
    void forwardQuotesTextAndCarriesAttachment() throws Exception {
        start("mailview.checknewmail.interval=1");
        MimeMessage m = new MimeMessage(mail.getSmtp().createSession());
        m.setFrom("bob@localhost");
        m.setRecipients(jakarta.mail.Message.RecipientType.TO, ADDRESS);
        m.setSubject("picture");
        MimeBodyPart text = new MimeBodyPart(), gif = new MimeBodyPart();
        text.setText("see the picture");
        gif.setContent(new byte[] {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, 0, 0, 0, ';'}, "image/gif");
        gif.setFileName("dot.gif");
        m.setContent(new MimeMultipart(text, gif));
        mail.getUserManager().getUser(USER).deliver(m);
        waitShown("picture");
        click(view.getToolbar(), "forward");
        ComposeDialog cd = composeWindow();
        assertEquals("Forward", cd.getTitle());
        assertTrue(text(cd).getText().contains("------------- Begin Forwarded Message -------------"));
        assertTrue(text(cd).getText().contains("see the picture"));
        assertNotNull(find(cd, AttachmentIcon.class));
        cd.setRecipient(ComposeDialog.TO_RECIPIENTS, new sunw.jdt.mail.Address(ADDRESS));
        click(cd, "send");
        assertTrue(mail.waitForIncomingEmail(10000, 1));
        MimeMultipart got = (MimeMultipart) mail.getReceivedMessages()[0].getContent();
        assertEquals(2, got.getCount());
        assertTrue(got.getBodyPart(1).isMimeType("image/gif"));
    }

    /** A message without a From header is forwarded too, with an empty From line. */
    @Test
    void forwardOfMessageWithoutFrom() throws Exception {
        InternetMessage m = new InternetMessage();
        m.setDataSource(new MemoryDataSource("Subject: no sender\n\nnobody wrote this\n".getBytes()));
        MessageEdit edit = new MessageEdit();
        edit.forward(m);
        assertTrue(find(edit, TextArea.class).getText().contains("From: \nTo: \nSubject: no sender\n\nnobody wrote this"));
    }
}
