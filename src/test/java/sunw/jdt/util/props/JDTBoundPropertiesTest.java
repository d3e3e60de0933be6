/*
 * Checks that a "mail" property set kept in a temporary folder reports user changes, writes only
 * the user's values to mail.props, and on a fresh load returns the saved user value while shipped
 * defaults still answer.
 */
package sunw.jdt.util.props;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.Vector;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JDTBoundPropertiesTest {
    @TempDir File dir;

    @Test
    void userValuesWinOverDefaultsAndSurviveReload() throws Exception {
	// As MailResource.createJDTProperties(name, local_path) builds the "mail" set.
	JDTBoundProperties p = new JDTBoundProperties("mail", dir.getPath(), null);
	p.load(true);
	assertEquals("10", p.get("mailview.trash.retain"));	// shipped default, in the table
	final Vector heard = new Vector();
	p.addJDTPropertyChangeListener(e -> {
	    for (java.util.Enumeration k = e.getChangedProperties(); k.hasMoreElements(); )
		heard.addElement(k.nextElement());
	});
	p.userPut("mailview.trash.retain", "3");
	p.userPut("mailview.trash.retain", "4");
	p.userSave();
	// Two puts of the same key before userSave must reach the listener as one changed name, not
	// two.
	assertEquals(1, heard.size());

	Properties file = new Properties();
	file.load(new FileInputStream(new File(dir, "mail.props")));
	assertEquals(1, file.size());	// only the user's value is written

	// A second instance over the same folder shows that the value came from mail.props and not
	// from p's memory.
	JDTBoundProperties q = new JDTBoundProperties("mail", dir.getPath(), null);
	q.load(true);
	assertEquals("4", q.get("mailview.trash.retain"));
	assertEquals("false", q.get("mailview.compose.restore"));
	assertTrue(q.getProperty("jdt.base").endsWith("/"));
    }
}
