package sunw.jdt.util.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.ImageObserver;

/**
 * A MultiColumnList cell that draws itself. The Graphics is translated to the cell's top-left
 * corner, clipped to the cell and set to the list's font.
 */
public interface DisplayableListItem {
    public void draw(Graphics g, Dimension size, ImageObserver observer);
}
