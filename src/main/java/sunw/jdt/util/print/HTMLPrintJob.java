package sunw.jdt.util.print;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;

/**
 * Prints an HTML document as its text: tags dropped (block tags end lines, list items get a
 * bullet), scripts, styles and comments left out, entities decoded, and blanks collapsed outside
 * &lt;pre&gt;. Each print ends the job.
 */
public class HTMLPrintJob extends TextPrintJob {

    /** Tags that end a line. */
    private static final String BLOCK =
	" br p div h1 h2 h3 h4 h5 h6 li ul ol dl dt dd tr table pre blockquote hr title address ";

    public HTMLPrintJob(PrintOptions options) {
	super(options);
    }

    /** Prints the document at the URL. */
    public void print(URL url) throws IOException {
	InputStream in = url.openStream();
	try {
	    print(in);
	} finally {
	    in.close();
	}
    }

    /** Prints the document read from the stream (UTF-8, or else ISO-8859-1). */
    public void print(InputStream in) throws IOException {
	ByteArrayOutputStream b = new ByteArrayOutputStream();
	byte[] buf = new byte[8192];
	for (int n; (n = in.read(buf)) > 0; )
	    b.write(buf, 0, n);
	String html;
	try {
	    html = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(b.toByteArray()))
		.toString();
	} catch (CharacterCodingException e) {
	    html = new String(b.toByteArray(), StandardCharsets.ISO_8859_1);
	}
	print(toText(html));
	endJob();
    }

    /** The text of an HTML document. */
    static String toText(String html) {
	StringBuffer out = new StringBuffer();
	String lower = html.toLowerCase();
	boolean pre = false;
	int i = 0, n = html.length();
	while (i < n) {
	    char c = html.charAt(i);
	    if (c == '<') {
		if (html.startsWith("<!--", i)) {
		    int e = html.indexOf("-->", i);
		    i = e < 0 ? n : e + 3;
		    continue;
		}
		int e = html.indexOf('>', i);
		if (e < 0) {
		    out.append(html.substring(i));
		    break;
		}
		String tag = lower.substring(i + 1, e).trim();
		boolean end = tag.startsWith("/");
		int k = end ? 1 : 0;
		while (k < tag.length() && Character.isLetterOrDigit(tag.charAt(k)))
		    k++;
		String name = tag.substring(end ? 1 : 0, k);
		i = e + 1;
		if (!end && (name.equals("script") || name.equals("style"))) {
		    int s = lower.indexOf("</" + name, i);
		    int t = s < 0 ? -1 : html.indexOf('>', s);
		    i = t < 0 ? n : t + 1;
		} else if (name.length() > 0 && BLOCK.indexOf(" " + name + " ") >= 0) {
		    if (name.equals("pre"))
			pre = !end;
		    out.append('\n');
		    if (name.equals("li") && !end)
			out.append("* ");
		}
	    } else if (c == '&') {
		int e = html.indexOf(';', i);
		String ch = e < 0 || e - i > 8 ? null : entity(html.substring(i + 1, e));
		if (ch == null) {
		    out.append('&');
		    i++;
		} else {
		    out.append(ch);
		    i = e + 1;
		}
	    } else if (!pre && Character.isWhitespace(c)) {
		int l = out.length();
		if (l > 0 && out.charAt(l - 1) != ' ' && out.charAt(l - 1) != '\n')
		    out.append(' ');
		i++;
	    } else {
		out.append(c);
		i++;
	    }
	}
	return out.toString().replaceAll(" +\n", "\n").replaceAll("\n\n\n+", "\n\n").trim() + "\n";
    }

    /** The character an entity name (without & and ;) stands for, or null. */
    private static String entity(String e) {
	try {
	    if (e.startsWith("#x") || e.startsWith("#X"))
		return new String(Character.toChars(Integer.parseInt(e.substring(2), 16)));
	    if (e.startsWith("#"))
		return new String(Character.toChars(Integer.parseInt(e.substring(1))));
	} catch (IllegalArgumentException x) {
	    return null;
	}
	String[] names = { "amp", "&", "lt", "<", "gt", ">", "quot", "\"", "apos", "'",
			   "nbsp", " ", "copy", "\u00a9" };
	for (int i = 0; i < names.length; i += 2)
	    if (names[i].equals(e))
		return names[i + 1];
	return null;
    }
}
