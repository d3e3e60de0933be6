/*
 * Stand-in for sunw.jdt.datatypes.launchapp.AppLaunch, the Windows native viewer launcher (a
 * native library, not available). Loaded by name only when os.name starts with "Windows". It
 * knows no native viewer, so AppLaunchWrapper refuses every type and the project's own viewers
 * are kept; MIME types come from the JDK's file name table.
 */
package sunw.jdt.datatypes.launchapp;

import java.net.FileNameMap;
import java.net.URLConnection;

/**
 * A launcher with no native viewers.
 */
public class AppLaunch implements NativeLaunch {
    String fileName;
    String extension;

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

    /** 0 when an extension is known for the type; none is. */
    public int getExtension(String sMimeType) {
	return 1;
    }

    /** 1 when the 32x32 icon was filled; there are no icons. */
    public int getIconPixels(String sIconName, int pixels[]) {
	return 0;
    }

    /** 1 when a native viewer exists; none does. */
    public int viewerExists(String sExtension) {
	return 0;
    }

    /** 0 when a temporary file was opened; never. */
    public int open(String sFileName) {
	return -1;
    }

    public String extToMime(String sExtension) {
	return getDefaultTable().getContentTypeFor((sExtension.startsWith(".") ? "x" : "x.") + sExtension);
    }

    /** Negative on error: there is no open file. */
    public int write(byte buffer[], int len) {
	return -1;
    }

    public void openAtt(String sFileName) {
	System.out.println("AppLaunch: no native viewer for " + sFileName);
    }

    public int close(String sFileName) {
	return -1;
    }
}
