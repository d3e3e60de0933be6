/*
 * Status message passed to a MediaObserver: a flag from the constants below, plus an int parameter
 * or a text, depending on the constructor. For example, INIT carries the stream length in seconds,
 * and MESSAGE carries log text.
 */
package sunw.jdt.datatypes.audio.utils;

public class MediaMessage {
    public static final int DONE = 0;
    public static final int ABORT = 1;
    public static final int INIT = 2;      /* initialization */
    public static final int UPDATE = 3;
    public static final int NEXT = 4;
    public static final int MESSAGE = 5;
    public static final int STOP = 6;
    public static final int PLAY = 7;
    public static final int FAIL = 8;

    public int flag;
    public int parameter;     /* like the number of click read, or play position */
    public String text;       /* like an error message */

    public MediaMessage(int f) {
	flag = f;
    }

    public MediaMessage(int f, int par) {
	flag = f;
	parameter = par;
    }

    public MediaMessage(int f, String s) {
	flag = f;
	text = s;
    }
}
