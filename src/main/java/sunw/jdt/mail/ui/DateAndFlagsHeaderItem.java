/*
 * Holds one date cell in a sortable message-header list and draws it next to an optional flag
 * image, using date and time strings formatted from a Date with patterns from MailResource. A null
 * date marks the item unknown: it shows a resource label in light gray and sorts before dated
 * items. draw caches the chosen string together with the width it was fitted to, and measures the
 * text again only when that width changes.
 */
package sunw.jdt.mail.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import sunw.jdt.util.ui.DisplayableListItem;
import sunw.jot.Sortable;

public class DateAndFlagsHeaderItem implements Sortable, DisplayableListItem {
    Image flagImage;
    Image refImage;
    boolean unknownDate = false;
    boolean drawDateFirst = false;
    String fullDate;
    String fullTime;
    String displayString;
    int lastWidth = -1;
    /**
     * Shared by all items and created on first use, so the resource patterns are applied once per
     * class rather than once per item.
     */
    protected static DateFormat dateFormatter = null;
    protected static DateFormat timeFormatter = null;
    protected Date ourDate;
    private static final int HGAP = 3;

    public DateAndFlagsHeaderItem(Date d, boolean drawDateFirst) {
	super();
	this.drawDateFirst = drawDateFirst;
	if (d == null) {
	    unknownDate = true;
	} else {
	    ourDate = d;
	}
	formatDateTime();
    }

    protected void formatDateTime() {
	// Returning here leaves fullTime null, which is fine because draw never reads it for unknown
	// items.
	if (unknownDate) {
	    fullDate = MailResource.getString("mailview.headerdate.unknown", true);
	    return;
	}

	if (dateFormatter == null) {
	    dateFormatter = DateFormat.getDateInstance();
	    if (dateFormatter instanceof SimpleDateFormat) {
		((SimpleDateFormat)dateFormatter).applyPattern(
		    MailResource.getString("mailview.headerdate.format.date", true));
	    }
	}
	if (timeFormatter == null) {
	    timeFormatter = DateFormat.getTimeInstance();
	    if (timeFormatter instanceof SimpleDateFormat) {
		((SimpleDateFormat)timeFormatter).applyPattern(
		    MailResource.getString("mailview.headerdate.format.time", true));
	    }
	}

	fullDate = dateFormatter.format(ourDate);
	fullTime = timeFormatter.format(ourDate);
    }

    public DateAndFlagsHeaderItem(Date d) {
	this(d, true);
    }

    public int compareTo(Object o) {
	if (!(o instanceof DateAndFlagsHeaderItem)) {
	    return 1;
	}
	Date otherDate = ((DateAndFlagsHeaderItem)o).ourDate;
	if (ourDate == null || otherDate == null) {
	    // Dateless items compare as 0 to each other and as lower than dated ones: a null date here
	    // against a dated item gives 0 - 1 = -1, and the reverse gives 1 - 0 = 1.
	    return (ourDate == null ? 0 : 1) - (otherDate == null ? 0 : 1);
	}

	if (ourDate.before(otherDate)) {
	    return -1;
	} else if (ourDate.after(otherDate)) {
	    return 1;
	}
	return 0;
    }

    public Image getFlagImage() { return flagImage; }

    public void setFlagImage(Image flag) {
	flagImage = flag;
    }

    public void setRefImage(Image ref) {
	refImage = ref;
    }

    public void draw(Graphics ourGraphics, Dimension d,
		     ImageObserver imgObs) {
        
	int baseline = ourGraphics.getFontMetrics().getAscent();
	int leftEdge = 0;

	int flagWidth = 0;
	if (flagImage != null) {
	    flagWidth = flagImage.getWidth(imgObs);
	    if (drawDateFirst) {
		ourGraphics.drawImage(flagImage, d.width - flagWidth, 0, imgObs);
	    } else {
		ourGraphics.drawImage(flagImage, 0, 0, imgObs);
		leftEdge += flagWidth + HGAP;
	    }
	} else if (refImage != null) {
	    flagWidth = refImage.getWidth(imgObs);
	    if (!drawDateFirst) {
		leftEdge += flagWidth + HGAP;
	    }
	}

	String s = null;
	if (unknownDate) {
	    s = fullDate;
	    ourGraphics.setColor(Color.lightGray);
	} else if (displayString == null || lastWidth != (d.width - flagWidth)) {
	    FontMetrics fontMetrics = ourGraphics.getFontMetrics();

            // go with full time and date if it'll fit
	    if ((fontMetrics.stringWidth(fullDate) + flagWidth
		    + fontMetrics.stringWidth(fullTime)) <= d.width) {
		s = fullDate+ fullTime;
	    } else {
		// just go with full date
		s = fullDate;
	    }

	    // cache for later re-draw
	    displayString = s;
	    lastWidth = (d.width - flagWidth);
	} else {
	    s = displayString;
	}

	ourGraphics.drawString(s, leftEdge, baseline);
    }
}
