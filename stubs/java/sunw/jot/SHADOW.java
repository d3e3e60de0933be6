package sunw.jot;

/**
 * Stands in for the tree-browser toolkit sunw.jot of another program.
 * Shadow styles of a PaintedRectangle.
 */
public class SHADOW {
    /** A sunken frame: dark on the top and left, light on the bottom and right. */
    public static final int INSET = 1;
}
