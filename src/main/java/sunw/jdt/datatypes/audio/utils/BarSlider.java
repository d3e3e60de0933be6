/*
 * AWT canvas that draws a sunken 3D bar with a centre line. When value is 0 or more, it also draws
 * a raised thumb placed at value/maximum of the width. A value of -1 hides the thumb, and setMax
 * resets to it. increment and setValue change and repaint only while the value stays below the
 * maximum.
 */
package sunw.jdt.datatypes.audio.utils;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

class BarSlider extends Canvas {
    private static final int THUMB_W = 10;

    /**
     * value -1 means no thumb; maximum is the scale used to place the thumb.
     */
    int value, maximum;

    public BarSlider() {
        // Starts with the thumb hidden and a maximum equal to the thumb width of 10.
        this(-1, THUMB_W);
    }

    public BarSlider(int v, int max) {
        value = v;
        maximum = max;
    }

    public void increment() {
        if (value < maximum) {
            value++;
            repaint();
        }
    }

    public int getValue() {
        return value;
    }

    /**
     * Values at or above maximum are ignored. Negative values are accepted and hide the thumb.
     */
    public void setValue(int v) {
        if (v < maximum) {
            value = v;
            repaint();
        }
    }

    public int getMax() {
        return maximum;
    }

    public void setMax(int max) {
        maximum = max;
        value = -1;
        repaint();
    }

    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        size.height = 15;
        return size;
    }

    public void paint(Graphics g) {
        Dimension size = getSize();
        draw3DRect(g, size, true);

        // draw middle line
        g.setColor(Color.black);
        g.drawLine(size.width / 2, 2, size.width / 2, size.height - 2);

        if (value < 0)
            return;

        // draw slider thumb
        g.setColor(Color.gray.darker());
        // Left edge of the thumb: value 30 of 60 on a 200 px bar gives 100 - 2 = 98. It is then
        // clamped so the 10 px thumb stays inside the bar.
        int w = (int) Math.round(Math.abs((double) value / maximum)
                * size.width);
        w -= 2;
        if (w + THUMB_W > size.width)
            w = size.width - THUMB_W;
        draw3DRect(g, new Dimension(THUMB_W, size.height - 2), false, w);

        // draw small bar in the middle of the thumb
        g.setColor(Color.white);
        g.drawLine(w + 1, size.height / 2, w + THUMB_W - 1, size.height / 2);
    }

    private void draw3DRect(Graphics g, Dimension size, boolean insert) {
        draw3DRect(g, size, insert, 0);
    }

    /**
     * Fills the face 2 px in from the offset, then draws a one-pixel top and left edge and a
     * two-pixel bottom and right edge. insert swaps the dark and bright colours, so the shape
     * looks sunken instead of raised.
     */
    private void draw3DRect(Graphics g, Dimension size, boolean insert,
            int offset) {
        Color floorColor = ((insert == true) ? new Color(162, 162, 162)
                : Color.gray);
        Color c = getBackground();
        Color brightColor = c.brighter();
        Color darkColor = c.darker();

        // Draw the 3d border for the button
        g.setColor(floorColor);
        g.fillRect(offset + 2, 2, size.width - 2, size.height - 2);

        g.setColor(insert ? darkColor : brightColor);

        // Draw the upper left hand corner
        for (int i = 0; i < 1; i++) {
            g.drawLine(offset + 1 + i, 1 + i, offset + size.width - i, 1 + i);
            g.drawLine(offset + 1 + i, 1 + i, offset + 1 + i, size.height - i);
        }

        // Draw the bottom right corner.
        g.setColor(insert ? brightColor : darkColor);

        for (int i = 0; i < 2; i++) {
            g.drawLine(offset + 1 + i, size.height - i, offset + size.width - i,
                    size.height - i);
            g.drawLine(offset + size.width - i, size.height - i, offset
                    + size.width - i, 1 + i);
        }
    }
}
