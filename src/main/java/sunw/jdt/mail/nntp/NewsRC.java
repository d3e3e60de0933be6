package sunw.jdt.mail.nntp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Methods
 *
 * newsrc = new NewsRC();
 *
 *    - Construct the default ~/.newsrc file
 *
 * newsrc = new NewsRC(String filename);
 *
 *    - Construct the named file
 *
 * grp = newsrc.getGroup(String groupname)
 *
 *    - Given the name of the group, return a NewsGroup
 *      object.
 *
 * NewsGroup.getReadArticles()
 *
 *    - Return a string containing the articles in the
 *      NewsGroup that have been read according to the 
 *      newsrc file format.
 *
 * boolean NewsGroup.isSubscribed()
 *
 *    - Return true or false
 *
 * void NewsGroup.setSubscribed(boolean bool)
 *
 *    - Set subscribed to true or false
 *
 * boolean NewsGroup.isRead(int article_number)
 *
 *    - Return true or false depending on whether the article
 *      has been marked read.
 *
 * update()
 * 
 * 	- update the file so that it now reflects recent status
 *
 */
class NewsRC {
    /**
     * Group entries and raw '<' lines, kept in file order and rewritten in that order.
     */
    Vector 	newsrcLines = new Vector();
    /**
     * All other lines. update() writes these first, so they move to the top of the rewritten file.
     */
    Vector 	comments = new Vector();
    Vector	unsubscribedDiscussions = new Vector();
    /**
     * Maps names to the same objects held in newsrcLines, so changes made through getGroup are
     * written by update().
     */
    Hashtable	nghash = new Hashtable();
    File	newsrc, newsrcnew;

    NewsRC() throws Exception {
	this(new File(homedir(), ".newsrc"));
    }

    NewsRC(String filename) throws Exception {
	this(new File(filename));
    }

    NewsRC(File file) throws Exception {
	this.newsrc = file;
	// update() writes here first and then renames it over the original.
	newsrcnew = new File(newsrc.getPath() + ".new");
	if (newsrc.exists())	// a missing file starts empty; update() creates it
	    load();
    }

    public NewsGroup getGroup(String name) {
	return (NewsGroup) nghash.get(name);
    }

    /**
     * A name already present replaces the hash entry, but the older object stays in newsrcLines
     * and is still written.
     */
    public NewsGroup addGroup(String name, boolean isSubscribed) {
	NewsGroup ng = new NewsGroup(name, isSubscribed, null);
	newsrcLines.addElement(ng);
	nghash.put(name, ng);
	return ng;
    }

    public NewsGroup[] getSubscribedGroups() {
	Vector vec = new Vector();
	int count = newsrcLines.size();
	for (int i = 0; i < count; i++) {
	    Object obj = newsrcLines.elementAt(i);
	    if (obj instanceof NewsGroup && ((NewsGroup) obj).isSubscribed()) 
		vec.addElement(obj);
	}
	// Returns null rather than an empty array when nothing is subscribed.
	if (vec.size() == 0)
	    return null;
	NewsGroup groups[] = new NewsGroup[vec.size()];
	vec.copyInto(groups);
	return groups;
    }

    /**
     * Load in all data from the file.
     */
    private void load() throws Exception {
	DataInputStream dis = new DataInputStream(
	    new BufferedInputStream(new FileInputStream(newsrc)));
	String line;
	try {
	while ((line = dis.readLine()) != null) {
	    try {
		// An empty line makes charAt throw; the catch below keeps it as a comment.
		char ch = line.charAt(0);
		if (ch == '<') {
		    newsrcLines.addElement(line);
		    unsubscribedDiscussions.addElement(line);
		} else if (Character.isLowerCase(ch)) {
		   try {
			NewsGroup ng = new NewsGroup(line);
			newsrcLines.addElement(ng);
			nghash.put(ng.getName(), ng);
		    } catch(NewsGroupParseError e) { 
			comments.addElement(line); 
		    }
		} else {
		    comments.addElement(line);
		}
	    } catch(StringIndexOutOfBoundsException e) { 
		comments.addElement(line); 
	    }
	} 
	} finally {
	    dis.close();
	}
    }

    public void update() throws Exception {
	PrintStream ps = new PrintStream(
	    new BufferedOutputStream(new FileOutputStream(newsrcnew)));

	int count = comments.size();
	for (int i = 0; i < count; i++)
	    ps.println((String) comments.elementAt(i));
	count = newsrcLines.size();
	for (int i = 0; i < count; i++) {
	    Object obj = newsrcLines.elementAt(i);
	    if (obj instanceof String) 
		ps.println((String) obj);
	    else if (obj instanceof NewsGroup) 
		ps.println(((NewsGroup) obj).toString());
	}
	// Closing flushes the buffered output before the rename.
	ps.close();
	if (!newsrcnew.renameTo(newsrc)) {
	    newsrc.delete();
	    if (!newsrcnew.renameTo(newsrc))
		throw new Exception("cannot rename " + newsrcnew + " to " + newsrc);
	}
    }

    /**
     * Find the home directory for the current user.
     */
    private static String homedir() {
	return System.getProperty("user.home");
    }

    /**
     * Test
     */
    public static void main(String args[]) throws Exception {
	NewsRC newsrc = new NewsRC("./newsrc");

	newsrc.update();
    }
}
