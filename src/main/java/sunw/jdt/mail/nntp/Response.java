/*
 * Splits one NNTP status line into its numeric code and text; Protocol attaches any multiline data
 * block afterward.
 */
package sunw.jdt.mail.nntp;

final class Response { 
    int code; 
    String response; 
    byte[] bytes; 
    
    Response(String line) { 
	int i;
	// Without a space, code stays 0 and response stays null.
	if ( (i = line.indexOf(" ")) >= 0) {
	    this.code = Integer.parseInt(line.substring(0, i));
	    this.response = line.substring(i + 1);
	} 
    } 

    int getCode() { 
	return code; 
    } 

    String getResponse() { 
	return response; 
    } 
    
    byte[] getData() { 
	return bytes; 
    }

    void setData(byte[] bytes) { 
	this.bytes = bytes; 
    } 
}
