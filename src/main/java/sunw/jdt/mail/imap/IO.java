/*
 * Opens a TCP connection to an IMAP server on port 143 and carries tagged commands and CRLF-ended
 * responses over it. writeCommand gives each command a new tag and writes its arguments as atoms,
 * quoted or literal strings, or nested lists. A literal is sent in two steps, with a wait for a
 * server continuation in between. readResponse collects one response line, plus any {n} literal
 * payload and the rest of that line, into a Response. roundTrip sends a command and gathers every
 * response up to the tagged one that carries the same tag.
 */
package sunw.jdt.mail.imap;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.Vector;

import sunw.jdt.mail.MessagingException;

class IO {
	private Socket socket;
	private BufferedInputStream input;
	private BufferedOutputStream output;
	private final static int port=143;

	/**
	 * Growable receive buffer shared by readBytes and growBuffer: size is its capacity and index
	 * is the next write offset.
	 */
	private byte [] buffer;
	private int size;
	private int index;
	private final static int increment=100;

	/**
	 * Counts up per command, so tags run A0, A1, A2 and so on.
	 */
	private int tagCounter;
	
	private boolean debug=false;

	private final static byte [] CRLF={(byte)'\r',(byte)'\n'};
  
  	IO(
    	String host, 
    	int timeout, 
    	boolean d
  	) throws MessagingException {
    	try { 
      		socket=new Socket(host,port);
      		// The timeout is given in seconds and the socket takes milliseconds; a timeout of 0
      		// means reads never time out.
      		socket.setSoTimeout(timeout*1000);
      		input=new BufferedInputStream(socket.getInputStream());
      		output=new BufferedOutputStream(socket.getOutputStream());
    	} catch(IOException e) {
      		throw new MessagingException("IO Exception is Socket");
    	}
    	debug=d;
  	}
  	
  	public synchronized void close() 	throws MessagingException {
    	if(socket == null)
      		return;
    	try {
      		socket.close();
    	} catch(IOException e) {
      		throw new MessagingException();
    	}
    	// Clearing the socket makes any later close, including the one from finalize, return at
    	// once.
    	socket=null;
  	}

  	protected void finalize() throws Throwable {
    	super.finalize();
    	close();
  	}

/*
 * Write IMAP commands out to the socket
 */
  	public String writeCommand(String command, Vector args)
      	throws MessagingException {
    	StringBuffer buffer=new StringBuffer(); 
    	String tag="A"+(tagCounter++);
    	buffer.append(tag).append(' ').append(command);
    	int len=(args!=null)?args.size():0;
    	for(int i=0;i<len;i++) {
      		buffer.append(' ');
      		writeDataType(buffer,(DataType)args.elementAt(i));
    	}
    	buffer.append("\r\n");
    	len=buffer.length();
    	byte []arg=new byte[len];
		// This getBytes form keeps only the low 8 bits of each char.
		buffer.toString().getBytes(0,len,arg,0);
    	writeBytes(arg);
    	return tag;
  	}  

	public void writeString(String command) throws MessagingException {
    	int len=command.length();
    	byte [] arg=new byte[len+2];
    	command.getBytes(0,len,arg,0);
    	arg[len]=(byte)'\r';
    	arg[len+1]=(byte)'\n';
    	writeBytes(arg);
  	}
    
  	private void writeDataType(StringBuffer buffer, DataType arg)  
      	throws MessagingException {
    	int i,len;
    	Vector v;
    	switch(arg.type) {
    		case DataType.ATOM: // plain string
      			buffer.append((String)arg.data);
      			break;
    		case DataType.ASTRING:
      			writeASTRING(buffer,arg.data,arg.charset);
      			break;
    		case DataType.LITERAL:
      			writeLiteral(buffer,(byte[])arg.data);
      			break;
    		case DataType.LIST: // parenthesized list
      			i=0;
      			v=(Vector)arg.data;
      			len=v.size();
      			// The first element is preceded by '(' and the rest by a space; an empty list
      			// falls through to the check below and is written as "()".
      			char sep='(';
      			for(i=0;i<len;i++) {
					buffer.append(sep);
					writeDataType(buffer, (DataType)v.elementAt(i));
					sep=' ';
				}
      			if(len == 0)
      				buffer.append('(');
      			buffer.append(')');
		}  
	}

  /*
   * Write a literal out to the socket; hide the commit point
   */
  	private void writeLiteral(StringBuffer s, byte[] arg)
      throws MessagingException {
    	// A literal ends the current line: everything buffered so far, plus "{n}\r\n", is sent
    	// now, and the buffer is cleared so the rest of the command follows the payload.
    	s.append('{').append(arg.length).append("}\r\n");  
    	int len=s.length();
    	byte []literal=new byte[len];
		s.toString().getBytes(0,len,literal,0);
    	writeBytes(literal);
    	s.setLength(0);
  
    /* Now we have a Response; loop until we get a continuation */
    	Response r;
    	// Untagged responses are skipped; a tagged one means the server ended the command instead
    	// of inviting the payload.
    	while( ! (r=readResponse()).isContinuation())
      		if(r.isTagged())
      			throw new MessagingException(r.getString());
  		writeBytes(arg);
  	}

	private void writeASTRING(StringBuffer s, Object os, String charset) 
			throws MessagingException {
		byte[] raw=null;
		if(os instanceof String) {
			String data=(String)os;
			if(charset != null)
				try {
					raw=data.getBytes(charset);
				}catch(UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			// Also reached when the charset is unsupported, falling back to the low-8-bit
			// conversion.
			if(raw==null) {
				int l=data.length();
				raw=new byte [l];
				data.getBytes(0,l,raw,0);
			}
		} else
			raw=(byte [])os;
		// An empty value must still be sent, as "".
		boolean quote=raw.length == 0;
		boolean special=false;
		for(int i=0;i < raw.length;i++) {
			byte c=raw[i];
			// NUL, CR or LF cannot appear in a quoted string, so the whole value goes out as a
			// literal.
			if(c == 0 || c == '\r' || c == '\n') {
				writeLiteral(s,raw);
				return;
			}
			if(c == '*' || c == '%' || c == '(' || c == ')' || c == '{' ||
				c == '"' || c == '\\' || c <= ' ') {
				quote=true;
				if(c == '"' || c == '\\') 
					special=true;
			}
		}
		if(quote) s.append('"');
		// Example: a"b becomes "a\"b".
		if(special) {
			for(int i=0;i < raw.length;i++) {
				byte b=raw[i];
				if(b == '"' || b == '\\')
		   			s.append('\\');
				s.append((char)b);
			}
		}
		else
		 	s.append(new String(raw,0));
		if(quote) s.append('"');
  	}

  	private void writeBytes(byte [] b) throws MessagingException {
    	int len=b.length;
    	if(debug)
      		Util.log(new String(b,0));
    	try {
     		output.write(b,0,len);
      		output.flush();
    	} catch (IOException e) {
      		throw new MessagingException("IO exception in writeBytes");
    	}
  	}
  
  	public synchronized Response readResponse() throws MessagingException {  
    	index=0;
    	try { 
      		readBytes();
    	} catch (IOException e) {
      		throw new MessagingException("readBytes exception");
    	}
    	// Drops the trailing CRLF.
    	byte [] buf=new byte[index-2];
    	System.arraycopy(buffer,0,buf,0,index-2);
    	index=0;
    	if(debug) 
      		Util.log(new String(buf,0));
      	return new Response(buf);
  }
  
/*
 * Return a byte array of bytes read from the server; handle {8} stuff here, 
 * non-destructive to the byte array returned
 * When this is called, index has the current offset to write into
 */
  // Naive implementation			
	private void readBytes() throws IOException {
		int b;       
      	while((b=input.read()) != -1) {
			if(index >= size)
	  			growBuffer(increment);
			buffer[index++]=(byte)b;
			if(b != '\r')
				continue;   // character is not \r
	
	  		/* get next character, it should be \n */
	  		b=input.read();
	  		// A CR that is not followed by LF is kept, and reading goes on.
	  		if(index >= size)
	    		growBuffer(increment);
	  		buffer[index++]=(byte)b;
	  		if(b == '\n')
	    		break;      // CRLF detected
      	}

      	/* if at EOF, throw exception */
      	if(b == -1)
	  		throw new IOException();

      	// current buffer ends with a {8}\r\n
      	// XXX Currently does minimal error checking
      	// Future - ensure that the matching { is at the start of the line
      	if(index >= 5 && buffer[index-3] == '}') {
	  		int i;
	  		for(i=index-4;i >= 0;i--) { 
	    		if(buffer[i] == '{')
	      			break;
	  		}
	  		if(i < 0)
	    		return;
	  
	  		String sizeString=new String(buffer,0,i+1,index-i-4);
	  		int literalSize;
	  		try {
	    		literalSize=Integer.parseInt(sizeString);
	  		} catch(NumberFormatException e) {
	    		return;
	  		}
    
	  		if(literalSize > 0) {
	    		while(literalSize > 0) {
	      			if(index >= size)
	      				growBuffer(Math.min(literalSize, Math.max(increment, size)));
	      			// Reads the payload straight into the buffer, capped at both the bytes
	      			// remaining and the free space.
	      			int read=input.read(buffer,index,Math.min(literalSize, size-index));
	      			if(read == -1)
	      				throw new IOException();
	      			literalSize -= read;
	      			index += read;
	    		}
	  		}  
	  		// index is not reset, so the recursive call appends the text after the literal (and
	  		// any further literals) to the same response.
	  		readBytes();
		}
	}
  
	private void growBuffer(int k) {
    	byte [] b=new byte[size+k];
    	if(buffer != null)
      		System.arraycopy(buffer,0,b,0,index);
    	buffer=b;
    	size += k;
  	}

  	public synchronized Vector roundTrip(String command, Vector args) 
      		throws MessagingException {
    	Vector v=new Vector();
    	Response r;
    	String tag=writeCommand(command,args);
    	do {
      		r=readResponse();
      		// A BYE ends the session, so the exchange is abandoned with an exception.
      		if(r.keyEquals("BYE"))
				throw new MessagingException(r.getString());
      		v.addElement(r);
    	} while( ! r.isTagged() || !r.getTag().equals(tag));  
    	return v;
  	}
}
