package sunw.jot;

/**
 * Stands in for the tree-browser toolkit sunw.jot of another program.
 * A node of a Browser tree: the common type of items and folders.
 */
public interface Node {
}
