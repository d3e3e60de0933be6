/*
 * Chooses the DtDataType for a MIME content type. It first loads a class named after the type
 * under sunw.jdt.datatypes. On Windows with mailview.attach.native on, a DummyViewer result or a
 * failed load turns to a native launcher found by reflection. Otherwise text and multipart types
 * fall back to plain and mixed. Anything still null becomes a DtDefaultDataType, so a returned
 * value is never null.
 */
package sunw.jdt.mail;

import java.lang.reflect.Constructor;

import sunw.jdt.datatypes.multipart.mixed;
import sunw.jdt.datatypes.text.plain;
import sunw.jdt.mail.ui.MailResource;

public class DtDataTypeFactory {

  public static DtDataType getDtDataType(String contentType,
					 String contentTypeParams) {
    String osName = System.getProperty("os.name");
    // Example: "text/plain" maps to sunw.jdt.datatypes.text.plain, and "Application/X-Tar" maps to
    // sunw.jdt.datatypes.application.x_tar.
    String dtdt_classname =
      "sunw.jdt.datatypes." + typeToPackageName(contentType);
    DtDataType dtdt;
    boolean mailview_attach_native =
      MailResource.getBooleanProp("mailview.attach.native", true);

    try {
      Class cl = Class.forName(dtdt_classname);
      dtdt = (DtDataType) cl.newInstance();
      // os.name is matched on its first seven characters, ignoring case. A native viewer that is
      // null or fails leaves the loaded class in place.
      if (osName.regionMatches(/*ignoreCase=*/true, 0, "Windows", 0, 7) &&
          mailview_attach_native &&
          dtdt instanceof DummyViewer) {
        try {
          DtDataType nativeViewer = getNativeViewer(contentType, contentTypeParams);
          if (nativeViewer != null) {
            dtdt = nativeViewer;
          }
        }
        catch (Exception e) {
          // Keep the dummy viewer
        }
      }
    }
    catch (Exception ex) {
      if (osName.regionMatches(/*ignoreCase=*/true, 0, "Windows", 0, 7) &&
	  mailview_attach_native) {
        try {
          dtdt = getNativeViewer(contentType, contentTypeParams);
        }
        catch (Exception e) {
          dtdt = getFallbackViewer(contentType);
        }
      }
      else {
        dtdt = getFallbackViewer(contentType);
      }
    }
    if (dtdt == null) {
      dtdt = new DtDefaultDataType(contentType);
    }
    return dtdt;
  }

  public static DtDataType getDtDataType(String contentType) {
    return getDtDataType(contentType, null);
  }
  
  /**
   * '/' becomes '.', ASCII capitals are lowered, ASCII lowercase letters and digits stay, and
   * every other character, including '-', '+' and '.', becomes '_'. The length never changes.
   * contentType must be non-null.
   */
  private static String typeToPackageName(String contentType) {
    int length = contentType.length();
    char chars[] = new char[length];
    contentType.getChars(0, length, chars, 0);
    for (int i = 0; i < length; i++) {
      char ch = chars[i];
      if (ch == '/') {
        chars[i] = '.';
      } else if (ch >= 'A' && ch <= 'Z') {
        chars[i] = Character.toLowerCase(ch);
      } else if (!(ch >= 'a' && ch <= 'z') &&
                 !(ch >= '0' && ch <= '9')) {
        chars[i] = '_';
      }
    }
    return new String(chars);
  }
    
  private static DtDataType getNativeViewer(String contentType,
                                            String contentTypeParams)
		    throws Exception {
    Class cl = null;
    Constructor con = null;
    // The class is found by name, so if it is absent the failure comes as an exception at run
    // time, which both callers catch.
    cl = Class.forName("sunw.jdt.datatypes.launchapp.AppLaunchWrapper");
    con = cl.getDeclaredConstructor(String.class,
				    String.class);
    return (DtDataType) con.newInstance(contentType, contentTypeParams);
  }
    
  private static DtDataType getFallbackViewer(String contentType) {
    DtDataType dtdt;
    // Prefixes are compared ignoring case, so "TEXT/html" gets a plain viewer.
    if (contentType.regionMatches(/*ignoreCase=*/true, 0, "text/", 0, 5)) {
      dtdt = new plain(contentType);
    } else if (contentType.regionMatches(/*ignoreCase=*/true, 0, "multipart/", 0, 10)) {
      dtdt = new mixed(contentType);
    } else {
      dtdt = null;
    }
    return dtdt;
  }
}
