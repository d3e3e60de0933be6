package sunw.jot;

/**
 * Stands in for the tree-browser toolkit sunw.jot of another program.
 * A row of columns that can be ordered by one column; a negative index
 * leaves the choice of key to the row.
 */
public interface SortableColumn {
    int compareTo(SortableColumn other, int columnIndex);
}
