package sunw.jdt.util.ui;

import java.awt.image.RGBImageFilter;

/**
 * Makes colours brighter or darker by a percentage, keeping their hue and alpha
 * (3D edges, disabled images).
 */
public class HighlightFilter extends RGBImageFilter {
    private boolean brighter;
    private int percent;

    public HighlightFilter(boolean brighter, int percent) {
	this.brighter = brighter;
	this.percent = percent;
	canFilterIndexColorModel = true;
    }

    public int filterRGB(int x, int y, int rgb) {
	int out = rgb & 0xff000000;
	for (int shift = 0; shift <= 16; shift += 8) {
	    int c = (rgb >> shift) & 0xff;
	    c = brighter ? c + (255 - c) * percent / 100 : c * (100 - percent) / 100;
	    out |= c << shift;
	}
	return out;
    }
}
