package sunw.jdt.util.ui;

import java.awt.Point;

/**
 * A component that chooses where its help bubble appears (screen coordinates).
 */
public interface BubbleMessagePositionItem {
    public Point getMessageLocation();
}
