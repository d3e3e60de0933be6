package sunw.jdt.mail.internet;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Locale;

import sunw.jdt.mail.ui.MailResource;

/**
 ** The MimeCharSet object provides methods to query information
 ** about the type of character sets supported on the platform.
 ** In addition it provides methods to convert between internal
 ** system character encodings used by the java platform and 
 ** the MIME character set names used to identify character encodings
 ** in Internet Mail.
 **/
// stuff to handle MIME charset vs. java charset names.
public class MimeCharset {

    /**
     ** Return the MIME charset for the current locale.
     **/
    public static String getDefaultMIMECharset() {
	// Cached after the first call, so later locale or property changes are not seen.
	if (defaultCharset != null)
	    return defaultCharset;

	// Check the properties for a charset 
	String l = Locale.getDefault().getISO3Language();
	// The key ends in the three-letter language code of the default locale, e.g.
	// "mailview.default.charset.eng".
	defaultCharset = MailResource.getStringProp("mailview.default.charset." + l);
	
     
	// if charset is not defined in the properties file, ask java
	if (defaultCharset == null) {
	    try {
		// If reading the property is denied, the trace is printed and the reader's encoding is
		// tried next.
		String s = System.getProperty("file.encoding");
		if (s != null) {
		    defaultCharset = toMIMECharset(s);
		} 
	    } catch (SecurityException se) {
		se.printStackTrace();
	    }
	}
	// if default charset is still not set, use the encoding of a default reader
	if (defaultCharset == null) {
	    // The reader is never read; only its encoding name is used.
	    defaultCharset = toMIMECharset((new InputStreamReader(new NullInputStream())).getEncoding());   
	}
	if (defaultCharset == null) {
	    defaultCharset = "US-ASCII";
	}
	return defaultCharset;
    }
    private static class NullInputStream extends InputStream {
	public int read() {
	    return 0;
	}
    }

    /**
     ** Return the java system character encoding for the default
     ** MIME character set for this locale.
     **/
    public static String getDefaultJavaCharset() {
	String def = getDefaultMIMECharset();
	return(toJavaCharset(def));
    }

    /**
     ** Convert a MIME Charset name to the equivalent java system
     ** charset name.
     **/
    public static String getJavaCharset(String charset) 
	throws UnsupportedEncodingException {

	// A null or empty name falls back to the locale default.
	if (charset == null || charset.length() == 0)
	    return getDefaultJavaCharset();
	// Aliases are looked up in lower case; names not in the table are passed on as given.
	String tmp = (String)aliasTable.get(charset.toLowerCase());
	if (tmp != null)
	    charset = tmp;			

	// Check if it has a converter
	new String(new String().getBytes(charset), charset);
	// Only reached if encoding and decoding with this name succeeded; otherwise
	// UnsupportedEncodingException is thrown.
	return charset;
    }

    /**
     * Unsupported or rejected names fall back to ISO-8859-1 instead of throwing.
     */
    public static String toJavaCharset(String charset) {
	String rv = null;
	try {
	    rv = getJavaCharset(charset);
	} catch (UnsupportedEncodingException e) {
	    System.out.println("Unknown charset " + charset + ", using US-ASCII");
	    rv = "ISO-8859-1";
	} catch (IllegalArgumentException e) {
            System.out.println("Unknown charset " + charset + ", using US-ASCII");
            rv = "ISO-8859-1";
        }
	return rv;
    }

    public static String toMIMECharset(String charset) {
	if (charset == null)
	    return null;

	// The lookup ignores case; unknown names are returned unchanged.
	String tmp = (String)javaAliasTable.get(charset.toLowerCase());
	if (tmp != null) {
	    charset = tmp;			
        }
	return charset;
    }


    /**
     ** This function reinterprets the string "s", which has been
     ** decoded as 8859-1, as bytes in the given charset. If the
     ** charset is not supported, "s" is returned unchanged.
     **/
    public static String convert(String s, String charset) {
	String out;

	try {
	    // ISO-8859-1 maps chars 0-255 one-to-one to bytes, so this recovers the original bytes
	    // before decoding them in the given charset.
	    byte latin1Bytes[] = s.getBytes("iso-8859-1");
	    out = new String(latin1Bytes, charset);
	}
	catch (UnsupportedEncodingException exception) {
	    out = s;
	}
	return out;
    }


    /**
     * Keys must be lower case, because every lookup lowercases its argument.
     */
    private static Hashtable aliasTable  = new Hashtable();
    private static Hashtable javaAliasTable;
    private static String defaultCharset;
    static {

	// Maps MIME charset names to internal java charset names
	aliasTable.put("iso-2022-cn", "ISO2022CN");		   // iso-2022-cn with GB2312
	aliasTable.put("iso-2022-kr", "ISO2022KR");		   // iso-2022-kr
	aliasTable.put("utf-8", "UTF8");			   // utf-8 (Unicode UTF-8)
	aliasTable.put("ja_jp.iso2022-7", "ISO-2022-JP");	   // iso-2022-jp
	aliasTable.put("ja_jp.eucjp", "EUCJIS");		   // euc-jp
	aliasTable.put("euc-kr", "KSC5601");			   // ksc_5601 (same as KS_C_5601) 
	aliasTable.put("euckr", "KSC5601");		   	   // ksc_5601 (same as KS_C_5601) 
	aliasTable.put("us-ascii", "ISO-8859-1");		   // us-ascii (ISO646-US)
	aliasTable.put("x-us-ascii", "ISO-8859-1");		   // us-ascii (ISO646-US)


	// maps java charset names to MIME charset names
	javaAliasTable = new Hashtable(); 
	javaAliasTable.put("8859_1", "ISO-8859-1");	   // Latin1
	javaAliasTable.put("iso8859_1", "ISO-8859-1");	   // Latin1
    }
}
