package sunw.jdt.mail.nntp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.Socket;
import java.util.StringTokenizer;
import java.util.Vector;

import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.util.MessageSet;

/**
 * This class provides protocol level methods used by the
 * Folder classes in this package.
 */
class Protocol {

    private Socket		socket;
    private DataInputStream	input;		// input stream from server
    private PrintStream		output;		// output stream to server

    private static final int NNTP_PORT = 119;
    private static final String CRLF = "\r\n";
    
    /**
     * True only when the greeting code is 200.
     */
    private boolean canPost = false; 
    private Object owner; 	// store or folder that owns this connection

    public Protocol(String host, int port) throws MessagingException, IOException {
	// A zero or negative port selects the standard NNTP port.
	if (port <= 0) 
	    port = NNTP_PORT; 
	socket = new Socket(host, port);
	boolean ok = false;
	try {
	input = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
	// Autoflush is on, so the CRLF ending each command pushes it to the server.
	output = new PrintStream(new BufferedOutputStream(socket.getOutputStream()), true);
	// The server speaks first. A 5xx greeting throws from checkOK.
	Response r = new Response(input.readLine());
	checkOK(r);
	if (r.getCode() == 200) 
	    canPost = true;
	ok = true;
	} finally {
	    if (!ok) {
		socket.close();
		socket = null;
	    }
	}
    }

    /**
     * Sends QUIT only if the connection is still open; quit() clears socket.
     */
    protected void finalize() throws Throwable {
	super.finalize();
	if (socket != null)
	    quit();
    }

    /**
     * Set the object that owns this Protocol connection.
     */
    void setConnectionOwner(Object owner) {
        this.owner = owner; 
    }

    /** 
     * Send a command to the server. Return the Response object.
     */
    private synchronized Response simpleCommand(String cmd) throws MessagingException, IOException {
	// write the command	
	output.print(cmd + CRLF);

	// read response
	// XXX - works only for one line responses.

	String line;
	// Reads only the status line. Returns null for a 4xx reply; a 5xx reply or end of stream
	// throws.
	line = input.readLine(); 
	if (line == null) { 
	    throw new MessagingException("Server dead"); 
	}

	Response r = new Response(line); 
	if (checkOK(r))
	    return r; 
	else 
	    return null;
    }

    /** 
     * Send a command to the server. Return the Response object.
     */
    private synchronized Response multilineCommand(String cmd) throws MessagingException, IOException {
	// Synchronized like simpleCommand so the status line and its data block are read by one caller
	// without interleaving.
	Response r;

	// write the command and get the ok response back
	if ( (r = simpleCommand(cmd)) == null) {
	    return null;
	} 

	// get the multiline data
	ByteArrayOutputStream bout = new ByteArrayOutputStream();
	// Starting as if after a newline lets a '.' in the very first byte count as line-start.
	int prevc = '\n';	// previous ch we read
	int c;			// ch we just read
	
	while ((c = input.read()) >= 0) { 
	    /* Note - "." followed by "\r\n" at the beginning of the
	     * line ends the data. A "." followed by anything else
	     * is dropped and only *that* character is kept.
	     */
	    if ( (prevc == '\n') && (c == '.') ) { 
		// A line-start '.' is dropped. If '\r' follows, the byte after it is consumed unchecked
		// and the block ends. Otherwise that next byte is kept, so "..x" yields ".x". Line endings
		// inside the data stay CRLF.
		c = input.read(); 
		if (c == '\r') { 
		    c = input.read();	// assume this has to be '\n'
		    // we reached the end of the data
		    break;
		} 
	    } 

	    bout.write(c); 
	    prevc = c; 
	} 
	byte[] data = bout.toByteArray();
	
	// An empty block leaves data null, so callers return null for it as they do for an error;
	// listActive returns an empty list.
	if (data.length > 0) {
	    r.setData(data);
	}
	return r;
    }

    /**
     * Check response. If the code is an unrecognized command throw an exception. 
     */
    private boolean checkOK(Response r) throws MessagingException {

	// 5xx throws, 4xx returns false, anything lower counts as success.
	if (r.getCode() >= 500) { 
	    // We just sent a bad command ? 
	    throw new MessagingException(r.getCode() + r.getResponse()); 
	} 

	if (r.getCode() >= 400) 
	    return false;
	else 
	    return true; 
    }

    // List of active newsgroups 
    GroupInfo[] listActive(String pattern) throws MessagingException, IOException { 
	String cmd = "LIST ACTIVE"; 
	if (pattern != null) {
	    cmd += " " + pattern; 
	}

	Response r = multilineCommand(cmd); 
	if (r == null) {
	    return null; 
	} 

	byte[] data = r.getData(); 

	if (data == null) {	// no group matches the pattern
	    return new GroupInfo[0]; 
	}

	Vector v = new Vector(); 

	DataInputStream din = new DataInputStream(new ByteArrayInputStream(data)); 
	String s; 

	while ( (s = din.readLine()) != null) { 
	    GroupInfo gi = new GroupInfo(); 

	    // Each line is "name last first flags" and total is derived: last 120 and first 101 give
	    // 20. A line with fewer than three tokens throws NoSuchElementException.
	    StringTokenizer st = new StringTokenizer(s); 
	    gi.name = st.nextToken(); 
	    gi.last = Integer.parseInt(st.nextToken()); 
	    gi.first = Integer.parseInt(st.nextToken()); 
	    gi.total = gi.last - gi.first + 1; 

	    v.addElement(gi); 
	} 

	// copy into an array
	GroupInfo[] gna = new GroupInfo[v.size()]; 
	v.copyInto(gna); 
	return gna; 
    }

    /*
     * Return the article numbers fetched from LISTGROUP.
     */
    int[] listGroup(String groupName) throws MessagingException, IOException { 

	String cmd = "LISTGROUP"; 
	if (groupName != null) {
	    cmd += " " + groupName;
	} 
	Response r = multilineCommand(cmd); 
	if (r == null) { 
	    return null;
	} 

	byte[] data = r.getData(); 
	if (data == null) {
	    return null;
	} 

	Vector v = new Vector(); 
	DataInputStream din = new DataInputStream(new ByteArrayInputStream(data)); 
	String s; 
	while ( (s = din.readLine()) != null) { 
	    // One article number per line; anything else throws NumberFormatException.
	    int articleNumber = Integer.parseInt(s); 
	    v.addElement(new Integer(articleNumber)); 
	} 
	int[] retval = new int[v.size()]; 
	for (int i = 0; i < v.size(); i++) {
	    retval[i] = ((Integer)v.elementAt(i)).intValue();
	} 
	return retval;
    } 

    /**
     * Return a GroupInfo providing information on the specified newsgroup.
     */
    GroupInfo group(String newsgroup) throws MessagingException, IOException { 
	String cmd = "GROUP " + newsgroup; 

	Response r = simpleCommand(cmd); 

	if (r == null) {
	    return null;
	} 

	GroupInfo gi = new GroupInfo(); 

	// The status code is already stripped, so the tokens are count, first, last and name in that
	// order.
	StringTokenizer st = new StringTokenizer(r.getResponse()); 
	gi.total = Integer.parseInt(st.nextToken()); 
	gi.first = Integer.parseInt(st.nextToken()); 
	gi.last = Integer.parseInt(st.nextToken()); 
	gi.name = st.nextToken();
	return gi;
    }

    /** 
     * Return the response to a single XHDR command.
     */
    String[] xhdr(String header, int article_number) 
	throws MessagingException, IOException 
    { 
	return xhdr(header, Integer.toString(article_number), 1);
    }

    /**
     * Return the response to a XHDR command. This returns an array
     * of headers -- one for each article in the range. 
     */
    private String[] xhdr(String header,String range, int len) throws MessagingException, IOException { 
	String cmd = "XHDR " + header + " " + range; 

	Response r = multilineCommand(cmd);
	if (r == null) {
	    return null; 
	} 

	byte[] data = r.getData(); 

	if (data == null) {
	    return null;
	} 

	// Exactly len slots: missing lines leave trailing nulls, extra lines are ignored.
	String[] s = new String[len]; 

	int i = 0; 
	DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
	String line = null; 
	while (i < len && (line = in.readLine()) != null) { 
	    s[i++] = line;
	} 
	return s; 
    } 

    /**
     * Return the XOVER data for the single article.
     */
    XOVERdata xover(int article_number) throws MessagingException, IOException { 
	XOVERdata[] x = xover(Integer.toString(article_number), 1);
	return x == null ? null : x[0];
    } 
    
    /** 
     * Return the XOVER data for a set of articles.
     */
    XOVERdata[] xover(MessageSet sets[]) throws MessagingException, IOException { 
	// The results of each set are copied in order, one after another, into the combined array.
	XOVERdata answer[] = new XOVERdata[MessageSet.size(sets)];
	int i = 0;
	for (int j = 0; j < sets.length; j++) { 
	    XOVERdata temp[] = xover(Util.toMessageSetString(sets[j]), sets[j].size()); 
	    if (temp == null) {
		i += sets[j].size();
		continue;
	    }
	    for (int k = 0; k < temp.length; k++)
		answer[i++] = temp[k];
	} 
	return answer; 
    }   

    /** 
     * Return the XOVER data for all articles in the given range.
     */
    private XOVERdata[] xover(String range, int len) throws MessagingException, IOException { 

	String cmd = "XOVER " + range; 

	Response r = multilineCommand(cmd);

	if (r == null) {
	    return null; 
	} 

	byte[] data = r.getData(); 

	if (data == null) {
	    return null; 
	} 

	// As with xhdr, a short reply leaves trailing nulls and extra lines are dropped.
	XOVERdata[] ans = new XOVERdata[len];
	DataInputStream din = new DataInputStream(new ByteArrayInputStream(data));
	String s = null;
	int i = 0; 
	while (i < len && (s = din.readLine()) != null) { 
	    ans[i++] = new XOVERdata(s);
	} 

	return ans; 

    } 

    /**
     * Return the raw bytes of the message with the given number. 
     */
    byte[] article(int articleNumber) throws MessagingException, IOException { 

	String cmd = "ARTICLE " + Integer.toString(articleNumber); 

	Response r = multilineCommand(cmd);
	if (r == null) {
	    return null;
	} 

	return r.getData(); 
    } 

    /**
     * Return the raw header bytes of the message with the given number. 
     */
    byte[] head(int articleNumber) throws MessagingException, IOException { 

	String cmd = "HEAD " + Integer.toString(articleNumber); 

	Response r = multilineCommand(cmd);
	if (r == null) {
	    return null;
	} 

	return r.getData(); 
    } 

    /**
     * Return the raw body bytes of the message with the given number. 
     */
    byte[] body(int articleNumber) throws MessagingException, IOException { 
	String cmd = "BODY " + Integer.toString(articleNumber); 

	Response r = multilineCommand(cmd);
	if (r == null) {
	    return null;
	} 

	return r.getData(); 

    } 

    void post(byte[] bytes) throws MessagingException, IOException {
	// Posting always throws, whatever canPost says.
	throw new MessagingException("Not yet implemented");
    }

    void quit() throws MessagingException, IOException {

	// throw away the response
	try {
	    simpleCommand("QUIT"); 
	} finally {
	    // Clearing socket stops finalize from sending QUIT again.
	    socket.close();
	    socket = null;
	}

    }
}
