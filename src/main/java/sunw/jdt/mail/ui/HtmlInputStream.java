package sunw.jdt.mail.ui;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * While stepping through the inputstream, scan in ascii stuff and
 * do something interesting with it.
 *
 */
public class HtmlInputStream extends FilterInputStream {

  private byte linebuff[];

  private int linePos;
  private int count;
  private int total;
  private int idx;
  private int oflowPos;
  private int marklimit;
  private int markpos = -1;

  private boolean formatted;
  private boolean readEOF;

  private byte oflow[];

  private char urlPrefix[]; // holds the protocol prefix of a found URL

  /**
   * Sets everything up.
   */
  public HtmlInputStream(InputStream in,
			 boolean format) {
    super(in);

    formatted = format;

    linePos = 0;
    oflowPos = 0;
    count = 0;
    readEOF = false;
    oflow = null;

    linebuff = new byte[2048];

    urlPrefix = new char[10];

    if (!formatted) {
      oflow = new byte[6];

      oflow[0] = (byte)'<';
      oflow[1] = (byte)'P';
      oflow[2] = (byte)'R';
      oflow[3] = (byte)'E';
      oflow[4] = (byte)'>';
      oflow[5] = (byte)'\n';
    }
  }

  
  public HtmlInputStream(InputStream in) {
    this(in, true); //we are formatted
  }


  private void fill() throws IOException {

    if(markpos < 0)
      linePos = 0;
    else {
      if(linePos >= linebuff.length) {

	if(markpos > 0) {
	  int sz = (linePos - markpos);
	  System.arraycopy(linebuff, markpos, linebuff, 0, sz);
	  linePos = sz;
	  markpos = 0;
	}
	else {
	  if(linebuff.length >= marklimit) {
	    markpos = -1;
	    linePos = 0;
	  } else {
	    int nsz = linePos*2;
	    if(nsz > marklimit)
	      nsz = marklimit;
	    byte tbuf[] = new byte[nsz];
	    System.arraycopy(linebuff, 0, tbuf, 0, linePos);
	    linebuff = tbuf;
	  }
	}
      }
    }

    int nread = in.read(linebuff, linePos, linebuff.length - linePos);

    total = ((nread <= 0 ? linePos : nread + linePos));
  }


  public void mark(int readlimit) {

    marklimit = readlimit;
    markpos = linePos;
  }


  public void reset() throws IOException {

    if(markpos < 0)
        throw new IOException("Resetting to invalid mark");
    linePos = markpos;
  }


  private int getChar() throws IOException {

    if(linePos >= total) {
      fill();
      if(linePos >= total)
        return -1;
    }
    return linebuff[linePos++] & 0xFF;
  }

  private int getLowChar() throws IOException {

    return Character.toLowerCase((char)getChar());
  }

    /** 
      * reads a byte from the inpput stream.  If that byte is one
      * linebreak past the column number, then a newline is forced.
      */ 
    public int read() throws IOException {

	// There might be something in the output buffer...
	
	if (oflow != null && oflowPos < oflow.length)
	    return oflow[oflowPos++] & 0xFF;
	
	if (readEOF)
	    return -1;

	// get a char to work with
	int c = getChar();
	if (( count > 95) && (c == (int)' ')) {
	    count = 0;
	    return (int)'\n';
	}

	try {

	    // don't parse this file?  Fine...
	    if (formatted) {
		count++;
		return c;
	    }

	    if (c == '\r')
		c = getChar();

	    if(c == '\n')
		// Starting over...
		count = 0;
	    else if (c == -1) {
		oflow = new byte[7];

		oflow[0] = (byte)'<';
		oflow[1] = (byte)'/';
		oflow[2] = (byte)'P';
		oflow[3] = (byte)'R';
		oflow[4] = (byte)'E';
		oflow[5] = (byte)'>';
		oflow[6] = (byte)'\n';
		oflowPos = 1;

		readEOF = true;
		return oflow[0] & 0xFF;
	    }

	    urlPrefix[0] = (char)c;
	    switch (c) {
	    case '<': // link	fall through...
	    case '>':
		oflow = new byte[3];
		oflow[0] = (byte)(c == '<' ? 'l' : 'g');
		oflow[1] = (byte)'t';
		oflow[2] = (byte)';';
		oflowPos = 0;
		count++; // yes, 4 chars count as one
		return (int)'&';

	    case 'w':
	    case 'W':	// Check for WAIS query
		mark(6);
		idx = 1;
		if(getLowChar() == 'a' &&
		   getLowChar() == 'i' &&
		   getLowChar() == 's' &&
		   getChar() == ':' &&
		   getChar() == '/' &&
		   getChar() == '/') {
		    for(; idx < 7; idx++) {
			urlPrefix[idx] = (char)(linebuff[linePos - 7 + idx] & 0xFF);
		    }
		    oflow = findURLEnd(new String(urlPrefix, 0, 7));
		    oflowPos = 1;
		    return oflow[0] & 0xFF;
		}
		reset();
		int oldPos = linePos;
		mark(3);
		idx = 1;
		if(getLowChar() == 'w' &&
		   getLowChar() == 'w' &&
		   getChar() == '.' &&
		   (oldPos < 2 || linebuff[oldPos - 2] != '.')) {

		  for(; idx < 4; idx++)
		    urlPrefix[idx] = (char)(linebuff[linePos - 4 + idx] & 0xFF);

		  oflow = findURLEnd(new String(urlPrefix, 0, 4));
		  oflowPos = 1;
		  return oflow[0] & 0xFF;
		}
		reset();
		break;

	    case 'f':
	    case 'F':	// Check for FTP query
		mark(5);
		idx = 1;
		if(getLowChar() == 't' &&
		   getLowChar() == 'p' &&
		   getChar() == ':' &&
		   getChar() == '/' &&
		   getChar() == '/') {
		    for(; idx < 6; idx++) {
			urlPrefix[idx] = (char)(linebuff[linePos - 6 + idx] & 0xFF);
		    }
		    oflow = findURLEnd(new String(urlPrefix, 0, 6));
		    oflowPos = 1;
		    return oflow[0] & 0xFF;
		}
		reset();
		break;

	    case 'm':
	    case 'M':	// Check for Mailto query
		mark(6);
		idx = 1;
		if(getLowChar() == 'a' &&
		   getLowChar() == 'i' &&
		   getLowChar() == 'l' &&
		   getLowChar() == 't' &&
		   getLowChar() == 'o' &&
		   getChar() == ':') {
		    for(; idx < 7; idx++) {
			urlPrefix[idx] = (char)(linebuff[linePos - 7 + idx] & 0xFF);
		    }
		    oflow = findURLEnd(new String(urlPrefix, 0, 7));
		    oflowPos = 1;
		    return oflow[0] & 0xFF;
		}
		reset();
		break;

	    case 'h':
	    case 'H':	// Check for http query
		mark(6);
		idx = 1;
		if(getLowChar() == 't' &&
		   getLowChar() == 't' &&
		   getLowChar() == 'p' &&
		   getChar() == ':' &&
		   getChar() == '/' &&
		   getChar() == '/') {
		    for(; idx < 7; idx++) {
			urlPrefix[idx] = (char)(linebuff[linePos - 7 + idx] & 0xFF);
		    }
		    oflow = findURLEnd(new String(urlPrefix, 0, 7));
		    oflowPos = 1;
		    return oflow[0] & 0xFF;
		}
		reset();
		break;

	    case 'g':
	    case 'G':
		// Check for gopher query
		mark(8);
		idx = 1;
		if(getLowChar() == 'o' &&
		       getLowChar() == 'p' &&
		       getLowChar() == 'h' &&
		       getLowChar() == 'e' &&
		       getLowChar() == 'r' &&
		       getChar() == ':' &&
		       getChar() == '/' &&
		       getChar() == '/') {
		    for(; idx < 9; idx ++)
                        urlPrefix[idx] = (char)(linebuff[linePos - 9 + idx] & 0xFF);

                    oflow = findURLEnd(new String(urlPrefix, 0, 9));
                    oflowPos = 1;

                    return oflow[0] & 0xFF;
		}
		reset();
                break;

	    }
	    count++;
	    return c;

	} catch (ArrayIndexOutOfBoundsException e) {
	    // something strange has happened!  Undo all the changes to
	    // line position, and hope that the next cycle either works fine or
	    // loses less data
	    e.printStackTrace();
	    reset();
	    return c;
	}
    }


    /** 
      * read bytes from the inpput stream.  If that byte is one
      * linebreak past the column number, then a newline is forced.
      */ 
  public int read(byte b[], int off, int len) throws IOException {

    if(len <= 0)
      return 0;

    if(formatted)
      return in.read(b, off, len);
                
    int got_hm, i = 0;
    
    got_hm = read();
    if(got_hm == -1)
      return -1;

    b[off] = (byte)got_hm;
    i = 1;

    try {
      for(; i < len; i++) {
	got_hm = read();
	if(got_hm == -1)
	  return i;
	b[off + i] = (byte)got_hm;
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return i;
  }

 // return an array of bytes that are the string comprising the
 // link.

    private byte[] findURLEnd(String protocol) {

	char last = 0;
	StringBuffer sb = new StringBuffer();
	
	// first look for the end of the string

	try {
	  for (last = (char)getChar();
	       ((last >= 'A') && (last <= 'Z'))  ||
	       ((last >= 'a') && (last <= 'z')) ||
	       ((last >= '0') && (last <= '9')) ||
	       (last == ':') ||
	       (last == '/') ||
	       (last == '.') ||
	       (last == '_') ||
	       (last == '~') ||
	       (last == '-') ||
               (last == '+') ||
	       (last == '=') ||
	       (last == '%') ||
	       (last == '&') ||
	       (last == '#') ||
               (last == '@') ||
	       (last == ',') ||
	       (last == '?');
	       last = (char)getChar()) {

	    sb.append(last);
	}
	} catch (IOException e) {
	  e.printStackTrace();
	}

	char stash = 0;
	int len = sb.length();

	// this is the degenerate case
	if(len <= 0)
	    return notReallyURL(protocol, last);

	// this is to handle finding URL's which end a sentance ending
	// with a periods -- don't want that to be part of the URL.

	if (sb.charAt(len-1) == '.' || sb.charAt(len-1) == ',') {
	    stash = sb.charAt(sb.length()-1);
	    sb.setLength(len-1);
	    if (stash == '\n')
		count = 0;
	    else
		count++;

	    if(len-1 <= 0)
		return notReallyURL(protocol + stash, last);
	}
	
	// now we've gotten the bulk of the string.
	// reflect the protocol tag to screen, and head back to
	// the user.
	String sub = protocol + sb;
	count += sub.length();

	sb.setLength(0);

	if (protocol.compareTo("www.") == 0)
	    sb.append("<A HREF=\"http://" + sub + "\">" + sub + "</A>");
	else
	    sb.append("<A HREF=\"" + sub + "\">" + sub + "</A>");

	// if there is something to put back into
	// the sent string, do it.
	if (stash != 0)
	    sb.append(stash);

	// get the next char

	if (last != (char)-1)
	    sb.append(last);
	if (last == '\n')
	    count = 0;
	else
	    count++;

	byte b[] = new byte[sb.length()];
	sb.toString().getBytes(0, sb.length(), b, 0);
	return b;
    }

  private byte[] notReallyURL(String protocol, char last) {

    byte ret[];
    int len = protocol.length();

    if(last == '<' || last == '>') {

      ret = new byte[len + 4];

      protocol.getBytes(0, len, ret, 0);

      ret[len] = (byte)'&';
      if(last == '<')
        ret[len + 1] = (byte)'l';
      else
        ret[len + 1] = (byte)'g';
      ret[len + 2] = (byte)'t';
      ret[len + 3] = (byte)';';

    } else {

      ret = new byte[last == (char)-1 ? len : len + 1];

      protocol.getBytes(0, len, ret, 0);

      if (last != (char)-1)
        ret[len] = (byte)last;
    }

    return ret;
  }


    /** 
      * This method takes the body of the MailMessage, turns the URL's
      * found in it into links and wraps the result in a PRE block.
      */
  private String getLinks(String srcbuff) {

    StringBuffer lnk = new StringBuffer("<PRE>\n");
    lnk.append(parseForHtml(srcbuff));
    lnk.append("\n</PRE>\n");
    
    return lnk.toString();
  }


    // escapes angle brackets and turns URL's in the line into links
public static String parseForHtml(String line) {

  int skipto;
  String sub;
  StringBuffer lnk = new StringBuffer(line.length() + 15);

  for(int i = 0; i < line.length(); i++) {
    char c = line.charAt(i);
    switch(c) {

    case '<':
        lnk.append("&lt;");
        break;

    case '>':
        lnk.append("&gt;");
        break;

    case 'h':   // see if http is present
    case 'H':
        if(line.regionMatches(true, i, "http://", 0, 7)) {
            skipto = urlEnd(line, i + 7);
            if(skipto == i + 7) {
                lnk.append(c);
                break;
            }
            sub = line.substring(i, skipto);
            lnk.append("<A HREF=\"" + sub + "\">");
            lnk.append(sub);
            lnk.append("</A>");
            i = skipto - 1;
        } else
            lnk.append(c);
        break;

    case 'w':   // WAIS & www protocols.
    case 'W':

        if(line.regionMatches(true, i, "www.", 0, 4)) {
            skipto = urlEnd(line, i + 4);
            if(skipto == i + 3) {
                lnk.append(c);
                break;
            }
            sub = line.substring(i, skipto);
            lnk.append("<A HREF=\"http://" + sub + "\">");
            lnk.append(sub);
            lnk.append("</A>");
            i = skipto - 1;
        } else if(line.regionMatches(true, i, "wais://", 0, 7)) {
            skipto = urlEnd(line, i + 7);
            if(skipto == i + 7) {
                lnk.append(c);
                break;
            }
            sub = line.substring(i, skipto);
            lnk.append("<A HREF=\"" + sub + "\">");
            lnk.append(sub);
            lnk.append("</A>");
            i = skipto - 1;
        } else
            lnk.append(c);
        break;

    case 'g':	// Check for GOPHER query
    case 'G':
        if(line.regionMatches(true, i, "gopher://", 0, 9)) {
            skipto = urlEnd(line, i + 9);
            if(skipto == i + 9) {
                lnk.append(c);
                break;
            }
            sub = line.substring(i, skipto);
            lnk.append("<A HREF=\"" + sub + "\">");
            lnk.append(sub);
            lnk.append("</A>");
            i = skipto - 1;
        } else
            lnk.append(c);
        break;

    case 'f':
    case 'F':	// Check for FTP query
      if(line.regionMatches(true, i, "ftp://", 0, 6)) {
        skipto = urlEnd(line, i + 6);
        if(skipto == i + 6) {
          lnk.append(c);
          break;
        }
        sub = line.substring(i, skipto);
        lnk.append("<A HREF=\"" + sub + "\">");
        lnk.append(sub);
        lnk.append("</A>");
        i = skipto - 1;
      } else
        lnk.append(c);
      break;

    case '\r':
      break;

    default:
        lnk.append(c);
        break;
    }
  }

  return lnk.toString();
}

private static int urlEnd(String line, int startAt) {

  int i = startAt;
  char c = i < line.length() ? line.charAt(i) : ' ';

  try {
    for (; ((c >= 'A') && (c <= 'Z'))  ||
           ((c >= 'a') && (c <= 'z')) ||
           ((c>= '0') && (c<= '9')) ||
           (c== ':') ||
           (c== '/') ||
           (c== '.') ||
           (c== '_') ||
           (c== '~') ||
           (c== '-') ||
           (c== '+') ||
           (c== '=') ||
           (c== '%') ||
           (c== '&') ||
           (c== '#') ||
           (c== '@') ||
           (c== ',') ||
           (c== '?');
           c = line.charAt(i)) {

      i++;
    }
  } catch (StringIndexOutOfBoundsException e) {
    return i;
  }
  if(line.charAt(i - 1) == '.' || line.charAt(i - 1) == ',')
    i--;
  return i;
}
}
