/*
 * Stand-in for sunw.jdt.selector.SwNotRunningException of the desktop shell "Selector" (another
 * program, not available).
 */
package sunw.jdt.selector;

/**
 * Thrown when the shell is not running or does not host the applet.
 */
public class SwNotRunningException extends Exception {
    public SwNotRunningException(String s) {
	super(s);
    }
}
