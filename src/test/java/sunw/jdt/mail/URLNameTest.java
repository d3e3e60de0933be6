package sunw.jdt.mail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/** URLName: parsing, printing and equality as bookmarks and the message chooser use them. */
class URLNameTest {

    @Test
    void parsesAllPartsAndPrintsBack() {
        URLName u = new URLName("imap://joe:pw@mail.example:993/Lists/java");
        assertEquals("imap", u.getProtocol());
        assertEquals("joe", u.getUsername());
        assertEquals("pw", u.getPassword());
        assertEquals("mail.example", u.getHost());
        assertEquals(993, u.getPort());
        assertEquals("/Lists/java", u.getFile());
        assertEquals("imap://joe:pw@mail.example:993/Lists/java", u.toString());
    }

    @Test
    void storeUrlPlusFolderEqualsFolderUrl() {
        URLName store = new URLName("imap", "mail.example", -1, null, "joe", "secret");
        assertEquals("imap://joe:secret@mail.example", store.toString());
        URLName folder = new URLName("imap", "mail.example", -1, "/INBOX", "joe", null);
        URLName built = new URLName(store.toString() + "/INBOX");
        assertEquals(folder, built);
        assertEquals(folder.hashCode(), built.hashCode());
    }

    @Test
    void noHostKeepsAbsoluteFile() {
        URLName u = new URLName("unknown:///INBOX");
        assertNull(u.getHost());
        assertEquals(-1, u.getPort());
        assertEquals("/INBOX", u.getFile());
        assertEquals(u, new URLName(u.toString()));
    }
}
