package sunw.jot;

/**
 * Stands in for the tree-browser toolkit sunw.jot of another program.
 * A node that holds other nodes: the type of a node's parent.
 */
public interface FolderNode extends Node {
}
