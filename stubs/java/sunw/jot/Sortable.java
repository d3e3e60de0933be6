package sunw.jot;

/**
 * Stands in for the tree-browser toolkit sunw.jot of another program.
 * An object that Sort can order: negative, zero or positive for before, equal or after.
 */
public interface Sortable {
    int compareTo(Object other);
}
