/*
 * Translates between MIME content-type names and v3 type names using a fixed five-entry table,
 * filled once in the static block. Both lookups scan in order, ignore case, and return the first
 * match, or null if nothing matches.
 */
package sunw.jdt.mail.internet;

/**
 * Entry in MIME/Sunsoft v3 data type map
 */
class MimeV3Entry {
    String mime;
    String v3;

    MimeV3Entry(String mime, String v3) {
	this.mime = mime;
	this.v3   = v3;
    }

    static String toMimeString(String v3)
    {
	for(int i=0; i<size; i++) {
	    if(MimeV3Table[i].v3.equalsIgnoreCase(v3))
		return MimeV3Table[i].mime;
	}
	return null;
    }

    static String toV3String(String mime)
    {
	for(int i=0; i<size; i++) {
	    // Entries 0 and 1 both hold "text/plain", so this always returns "text" and never
	    // "default".
	    if(MimeV3Table[i].mime.equalsIgnoreCase(mime))
		return MimeV3Table[i].v3;
	}
	return null;
    }

    /**
     * Both loops run to this bound, so it must equal the number of entries the static block fills.
     */
    private static int size = 5;

    private static MimeV3Entry[] MimeV3Table = new MimeV3Entry[size];

    static {
	MimeV3Table[0] =   new MimeV3Entry("text/plain", "text");
	MimeV3Table[1] =   new MimeV3Entry("text/plain",  "default");
        MimeV3Table[2] =   new MimeV3Entry("multipart/x-sun-attachment",  "X-sun-attachment");
        MimeV3Table[3] =   new MimeV3Entry("application/postscript", "postscript-file");
        MimeV3Table[4] =   new MimeV3Entry("image/gif", "gif-file");
    }
}
