/*
 * Runs the MailView applet in a standalone frame. Leading arguments that start with a dash are
 * read as options, where -w and -h take an integer size. Parsing stops at the first argument
 * without a dash, and unknown options are ignored.
 */
package sunw.jdt.mail.applet;

import sunw.jdt.util.misc.JDTAppletFrame;
import sunw.jdt.util.misc.JDTApplicationFrame;

/**
 * 
 *
 * This is an application to view the MailView applet, not the actual
 * applet
 *
 */

public class MailViewApplication {

  /**
   * Main method.
   */

  public static void main(String argv[]) {

    int argv_count = 0;
    int width = 0;
    int height = 0;

    // A bad value is still consumed; for example, -w 600 -h x sets the width to 600, prints an
    // error, and leaves the height at 0.
    while (argv_count < argv.length && argv[argv_count].startsWith("-")) {
      String s = argv[argv_count++];

      if (s.equals("-w")) {
        if (argv_count < argv.length) {
          try {
            width = Integer.parseInt(argv[argv_count++]);
            System.out.println("width = " + width);
          }  
          catch (NumberFormatException nfe) {
            System.err.println("-w requires an integer value");
          }
        }
        else
          System.err.println("-w requires an integer value");
      }
      else if (s.equals("-h")) {
        if (argv_count < argv.length) {
          try {
            height = Integer.parseInt(argv[argv_count++]);
            System.out.println("height = " + height);
          }  
          catch (NumberFormatException nfe) {
            System.err.println("-h requires an integer value");
          } 
        }
        else
          System.err.println("-h requires an integer value");
      }
    }

    MailView applet = new MailView();
    JDTAppletFrame af = new JDTApplicationFrame(applet, "MailView", false);

    // A size of 0 or less leaves that dimension at the frame's default.
    if (width > 0)
      af.setWidth(width);

    if (height > 0)
      af.setHeight(height);

    af.startApplet();
  }
}
