/*
 * Builds the header block of a mail message view, either as an HTML table (genHeader) or as plain
 * text lines (genHeaderForPrinting), with startTag and endTag supplying the page wrapper. The
 * first constructor loads the label strings into static fields through MailResource. Each address
 * field goes through parseLine, which fills the shared names array, and then through layoutLine or
 * layoutLineForPrinting, which read that array and append to the shared html buffer, so each parse
 * must come directly before its layout call. Extra headers named in the colon-separated
 * mailview.viewer.headers property are looked up on the envelope and appended after the standard
 * fields.
 */
package sunw.jdt.mail.util;

import java.util.StringTokenizer;

import sunw.jdt.mail.Address;
import sunw.jdt.mail.Envelope;
import sunw.jdt.mail.ui.HtmlInputStream;
import sunw.jdt.mail.ui.MailResource;

/**
 * Generates the HTML for headers
 *
 */
public class HtmlProducer {
    /**
     * Each HTML row is this opening cell holding the label, then TABLE_ROW_MID opening the bold
     * value cell, then TABLE_ROW_END closing the row.
     */
    private static final String TABLE_ROW_START =
	"<TR ALIGN=top VALIGN=top> <TD ALIGN=left COLSPAN=26>";
    private static final String TABLE_ROW_MID = "</TD> <TD><B>";
    private static final String TABLE_ROW_END = "</B></TD> </TR>";

    /**
     * Labels shared by every instance and null until a constructor loads them; the _PLAIN variants
     * are used only by the printing path.
     */
    private static String DATE = null;
    private static String DATE_PLAIN = null;

    private static String FROM = null;
    private static String FROM_PLAIN = null;

    private static String TO = null;
    private static String TO_PLAIN = null;

    private static String CC = null;
    private static String CC_PLAIN = null;

    private static String SUBJECT = null;
    private static String SUBJECT_PLAIN = null;

    /**
     * Per-call working state: names is written by parseLine and read by the next layout call, and
     * html is the buffer that the current generator call returns.
     */
    String names[];
    StringBuffer html;
    Envelope env;

    /**
     * Create HtmlProducer object
     *
     * @param env	Envelope object
     */
    public HtmlProducer(Envelope env) {
	// sets label strings to be used every time
	this.env = env;
	// Each label is fetched only while it is still null, so later instances reuse the strings
	// loaded by the first one.
	if (DATE == null)
	    DATE = MailResource.getString("mailview.html.date", true);
	if (DATE_PLAIN == null)
	    DATE_PLAIN =
		MailResource.getString("mailview.html.date.plain", true);

	if (TO == null)
	    TO = MailResource.getString("mailview.html.to", true);
	if (TO_PLAIN == null)
	    TO_PLAIN =
		MailResource.getString("mailview.html.to.plain", true);

	if (FROM == null)
	    FROM = MailResource.getString("mailview.html.from", true);
	if (FROM_PLAIN == null)
	    FROM_PLAIN =
		MailResource.getString("mailview.html.from.plain", true);

	if (SUBJECT == null)
	    SUBJECT = MailResource.getString("mailview.html.subject", true);
	if (SUBJECT_PLAIN == null)
	    SUBJECT_PLAIN =
		MailResource.getString("mailview.html.subject.plain", true);

	if (CC == null)
	    CC = MailResource.getString("mailview.html.cc", true);
	if (CC_PLAIN == null)
	    CC_PLAIN =
		MailResource.getString("mailview.html.cc.plain", true);
    }


    /**
     * Create header string
     *
     * @return header string
     */
    public String startTag() {
	return new String("<HTML>\n<BODY BGCOLOR=#ffffff>\n");
    }

    /**
     * Generate header from given header content.
     *
     * @param date		date field
     * @param to		To field
     * @param from 		From field
     * @param cc		CC field
     * @param subject 		Subject field
     * @return 			Stringified header
     */
    public String genHeader(String date, Address[] to, Address[] from,
	    Address[] cc, String subject) {
	// A fresh buffer on each call keeps earlier output out of the returned string.
	html = new StringBuffer(100);
	html.append("<TABLE BORDERS=1>\n");
	if (date != null)
	    html.append(TABLE_ROW_START + DATE + TABLE_ROW_MID + escapeHtml(date) + TABLE_ROW_END);

	if (to != null) {
	    parseLine(to); // parses the headers
	    layoutLine(TO);
	}
	if (from != null) {
	    parseLine(from);
	    layoutLine(FROM);
	}
	if (cc != null) {
	    parseLine(cc);
	    layoutLine(CC);
	}
	// An empty subject adds no row here, whereas the printing variant still writes the label for
	// it.
	if (subject != null && subject.length() != 0) {
	    html.append(TABLE_ROW_START + SUBJECT + TABLE_ROW_MID);
	    html.append(HtmlInputStream.parseForHtml(subject));
	    html.append(TABLE_ROW_END);
	}
	// Add configured headers to view
	String headersToAdd = MailResource.getStringProp("mailview.viewer.headers", null);
	if (headersToAdd != null) {
	    // For example, "X-Mailer:Organization" yields two tokens; a header the envelope lacks
	    // returns null and is skipped, and an exception skips only that header. Several values of
	    // one header are appended back to back with no separator.
	    StringTokenizer st = new StringTokenizer(headersToAdd, ":");
	    while (st.hasMoreTokens()) {
		try {
		    String hdr = st.nextToken();
		    String vals[] = env.getHeaders(hdr);
		    if (vals != null) {
			html.append(TABLE_ROW_START + "<B>" + hdr + ":  " + "</B>" +
				TABLE_ROW_MID);
			for (int i=0; i<vals.length; i++)
			    html.append(HtmlInputStream.parseForHtml(vals[i]));
			html.append(TABLE_ROW_END);
		    }
		} catch (Exception e) {
		    // do nothing and continue
		}
	    }
	}
	html.append("</TABLE>\n");
	return html.toString();
    }

    /**
     * Method for creating plain text header
     *
     * @param date	Header date field
     * @param to	To: field
     * @param from	From: field
     * @param cc	CC: field
     * @param subject	Subject field
     * @return plain text header
     */
    public String genHeaderForPrinting(String date, Address[] to, Address[] from, Address[] cc, String subject) {
	// The printing path does no HTML escaping; every value is appended exactly as given.
	html = new StringBuffer(100);
	if (date != null) {
	    html.append(DATE_PLAIN);
	    html.append(date);
	    html.append("\n");
	}
	if (to != null) {
	    parseLine(to);
	    layoutLineForPrinting(TO_PLAIN);
	}
	if (from != null) {
	    parseLine(from);
	    layoutLineForPrinting(FROM_PLAIN);
	}
	if (cc != null) {
	    parseLine(cc);
	    layoutLineForPrinting(CC_PLAIN);
	}
	if (subject != null) {
	    html.append(SUBJECT_PLAIN);
	    html.append(subject);
	    html.append("\n");
	}
	// Also add configured headers to text file
	String headersToAdd = MailResource.getStringProp("mailview.viewer.headers", null);
	if (headersToAdd != null) {
	    StringTokenizer st = new StringTokenizer(headersToAdd, ":");
	    while (st.hasMoreTokens()) {
		String hdr = st.nextToken();
		try {
		    String vals[] = env.getHeaders(hdr);
		    if (vals != null) {
			html.append(hdr + ":  ");
			for (int i=0; i<vals.length; i++)
			    html.append(vals[i]);
			html.append("\n");
		    }
		} catch (Exception e) {
		    // do nothing and continue
		}
	    }
	}
	// The trailing blank line separates the header block from what follows it.
	html.append("\n");
	return html.toString();
    }

    /**
     * Create ending tag
     *
     * @return ending tag
     */
    public String endTag() {
	return new String("</BODY>\n</HTML>\n");
    }

    /**
     * Parses address objects
     *
     * @param addrarr
     */
    private void parseLine(Address[] addrarr) {
	// Entries are either the bare address or "address (personal)", for example "a@b (Ann)"; names
	// always has one slot per input address.
	names = new String [addrarr.length];
	int n = 0;
	for (int i = 0; i < addrarr.length; i++) {
	    String addr = addrarr[i].getAddress();
	    String pers = addrarr[i].getPersonal();
	    if (pers == null)
		names[n++] = addr;
	    else {
		// Quotes are escaped later, in layoutLine.
		names[n++] = addr + " (" + pers + ")";
	    }
	}
    }

    /**
     * Replaces each double quote with &quot;: each pass copies the text between quotes, and the
     * text after the last quote is appended at the end, so a"b gives a&quot;b.
     */
    private String escapeQuotes(String str) {
	StringBuffer sb = new StringBuffer();
	int start, end;
	for (start = 0, end = str.indexOf("\""); end != -1;
		start = end + 1, end = str.indexOf("\"", start)) {
	    sb.append(str.substring(start, end));
	    sb.append("&quot;");
	}
	sb.append(str.substring(start));
	return sb.toString();
    }

    /**
     * Maps & < > and " to entities and copies every other character, so "x <a@b>" becomes "x
     * &lt;a@b&gt;".
     */
    private String escapeHtml(String str) {
	StringBuffer sb = new StringBuffer(str.length());
	for (int i = 0; i < str.length(); i++) {
	    char c = str.charAt(i);
	    switch (c) {
	    case '&':
		sb.append("&amp;");
		break;
	    case '<':
		sb.append("&lt;");
		break;
	    case '>':
		sb.append("&gt;");
		break;
	    case '"':
		sb.append("&quot;");
		break;
	    default:
		sb.append(c);
	    }
	}
	return sb.toString();
    }

    // Each address is laid out as
    //
    // <A HREF="mailto:@@address">address</A>
    //
    // when selecting an address launches something, else as plain text.
    private void layoutLine(String s) {
	html.append(TABLE_ROW_START);
	html.append(s);
	html.append(TABLE_ROW_MID);
	// The property defaults to "none"; any other value turns each address into a mailto link, with
	// the escaped text used both in the link target and as the link label.
	if (!MailResource.getStringProp("mailview.viewer.select.address.launches", "none").equals("none")) {
	    for (int i=0; i<names.length-1; i++) {
		if (names[i] != null) {
		    names[i] = escapeHtml(names[i]);
		    html.append("<A HREF=\"mailto:@@" + names[i] +
			    "\">" + names[i] + "</A>, ");
		}
	    }
	    // The last name is written without a trailing comma; an empty address array makes this
	    // index -1 and throws ArrayIndexOutOfBoundsException.
	    names[names.length-1] = escapeHtml(names[names.length-1]);
	    html.append("<A HREF=\"mailto:@@" +
		    names[names.length-1] + "\">" + names[names.length-1] + "</A>");
	} else {
	    // Here escaped copies are appended and names itself is left unchanged.
	    for (int i=0; i<names.length-1; i++)
		if (names[i] != null)
		    html.append(escapeHtml(names[i]) + ", ");
	    html.append(escapeHtml(names[names.length-1]));
	}
	html.append(TABLE_ROW_END);
    }

    /**
     * Writes the label followed by the raw names, comma-separated, and ends the line with a
     * newline.
     */
    private void layoutLineForPrinting(String s) {
	html.append(s);
	for (int i=0; i<names.length-1; i++)
	    if (names[i] != null)
		html.append(names[i]+", ");
	html.append(names[names.length-1]+"\n");
    }
}
