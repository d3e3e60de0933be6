package sunw.jdt.mail.nntp;

import java.util.BitSet;
import java.util.StringTokenizer;

/**
 * This class represents an entry for a single newsgroup
 * in the user's NewsRC file.  It keeps track of whether
 * or not this user is subscribed to this newsgroup.
 * The very first time this object is accessed, the 
 * readArticles field is parsed and a BitSet is used to 
 * maintain a mapping of which articles have been "read" or not.
 * Any following read/unread tests update the BitSet
 * but do not update the file immediately.  The file is 
 * updated only at NewsRC.update() time, when a complete
 * passthrough of the NewsRC file is done.
 */
public class NewsGroup {
    private String			name;
    private boolean			isSubscribed;
    private String			flag;
    private String			readArticles;
    /**
     * Built lazily from readArticles on first use. A set bit marks an unread article, the reverse
     * of the file's list of read ranges. Once built, the bits replace readArticles as the source
     * of truth.
     */
    private java.util.BitSet		bits;
    private int				lastArticle;

    public NewsGroup(String name, boolean isSubscribed, String readArticles) {
	this.name = name;
	this.isSubscribed = isSubscribed;
	this.readArticles = readArticles;
    }

    /**
     * Parse a line from the .newsrc file.
     */
    public NewsGroup(String line) throws NewsGroupParseError {
	int len = line.length();
	for (int i = 0; i < len; i++) {
	    char ch = line.charAt(i);
	    // The first ':' (subscribed) or '!' (unsubscribed) ends the name. A space, tab or NUL
	    // before it, or no marker at all, makes the line unparseable.
	    if (ch == ':' || ch == '!') {
		name = line.substring(0, i);
		isSubscribed = (ch == ':');
		// Skip the ch and possibly a SPACE there too.
		i++;
		if (i < len && line.charAt(i) == ' ')
		    i++;
		readArticles = line.substring(i);
		return;
	    } else if (ch == '\0' || ch == ' ' || ch == '\t') {
	        throw new NewsGroupParseError();
	    }
	}
	throw new NewsGroupParseError();
    }

    public String getName() {
	return name;
    }

    public boolean isSubscribed() {
	return isSubscribed;
    }

    public void setSubscribed(boolean subscribed) {
	isSubscribed = subscribed;
    }

    public String getReadArticles() {
	// Re-serializes the bits so read marks set since parsing appear in the returned string.
	if (bits != null)
	    empty();
	return readArticles;
    }

    public void setRead(int article, boolean read) {
	System.out.println("read article " + article + " in newsgroup " + name);
	if (bits == null)
	    fill();
	// A read article has its bit cleared, since set bits mean unread.
	if (read)
	    bits.clear(article);
	else
	    bits.set(article);
    }

    public boolean isRead(int article) {
	if (bits == null)
	    fill();
	if (bits.get(article))
	    return false;
	else
	    return true;
    }

    /**
     * Set the newest article in this newsgroup.
     */
    public void setLast(int article) {
	// Articles newer than the previous last start out unread. Without bits, fill() applies
	// lastArticle later instead.
	if (bits != null && article > lastArticle) {
	    for (int i = lastArticle+1; i <= article; i++)
		bits.set(i);
	}
	lastArticle = article;
    }

    public String toString() {
	StringBuffer sb = new StringBuffer(name);
	if (isSubscribed)
	    sb.append(":");
	else
	    sb.append("!");

	String read = getReadArticles();
	if (read != null && read.length() > 0) {
	    sb.append(" ");
	    sb.append(read);
	} 
	return sb.toString();
    }

    /**
     * Turn an .newsrc-style readArticle list into a BitSet.
     * A set bit marks an unread article.
     */
    private final void fill() {
	bits = new java.util.BitSet(lastArticle+1);
	// Example: "1-5,8" with lastArticle 10 sets bits 6, 7, 9 and 10. A number after '-' closes a
	// range, so the gap before it is not marked. A non-numeric token throws NumberFormatException.
	StringTokenizer st = new StringTokenizer(readArticles == null ? "" : readArticles, "-,", true);
	int arts, prev = 0;
	String type = ",";
	while (st.hasMoreTokens()) {
	    arts = Integer.parseInt(st.nextToken());
	    if (type.equals(",")) {
		for (int i = prev+1; i < arts;  i++)
		    bits.set(i);
	    }

	    prev = arts;
	    if (st.hasMoreTokens())
		type = st.nextToken();
	}

	// If the list reaches past lastArticle, lastArticle grows to its last number so empty() covers
	// it.
	if (prev < lastArticle) {
	    for (int i = prev+1; i <= lastArticle; i++)
		bits.set(i);
	} else {
	    lastArticle = prev;
	}
    }

    /**
     * Turn a BitSet into an .newsrc-style ArticleList.
     */
    private final void empty() {
	if  (lastArticle == 0) {
	    readArticles = "";
	    return;
	}

	// prev is one past the end, so a run still open after the loop closes at lastArticle.
	int	start = 0, prev = lastArticle + 1;
	boolean	set = true;
	StringBuffer sb = new StringBuffer();

	for (int i = 1; i <= lastArticle; i++) {
	    // Runs of cleared (read) bits are written. With the bits from fill's example this yields
	    // "1-5,8" again. Article 0 is never written.
	    if (bits.get(i) != set) {
		if (set) {
		    start = i;
		} else if (i > start + 1) {
		    sb.append(start).append('-').append(i-1).append(',');
		} else {
		    sb.append(start).append(',');
		}
		set = !set;
	    }
	}
	if (!set) {
	    if (prev > start + 1) {
		sb.append(start).append('-').append(prev-1).append(',');
	    } else {
		sb.append(start).append(',');
	    }
	}
	// drop the trailing ','
	if (sb.length() > 0)
	    sb.setLength(sb.length()-1);
	readArticles = sb.toString();
    }
}
