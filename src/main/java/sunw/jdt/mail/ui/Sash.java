package sunw.jdt.mail.ui;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;

/**
 * A divider drawn from a middle image between two end images. Dragging the middle moves the single
 * location, and observers hear of it on release. Clicking an end image hides that side
 * (TabsObserver.FIRST or SECOND) or shows it again. Tab indexes are ignored.
 */
public class Sash extends Component implements TabAdjustment,
                                                    MouseListener,
                                                    MouseMotionListener
{
    protected int orientation = 0;

    // all the images
    protected Image sashLeft;
    protected Image sashRight;
    protected Image sashUp;
    protected Image sashDown;
    protected Image sashHorizontal;
    protected Image sashHorizontalLeft;
    protected Image sashHorizontalRight;
    protected Image sashVertical;
    protected Image sashVerticalBottom;
    protected Image sashVerticalTop;

    // the image start and end pixels
    protected int leftStart;
    protected int horizStart;
    protected int rightStart;
    protected int rightEnd;
    protected int upStart;
    protected int vertStart;
    protected int downStart;
    protected int downEnd;

    // the height/width of the images
    protected int leftWidth;
    protected int horizHeight;
    protected int horizWidth;
    protected int horizLeftWidth;     // only used when the first image is hidden
    protected int horizRightWidth;    // only used when second image hidden
    protected int rightWidth;
    protected int horizOffset;
    protected int upHeight;
    protected int vertWidth;
    protected int vertHeight;
    protected int vertTopHeight;      // only used when first image is hidden
    protected int vertBottomHeight;   // only used when second image hidden
    protected int downHeight;
    protected int vertOffset;

    // sash location (height from the top for a horizontal orientation,
    // and width from the left for a vertical orientation)
    protected int sashLocation;

    // used to set the cursor for the dragging action only
    protected boolean haveSetCursor = false;  // whether we set the cursor
    /**
     * This default matches orientation 0, where the sash moves up and down.
     */
    protected int movingCursor = Cursor.N_RESIZE_CURSOR;  // to move the sash

    // used for setting the visible values
    protected SashObserverList observers;    // list of observers

    // sash parameters for dragging
    protected boolean dragging = false;      // for the mouse dragging
    /**
     * TabsObserver.NONE means nothing is hidden, FIRST the top or left side, SECOND the bottom or
     * right side.
     */
    protected int whichHidden = TabsObserver.NONE;

    /**
     * constructor for the sash: uses a horizontal orientation
     */
    public Sash() {
        observers = new SashObserverList();
        orientation = 0;  // quite the default

        addMouseListener(this);
        addMouseMotionListener(this);

        loadImages();
    }

    /**
     * Loads all the images and sets their variables
     */
    protected void loadImages() {
        sashLeft = MailResource.getImage("mailview.sash.left", null);
        sashRight = MailResource.getImage("mailview.sash.right", null);
        sashUp = MailResource.getImage("mailview.sash.up", null);
        sashDown = MailResource.getImage("mailview.sash.down", null);
        sashHorizontal = MailResource.getImage("mailview.sash.horiz", null);
        sashHorizontalLeft = MailResource.getImage("mailview.sash.horizleft", null);
        sashHorizontalRight = MailResource.getImage("mailview.sash.horizright", null);
        sashVertical = MailResource.getImage("mailview.sash.vert", null);
        sashVerticalBottom = MailResource.getImage("mailview.sash.vertbottom", null);
        sashVerticalTop = MailResource.getImage("mailview.sash.verttop", null);

        // getWidth and getHeight return -1 while an image is still loading. On -1 the method
        // returns early, and the offsets and sizes not yet read stay 0.
        horizHeight = sashHorizontal.getHeight(this);
        horizWidth = sashHorizontal.getWidth(this);
        horizLeftWidth = sashHorizontalLeft.getWidth(this);
        horizRightWidth = sashHorizontalRight.getWidth(this);
        leftWidth = sashLeft.getWidth(this);
        rightWidth = sashRight.getWidth(this);

        if (horizWidth == -1    ||
            horizLeftWidth == -1  ||
            horizRightWidth == -1 ||
            leftWidth == -1     ||
            rightWidth == -1) {
            System.out.println("Sash - could not determine image size");
            return;
        }

        // This centres the middle image on the location; integer division truncates. A width of 9
        // gives -4, spanning location-4 to location+4; a width of 10 also gives -4, spanning to
        // location+5.
        horizOffset = - (horizWidth - 1) / 2;

        vertWidth = sashVertical.getWidth(this);
        vertHeight = sashVertical.getHeight(this);
        vertTopHeight = sashVerticalTop.getHeight(this);
        vertBottomHeight = sashVerticalBottom.getHeight(this);
        upHeight = sashUp.getHeight(this);
        downHeight = sashDown.getHeight(this);

        if (vertHeight == -1    ||
            vertTopHeight == -1  ||
            vertBottomHeight == -1 ||
            upHeight == -1     ||
            downHeight == -1) {
            System.out.println("Sash - could not determine image height");
            return;
        }

        // Same centring rule as the horizontal offset, applied to the height.
        vertOffset = - (vertHeight - 1) / 2;
    }


    //-------------------------------------------------------------
    // Property change to notify the sash view, not the actual views.
    //-------------------------------------------------------------
    /**
     * Returns the current orientation of the tabs, be it horizontal
     * or vertical.
     */
    public int getOrientation() {
        return orientation;
    }

    /**
     * Sets the orientation of the tabs.  That is, if the tabs are
     * oriented horizontally or vertically.
     */
    public void setOrientation(int o) {
        // Everywhere else only 1 means side by side and any other value acts as 0, but here any
        // value other than 0 gets the east/west cursor.
        orientation = o;

        // set the cursor better for the orientation
        if (orientation == 0) {
            movingCursor = Cursor.N_RESIZE_CURSOR;      // north/south resize
        }
        else {
            movingCursor = Cursor.W_RESIZE_CURSOR;      // east/west resize
        }
    }


    //-------------------------------------------------------------
    // The TabAdjustment (model-like) interface
    //-------------------------------------------------------------
    /**
     * Returns the pixel location of hte specified tab.
     */
    public int getTabPosition(int i) {
        // The index is ignored; there is one location only.
        return sashLocation;
    }

    /**
     * Always returns null; the sash has a single position only.
     */
    public Enumeration getTabPositions() {
        return null;
    }

    /**
     * Sets the pixel location of hte specified tab.
     */
    public void setTabPosition(int i, int pos) {
        // This repaints only on a real change, and observers are not notified here.
        if (pos != sashLocation) {
            sashLocation = pos;
            repaint();
        }
    }

    /**
     * Adds a new tab (pointing to the new pixel position).  This
     * call must maintain the current 'currentTab'.
     */
    public void addTab(int pos) {
        // With one location, adding a tab just moves it.
        if (pos != sashLocation) {
            sashLocation = pos;
            repaint();
        }
    }

    /**
     * Removes the specified tab.  This call must maintain the
     * current 'currentTab'.
     */
    public void deleteTab(int i) {
        // nothing to do
    }


    //---------------------------------------------------------
    // Methods for setting the TabsObserver list and default cursor
    //---------------------------------------------------------
    /**
     * Adds an observer.  The observers will be notified of any
     * changes to the list contents.
     */
    public void addObserver(TabsObserver o) {
        observers.addElement(o);
    }

    /**
     * Removes a specific observer.
     */
    public void deleteObserver(TabsObserver o) {
        observers.removeElement(o);
    }

    /**
     * Removes all the observers.
     */
    public void deleteAllObservers() {
        observers.removeAllElements();
    }


    //------------------------------------------------------------
    // The remaining TabAdjustment interface methods (implemented but not required)
    //------------------------------------------------------------
    /**
     * Sets the minimum location the sash can be dragged to
     */
    public void setMinimum(int min) {
        return;
    }

    /**
     * Returns the maximum location the sash can be dragged to
     */
    public int getMaximum() {
        // No limit applies; setMinimum and setMaximum ignore their arguments.
        return Integer.MAX_VALUE;  // to indicate any pixel value is allowed
    }

    /**
     * Sets the maximum location the sash can be dragged to
     */
    public void setMaximum(int max) {
    return;
    }


    //------------------------------------------------------------
    // Overrides the dimension methods, and the paint method
    //------------------------------------------------------------
    /**
     * Override the basic method to allow automatic setting of the
     * preferred size (since the component cannot be resized)
     */
    public Dimension getPreferredSize() {
        return getMinimumSize();
    }

    /**
     * Override the basic method to return the minimum size of the
     * images, which depends upon the orientation of the
     * component (horizontal orientation stacks the images
     * vertically, vertical orientation lays them out side by side)
     */
    public Dimension getMinimumSize() {
        // Orientation 0 stacks the images, so their heights add up; otherwise their widths add up.
        if (orientation == 0) {
            return new Dimension(vertWidth, upHeight + vertHeight + downHeight);
        }
        else {
            return new Dimension(leftWidth + horizWidth + rightWidth, horizHeight);
        }
    }

    /**
     * Override the paint method to draw the sash images.
     */
    public void paint(Graphics g) {

        // Boundaries are recomputed from the current size and state on each paint. While dragging,
        // the positioned layout is drawn even when a side is hidden.
        calculateBoundaries();    // keeps the dragging code clean

        // the standard behaviour is to draw the images at their specified
        // location, with whatever background color they may have
        // if the sash has been collapsed, then use the code that
        // draws the image collapsed flush to the correct edge

        if (dragging || (whichHidden == TabsObserver.NONE))
            drawPositionedSash(g);
        else
            drawCollapsedSash(g);
    }


    //------------------------------------------------------------
    // Utility methods for actually implementing the sash graphics
    //------------------------------------------------------------
    // There are two configurations: either all images are
    // drawn at their start locations, or one image is drawn
    // flush at the edge and the other drawn at its start.

    /**
     * Draws the images when they're at their specified start locations
     */
    protected void drawPositionedSash(Graphics g) {

        if (orientation == 1) {
            // paint the sash images at their regular horizStart points
            g.drawImage(sashLeft, leftStart, 0, getBackground(), this);
            g.drawImage(sashHorizontal, horizStart, 0, getBackground(), this);
            g.drawImage(sashRight, rightStart, 0, getBackground(), this);
        }
        else {
            // paint the sash images at their regular vertStart points
            g.drawImage(sashUp, 0, upStart, getBackground(), this);
            g.drawImage(sashVertical, 0, vertStart, getBackground(), this);
            g.drawImage(sashDown, 0, downStart, getBackground(), this);
        }
    }

    /**
     * Draw the 'visible' sash image (by replacing one of the two sash
     * images with a specific orientation image).
     */
    protected void drawCollapsedSash(Graphics g) {

        // One end image and the middle image are replaced by a single edge image, placed where
        // calculateBoundaries put the hidden side.
        if (orientation == 1) {
            // determine which part to hide
            if (whichHidden == TabsObserver.FIRST) {
                // flush the collapsed sash against the left edge
                g.drawImage(sashHorizontalLeft, 0, 0, getBackground(), this);
                g.drawImage(sashRight, rightStart, 0, getBackground(), this);
            }
            else {
                // flush the collapsed sash against the right edge
                g.drawImage(sashLeft, leftStart, 0, getBackground(), this);
                g.drawImage(sashHorizontalRight, horizStart, 0, getBackground(), this);
            }
        }
        else {
            // determine which part to hide
            if (whichHidden == TabsObserver.FIRST) {
                // flush the collapsed sash against the top edge
                g.drawImage(sashVerticalTop, 0, 0, getBackground(), this);
                g.drawImage(sashDown, 0, downStart, getBackground(), this);
            }
            else {
                // flush the collapsed sash against the bottom edge
                g.drawImage(sashUp, 0, upStart, getBackground(), this);
                g.drawImage(sashVerticalBottom, 0, vertStart, getBackground(), this);
            }
        }
    }


    //-------------------------------------------------------------
    // Mouse event listeners for clicking and moving
    //-------------------------------------------------------------
    /**
     * Called when the mouse button is clicked on the sash.  Switches
     * the state of which sash is hidden and notifies the observers.
     * A single click switches the mode.
     */
    public void mouseClicked(MouseEvent e) {
        // If nothing is hidden, the clicked side is hidden and observers get its index as
        // invisible. If a side is already hidden, clicking either end clears it and observers get
        // the hidden side's index as visible.
        calculateBoundaries();

        if (insideSashFirst(e.getX(), e.getY())) {
            // check if we are hiding this one already
            if (whichHidden == TabsObserver.NONE) {
                // flush against the left edge if we're horizontal
                whichHidden = TabsObserver.FIRST;
                observers.notifyObservers(whichHidden, false);
            } else {
                observers.notifyObservers(whichHidden, true);
                whichHidden = TabsObserver.NONE;
            }
            repaint();
        }
        else if (insideSashSecond(e.getX(), e.getY())) {
            // check if we are hiding this one already
            if (whichHidden == TabsObserver.NONE) {
                // flush against the right if we're horizontal
                whichHidden = TabsObserver.SECOND;
                observers.notifyObservers(whichHidden, false);
            } else {
                observers.notifyObservers(whichHidden, true);
                whichHidden = TabsObserver.NONE;
            }
            repaint();
        }
    }

    /**
     * Starts moving the sash if the mouse is pressed over the
     * movable area.
     */
    public void mousePressed(MouseEvent e) {
        calculateBoundaries();

        // only set the dragging, if we are inside the sash
        if (insideSashMiddle(e.getX(), e.getY())) {
            // A drag starts only over the middle region, from the edge of the first image to the
            // start of the second.
            dragging = true;
            setOtherCursor(movingCursor);
        }
    }

    /**
     * Releasing the mouse button after dragging sets the new
     * sash position.  All error checking occurs in the setSashLocation
     * method, so nothing else is needed here.
     */
    public void mouseReleased(MouseEvent e) {
        // only release if we are in dragging mode
        if (!dragging) {
            return;
        }

        // Order on release: observers get the new location first, then the hidden side is reported
        // visible, then the state is cleared. A completed drag always leaves both sides shown.
        dragging = false;  // keep this for use in the paint method!!!
        setSashLocation(e);
        observers.notifyObservers(this, 0);

        // notify the observers that the hidden part is visible again
        if (whichHidden != TabsObserver.NONE) {
            observers.notifyObservers(whichHidden, true);
        }

        whichHidden = TabsObserver.NONE;

        // turn off the resize cursor, restore the default one
        resetCursor();

        repaint();
    }

    /**
     * Do nothing
     */
    public void mouseEntered(MouseEvent e) { }

    /**
     * Turns off the cursor (if we had changed it)
     */
    public void mouseExited(MouseEvent e) {
        // While dragging, the resize cursor stays even after the pointer leaves.
        if (!dragging) {
            resetCursor();
        }
    }


    //------------------------------------------------------------
    // Mouse event listeners for dragging
    //------------------------------------------------------------
    /**
     * If we were in dragging mode, set the sash location to the
     * dragging cursor location, and repaint.
     */
    public void mouseDragged(MouseEvent e) {
        if (dragging) {
            setSashLocation(e);
            repaint();
        }
    }

    /**
     * Checks if we are in a state that should chg the cursor.
     * First if we are over the sash area, and second if we are
     * over one of the two images.  We turn off the cursor for all
     * other cases.
     */
    public void mouseMoved(MouseEvent e) {
        // These tests use boundaries from the last paint, press or click; nothing is recomputed
        // here.
        int x = e.getX();
        int y = e.getY();

        // check if we're over the sash
        if (insideSashMiddle(x, y)) {
            setOtherCursor(movingCursor);
        }
        else if (insideSashFirst(x, y) || insideSashSecond(x, y)) {
            setOtherCursor(Cursor.HAND_CURSOR);
        }
        else {
            resetCursor();
        }
    }


    //-------------------------------------------------------------------
    // Methods for testing the mouse position and resetting the cursors
    //-------------------------------------------------------------------
    /**
     * Resets the cursor (see if we changed it already
     */
    protected void resetCursor() {
        // The default is restored only after this component changed the cursor, so it is set back
        // once.
        if (haveSetCursor) {
            haveSetCursor = false;
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Sets the specified cursor
     */
    protected void setOtherCursor(int  which) {
        haveSetCursor = true;
        setCursor(Cursor.getPredefinedCursor(which));
    }

    /**
     * Uses the mouse event to determine the new position of the sash
     */
    protected void setSashLocation(MouseEvent e) {
        // Drag coordinates can fall outside the component, so the location is clamped to 0..size.
        // For example, with width 200 an x of 250 becomes 200 and an x of -5 becomes 0.
        Dimension d = getSize();

        if (orientation == 1) {
            //left to right, set it as the width pixel location
            sashLocation = e.getX();

            if (sashLocation < 0) {
                sashLocation = 0;
            }
            else if (sashLocation > d.width) {
                sashLocation = d.width;
            }
        }
        else {
            //top to bottom, set it as the height pixel location
            sashLocation = e.getY();

            if (sashLocation < 0) {
                sashLocation = 0;
            }
            else if (sashLocation > d.height) {
                sashLocation = d.height;
            }
        }
    }


    //-------------------------------------------------------------------
    // Methods for determining the loaction of the mouse's and sash's pixel positions
    //-------------------------------------------------------------------
    /**
     * Calculate the boundaries for the images (their start positions)
     * based on their size and whether we're dragging or not
     */
    protected void calculateBoundaries() {
        // There are three layouts: centred on the location, hidden first, and hidden second. When
        // hidden first, the first end image starts at a negative coordinate. When hidden second,
        // the second end image starts at the component's edge. Either way the hidden end image
        // lies outside the component.
        if (dragging || (whichHidden == TabsObserver.NONE)) {
            // place the images around the sash location

            if (orientation == 1) {
                horizStart = horizOffset + sashLocation;  // based on the mid image
                leftStart = horizStart - leftWidth;   // image to the left
                rightStart = horizStart + horizWidth;  // image to the right
                rightEnd = rightStart + rightWidth;
            }
            else {
                vertStart = vertOffset + sashLocation;  // based on the mid image
                upStart = vertStart - upHeight;    // image to the top
                downStart = vertStart + vertHeight; // image to the bottom
                downEnd = downStart + downHeight;
            }
        }
        else if (whichHidden == TabsObserver.FIRST) {
            // the first part is hidden: flush the sash against the
            // left edge if vertical and the top edge if horizontal
            if (orientation == 1) {
                horizStart = 0;
                leftStart = horizStart - leftWidth;
                rightStart = horizStart + horizLeftWidth;
                rightEnd = rightStart + rightWidth;
            }
            else {
                vertStart = 0;
                upStart = vertStart - upHeight;
                downStart = vertStart + vertTopHeight;
                downEnd = downStart + downHeight;
            }
        }
        else {
            // the second part is hidden
            Dimension d = getSize();
            // flush the image against the edge
            if (orientation == 1) {
                rightStart = d.width;
                rightEnd = rightStart + rightWidth;
                horizStart = rightStart - horizRightWidth;
                leftStart = horizStart - leftWidth;
            }
            else {
                downStart = d.height;
                downEnd = downStart + downHeight;
                vertStart = downStart - vertBottomHeight;
                upStart = vertStart - upHeight;
            }
        }
    }

    /**
     * Tests if the mouse is inside the movable area between the two
     * images
     */
    protected boolean insideSashMiddle(int x, int y) {
        // Both bounds are inclusive here, while the end-image tests exclude the middle's bounds. A
        // pixel on a boundary counts as middle, and mouseMoved checks the middle first.
        if (orientation == 1) {
            if ((horizStart <= x) && (x <= rightStart)) {
                return true;
            }
        } else {
            if ((vertStart <= y) && (y <= downStart)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Tests if the mouse is inside the first sash image
     */
    protected boolean insideSashFirst(int x, int y) {
        if (orientation == 1) {
            if ((leftStart <= x) && (x < horizStart)) {
                return true;
            }
        } else {
            if ((upStart <= y) && (y < vertStart)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Tests if the mouse is inside the second sash image
     */
    protected boolean insideSashSecond(int x, int y) {
        if (orientation == 1) {
            // The lower bound is exclusive, so rightStart itself belongs to the middle region.
            if ((rightStart < x) && (x < rightEnd)) {
                return true;
            }
        } else {
            if ((downStart < y) && (y < downEnd)) {
                return true;
            }
        }

        return false;
    }

}  // end of class Sash
