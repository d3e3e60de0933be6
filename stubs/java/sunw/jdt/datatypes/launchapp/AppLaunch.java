/*
 * Stand-in for sunw.jdt.datatypes.launchapp.AppLaunch, the Windows native viewer launcher (a
 * native library, not available). Loaded by name only when os.name starts with "Windows". It
 * plays the Windows shell: every file extension that the JDK's file name table knows has a
 * "native viewer"; opening an attachment writes it to a temporary file with that extension and
 * names the file on standard output where Windows would start the registered program. It has
 * no native icons and finds no extension for a MIME type alone.
 */
package sunw.jdt.datatypes.launchapp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.FileNameMap;
import java.net.URLConnection;

/**
 * A launcher that hands attachments to the system through temporary files.
 */
public class AppLaunch implements NativeLaunch {
    String fileName;
    String extension;
    private OutputStream out;

    /** The file name to MIME type table (read by DataTypingUtility by reflection). */
    public static FileNameMap getDefaultTable() {
	return URLConnection.getFileNameMap();
    }

    public String getFileName() {
	return fileName;
    }

    public void setFileName(String sFileName) {
	fileName = sFileName;
    }

    public String getExtension() {
	return extension;
    }

    public void setExtension(String sExtension) {
	extension = sExtension;
    }

    /** 0 when an extension is known for the type; the table maps names to types only. */
    public int getExtension(String sMimeType) {
	return 1;
    }

    /** 1 when the 32x32 icon was filled; there are no icons. */
    public int getIconPixels(String sIconName, int pixels[]) {
	return 0;
    }

    /** 1 when a native viewer exists: for every extension the file name table knows. */
    public int viewerExists(String sExtension) {
	return (sExtension != null && extToMime(sExtension) != null) ? 1 : 0;
    }

    /** 0 when a temporary file with the extension was opened; it becomes the file name. */
    public int open(String sExtension) {
	try {
	    File f = File.createTempFile("attachment", sExtension);
	    f.deleteOnExit();
	    out = new FileOutputStream(f);
	    fileName = f.getPath();
	    return 0;
	} catch (Exception e) {
	    return -1;
	}
    }

    public String extToMime(String sExtension) {
	return getDefaultTable().getContentTypeFor((sExtension.startsWith(".") ? "x" : "x.") + sExtension);
    }

    /** The bytes written, negative on error. */
    public int write(byte buffer[], int len) {
	try {
	    out.write(buffer, 0, len);
	    return len;
	} catch (Exception e) {
	    return -1;
	}
    }

    public void openAtt(String sFileName) {
	System.out.println("AppLaunch: opening " + sFileName);
    }

    public int close(String sFileName) {
	try {
	    out.close();
	    return 0;
	} catch (Exception e) {
	    return -1;
	}
    }
}
