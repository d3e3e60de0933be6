package sunw.jdt.mail.imap;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import sunw.jdt.mail.Address;
import sunw.jdt.mail.internet.InternetDate;
import sunw.jdt.mail.internet.InternetHeaders;

/**
 * A packet-struct used to communicate IMAP server responses
 */

class Response {
  int type; // Response type; one of TAGGED, UNTAGGED and CONTINUATION
  String tag; // tag of the response, null if UNTAGGED or CONTINUATION
  String key; // key, for UNTAGGED response; response flag for TAGGED 
  int msgno=-1;  // numeric value, if preceeding key, for UNTAGGED response
  byte [] bytes; // raw response. Will be non-null for all responses
  int index;

  static final int TAGGED=1;
  static final int UNTAGGED=2;
  static final int CONTINUATION=3;

  /*
   * Parse an IMAP response into the request fields appropriately. 
   * This method should handle all kinds of server responses, including
   * bad ones.
   */

  Response(byte[] b) {
    bytes=b;
    index=0;
    msgno=-1;
    
    if((char)bytes[0] == '+') { // continuation statement
      type=CONTINUATION;
      key=null;
      tag=null;
      index=2;
    } else if(((char)bytes[0]) == '*') { // Untagged response
      type=UNTAGGED;
      tag=null;
      key=parseWord(2);
      try {
	msgno=Integer.parseInt(key);
      } catch(NumberFormatException e) {
			 msgno=-1;
      } finally {
	if(msgno != -1) {
	  /* We will reach here when:
	   *  XXX  - number storm (for e.g. EXPUNGE)
	   *  1    - no key exists (non-recognizable response)
	   *  none - key exists holding possibly text (NO, BAD etc)
	   */
	  key=parseWord(index);
	}
      }
    } else {
       type=TAGGED;
       tag=parseWord(0);
       key=parseWord(index);
    }
  }

  // read the next space-delimited word, skipping leading spaces
  private String parseWord(int mark) {
    index=mark;
    while(bytes[index] == ' ') index++;
    int i=index;
    while(index < bytes.length && bytes[index] != ' ')
      index++;
    index++;
    return new String(bytes,0,i,index-i-1);
  }

  // read up to (not including) the given character, consuming it
  private String parseTill(char c, int mark) {
    int i;
    index=mark;
    i=index;
    while(index < bytes.length && bytes[index] != c)
      index++;
    index++;
    return new String(bytes,0,i,index-i-1);
  }

  private int parseNumber(int mark) {
    index=mark;
    while(bytes[index] == ' ') index++;      
    int i=index;
    while(Character.isDigit((char)bytes[index]))
      index++;
    if(index > i)
      return Integer.parseInt(new String(bytes,0,i,index-i));
    else 
      return 0;
  }

  Object parseNSTRING(int mark,boolean asString) {
    if(mark != -1) index=mark;
    while(bytes[index] == ' ') index++;
    byte b=bytes[index];
    if(b == '"') {
      /* mark cannot contain NULs; NULs if present need be escaped */
      if(asString) {
		char [] ca=new char[bytes.length-index];
        index++;
		byte c;
		int ci=0;
		while((c=bytes[index]) != '"') {
	  		if(c == '\\') index++;
	  		ca[ci++]=(char)bytes[index++];
		}
		index++;
		return new String(ca,0,ci);
      } else {
	    index++;
	    int s=index,dest=index;
	    byte c;
	    while((c=bytes[index]) != '"') {
	      if(c == '\\') index++;
	      if(index != dest) bytes[dest]=bytes[index];
	      dest++;
	      index++;
	    }
	    index++;
	    dest -= s;
	    byte [] bs=new byte[dest];
	    System.arraycopy(bytes,s,bs,0,dest);
	    return bs;
      }
    } else if(b == 'N' || b == 'n') { // NIL	    
      index += 3;
      return null; 
    } else if(b == '{') {
      /* XXX this code is semi-naive. Should one handle embedded CR-L
       *  in the string, legal for unix, but not for NT. Also, I cannot
       *  send CR alone across the transport. So I skip over
       */
      int marker=++index;
      while(bytes[index] != '}')
		index++;
      String countString=new String(bytes,0,marker,index-marker);
	  int cnt;
      try {
		cnt=Integer.parseInt(countString);
      } catch(NumberFormatException e) {
	    return null;
      }
      index += 3; // Skip "}\r\n"
      if(cnt < 0 || cnt > bytes.length - index)
	    return null;
      if(asString) {
		String s=new String(bytes,0,index,cnt);
		index += cnt;
		return s;
      } else {
		byte [] bs=new byte[cnt];
		System.arraycopy(bytes,index,bs,0,cnt);
		index += cnt;
		return bs;
      }
    }
    return null;
  }

  /*
   * return a list of words without the surrounding '(' and ')' 
   * XXX we assume here that multiple spaces are not allowed anywhere
   */
  String parseList(int mark) {
    int i;
    if(mark != -1) index=mark;
    while(bytes[index] != '(') index++;
    index++;
    if(bytes[index] == ')') {
      index++;
      return null;
    }
    i=index;
    byte b;
    while((b=bytes[index]) != ')')
      index++;
    index++;
    return new String(bytes,0,i,index-i-1);
  }

  Vector parseData(int mark) {
    Vector v=new Vector();
    if(mark != -1) index=mark;
    while(bytes[index] != '(')
      index++;
    index++;
    while(bytes[index] != ')')
      v.addElement(parseDataObject(index));
    index++;
    return v;
  }

  /*
   * Key should be one of:
   *  RFC822.HEADER	RFC822.TEXT	FLAGS	INTERNALDATE
   *  SHORTINFO	ENVELOPE	BODY		BODYSTRUCTURE	BODY[...]
   * XXX parsing of the body section-spec is not right
   */

  private Object parseDataObject(int mark) {
    /* Now we are at a each attribute of the form KEY sp value */
    if(mark != -1) index=mark;
    String key=parseWord(index);
    if(key.equals("ENVELOPE"))
      return parseEnvelope(index);
    else if(key.equals("SHORTINFO"))
      return parseShortinfo(index);
    else if(key.equals("FLAGS")) {
       return new FlagData(parseList(index));
    } else if(key.equals("INTERNALDATE"))
      return parseDate(index);
    else if(key.equals("BODYSTRUCTURE") ||
	    key.equals("BODY")) {
      BodyStructure b=parseBodyStructure(index);
      b.setSectionId(new String(),1,true);
      return b;
    }
    else if(key.startsWith("BODY")) {
      if(key.indexOf("HEADER.FIELDS") != -1) {
	parseTill(']',index);
      }
      return parseBody(index);
    } else if(key.equals("RFC822.HEADER"))
      return new RFC822Data(RFC822Data.HEADER,
				parseRFC822Data(index));
    else if(key.equals("RFC822.TEXT"))
      return new RFC822Data(RFC822Data.TEXT,
			    parseRFC822Data(index));
    else if(key.equals("RFC822.SIZE"))
      return new Integer(parseNumber(index));
    else if(key.startsWith("RFC822"))
      return new RFC822Data(RFC822Data.ALL,
			    parseRFC822Data(index));
    else if(key.equals("UID")) {
       parseNumber(index);
       return null;

    }

    return null;
  }

  private EnvelopeData parseEnvelope(int mark) {
    EnvelopeData e=null;
    if(mark != -1) index=mark;
    while(bytes[index] == ' ') index++;
    byte b=bytes[index];
    if(b == '(') {
      index++;
      e=new EnvelopeData();
      String dateString;
      dateString=(String)parseNSTRING(index,true);

      try {
		e.date=dateString != null ? InternetDate.parse(dateString) 
			: null;
      } catch(IllegalArgumentException ex) {
      }
      /* XXX catch parse exception */

      /* XXX Do we need decode the subject field as per RFC1522? No */
      e.subject=(String)parseNSTRING(index,true);
      e.from=parseAddressList(index);
      e.sender=parseAddressList(index);
      e.replyTo=parseAddressList(index);
      e.to=parseAddressList(index);
      e.cc=parseAddressList(index);
      e.bcc=parseAddressList(index);
      e.in_reply_to=(String)parseNSTRING(index,true);
      e.message_id=(String)parseNSTRING(index,true);
      b=bytes[index];
      if(b == ')')
			index++;
      /* XXX catch parse exception */
      else
			Util.log("Envelope parsing error");
    } else if(b == 'N' || b == 'n') { // NIL
      index += 3;
      return null;
    }
    
    return e;
  }

  private Vector parseAddressList(int mark) {
    Vector v=null; /* Can be NIL */
    if(mark != -1) index=mark;
    while(bytes[index] == ' ') index++;    
    byte b=bytes[index];
    if(b == '(') {
      index++;
      v=new Vector();
      /* Now there is a list of such guys */
      while(bytes[index] != ')') {
				Address ad=parseAddress(index);
				if(ad != null)
					v.addElement(ad);
      }
	    index++;
    } else if(b == 'N' || b == 'n') { // NIL
      index += 3;
    }
    return v;
  }

  private Address parseAddress(int mark) {
    Address a=null;
    index=mark;
    while(bytes[index] == ' ') index++;
    byte b=bytes[index];
    if(b == '(') {
      index++;
      a=new Address();
      String personalname=(String)parseNSTRING(index,true);
		if(personalname != null)
	  		a.setPersonal(InternetHeaders.decodeHeader(personalname));
      parseNSTRING(index,true); // Throw away first element
      String mailbox=(String)parseNSTRING(index,true);
      String host=(String)parseNSTRING(index,true);
      if(mailbox != null && host != null)
        a.setAddress(mailbox+'@'+host);
      else // group start or end marker, not a recipient
        a=null;
      b=bytes[index];
      if(b == ')')
			index++;
      /* XXX BUG - nasty parse of addr-spec */
      else
	 	Util.log("Address parsing error");
    } else if(b == 'N' || b == 'n') // NIL
      index += 3;
    return a;
  }

  /* XXX Need to deal with rfc-822 stuff in header */
  private Shortinfo parseShortinfo(int mark) {
    /* we are past the word SHORTINFO */

    Shortinfo s=new Shortinfo();
    if(mark != -1) index=mark;
    while(bytes[index] == ' ') index++;
    index++;
    s.date=parseDate(index);
    s.from=parseAddressList(index);
    s.subject=(String)parseNSTRING(index,true);
    s.type=(String)parseNSTRING(index,true);
    s.size=Integer.parseInt((String)parseNSTRING(index,true));
    byte b=bytes[index];
    if(b == ')') {             // XXX is this right?
      index++;
    } else                     /* XXX catch parse exception */
    	Util.log("Shortinfo parsing error");
    return s;
  }

  private Date parseDate(int mark) {
    Date d=null;
    if(mark != -1) index=mark;
    String dateString=(String)parseNSTRING(index,true);
    if(dateString == null) return d;
    StringBuffer s=new StringBuffer(dateString);
    int i=dateString.indexOf('-');
    int j=dateString.indexOf('-',i+1);
    s.setCharAt(i,' ');
    s.setCharAt(j,' ');
    try {
      d=InternetDate.parse(s.toString());
    } catch(IllegalArgumentException e) {
    }
    /* XXX catch parse exception */
    return d;
  }
  
  private BodyStructure parseBodyStructure(int mark) {
    BodyStructure b=null;
    if(mark != -1) index=mark;
    while(bytes[index] == ' ') index++;
    byte c=bytes[index];
    if(c == '(') {
      index++;
      b=new BodyStructure();
      if(bytes[index] == '(') {
				b.type="multipart";
	 			b.bodies=new Vector();
	 			do {
	   				b.bodies.addElement(parseBodyStructure(index));
	 			} while(bytes[index] == '(');
	 			b.subtype=(String)parseNSTRING(index,true);
	 			if(bytes[index] == ' ') { // so there is a list of params
	   				b.parameters=parseBodyParameters(index);
	 			}
	 			while(bytes[index] == ' ') // XXX are there two extension fields?
	   				parseBodyExtension(index);
      } else {
					b.type=(String)parseNSTRING(index,true);
					b.subtype=(String)parseNSTRING(index,true);
					b.parameters=parseBodyParameters(index);
					b.msg_id=(String)parseNSTRING(index,true);
					b.description=(String)parseNSTRING(index,true);
					b.encoding=(String)parseNSTRING(index,true);
					b.size=parseNumber(index);
					/* for b.type=="text", grab the number of lines.
		 			* for b.type="message" && b.subtype="rfc822"
		 			*	1	envelope
		 			*	2	body
							* and 3	number of lines, in that order */
	
					if(b.type.equalsIgnoreCase("text")) 
						b.lines=parseNumber(index);
					else if(b.type.equalsIgnoreCase("message") &&
						b.subtype.equalsIgnoreCase("rfc822")) {
						EnvelopeData	env=parseEnvelope(index);
						BodyStructure bs=parseBodyStructure(index);
						/* bs is body of a message/rfc822 */
						bs.env=env;
						b.bodies=new Vector(1);
						b.bodies.addElement(bs);
						b.lines=parseNumber(index);
					}
					if(bytes[index] == ' ') // hope that the md5 sum is available
						b.md5=(String)parseNSTRING(index,true);      
					while(bytes[index] == ' ') // XXX too many extention fields?
						parseBodyExtension(index);
      }
      if(bytes[index] == ')')
	 		index++;
      else /* XXX catch parse exception */
	 		Util.log("BodyStructure parsing error");
    } else if(c == 'N' || c == 'n') 
      index += 3; // n NIL
    return b;
  }

  /* relies heavily on the previous function to some extent */
  private Hashtable parseBodyParameters(int mark) {
    Hashtable h=null;
    if(mark != -1) index=mark;
    while(bytes[index] == ' ') index++;
    byte b=bytes[index];
    if(b == '(') {
      h=new Hashtable();
      index++;
      while(bytes[index] != ')') {
				String k=(String)parseNSTRING(index,true);
				String v=(String)parseNSTRING(index,true);
				h.put(k.toLowerCase(),v);
      }
      index++;
    } else if(b == 'N' || b == 'n') {
      index += 3; //uh huh, we ate the N|n NIL
      return null;
    }
    return h;
  }
  
  private void parseBodyExtension(int mark) {
    index=mark;
    while(bytes[index] == ' ') index++;
    byte b=bytes[index];
    if(b == '(') {
      index++;
      while(bytes[index] != ')')
			parseBodyExtension(index); // recursive parse!
      index++;
    } else if(Character.isDigit((char)b))
      parseNumber(index);
    else 
      parseNSTRING(index,true);
  }     
  
  private BodyData parseBody(int mark) {
    if(mark != -1) index=mark;
    return new BodyData((byte[])parseNSTRING(index,false));
  }
  
  private String parseRFC822Data(int mark) {
    if(mark != -1) index=mark;
    return (String)parseNSTRING(index,true);
  }

  /**
   * Is it a tagged Response?
   * @return true, if TAGGED
   */
  boolean isTagged() {
		if(type != TAGGED)
			return false;
		else
			return true;
  }

  /**
   * Is it an untagged Response?
   * @return true, if UNTAGGED
   */
  boolean isUnTagged() {
		if(type != UNTAGGED)
			return false;
		else
			return true;
  }
   
  /**
   * Is it a continuation Response?
   * @return true, if CONTINUATION
   */
  boolean isContinuation() {
		if(type != CONTINUATION)
			return false;
		else
			return true;
  }

  boolean isOK() {
    if((type != TAGGED) ||
       ( ! key.equalsIgnoreCase("OK")))
			return false;
    else
			return true;
  }

  boolean isNO() {
    if((type != TAGGED) ||
		( ! key.equalsIgnoreCase("NO")))
			return false;
    else
			return true;
  }
  
  /**
   * get the tag of the response: 
   * @return tag of the response, or null, if UNTAGGED or CONTINUATION
   */
  String getTag() {
    return tag;
  }

  String getKey() {
    return key;
  }

  boolean keyEquals(String arg) {
    return key.equalsIgnoreCase(arg);
  }

  String getString() {
    return new String(bytes,0);
  }

  byte [] getBytes() {
    return bytes;
  }

  int getMessageNumber() {
    return msgno;
  }
}
