/*
 * Keeps message data in memory as a byte array, filled by draining a stream or another data
 * source, and hands out a new stream over those bytes on each read.
 */
package sunw.jdt.mail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MemoryDataSource implements DtDataSource {
    private byte[] data;

    public MemoryDataSource(DtDataSource ds){
	try {
	    InputStream is = ds.getInputStream();
	    try {
		setup(is);
	    }
	    finally {
		// Closes the source's stream even when copying fails.
		is.close();
	    }
	}
	catch(Exception e){
	}
    }
    
    public MemoryDataSource(InputStream is){
	setup(is);
    }

    public MemoryDataSource(byte[] data){
	this.data = data;
    }

    /**
     * Copies the stream in 2048-byte chunks; if reading fails, data stays null and getInputStream
     * then throws IOException.
     */
    private void setup(InputStream is){
	try {
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    byte[] ba = new byte[2048];
	    int length;
	    while ((length = is.read(ba)) != -1){
		baos.write(ba,0,length);
	    }
	    data = baos.toByteArray();
	}
	catch(Exception e){
	}
    }

    public InputStream getInputStream() throws Exception {
	if (data == null){
	    throw new IOException();
	}
	return new ByteArrayInputStream(data);
    }
}
