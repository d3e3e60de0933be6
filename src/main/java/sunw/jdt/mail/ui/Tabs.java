package sunw.jdt.mail.ui;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Vector;

/** Tabs implements a bar with a series of tabs on it.  The bar can be oriented
    vertically or horizontally, and tabs can be draged away from their current
    set position in order to change their location.<P>
    Tabs observers can be added to the tabs, and will be informed whenever a tab
    is moved or when the hidden button is pressed. */
public class Tabs extends Canvas
      implements TabAdjustment, MouseListener, MouseMotionListener {

   /** The positions of the tabs within the tab bar */
   private Vector tabs;
   /** Should we display the stops */
   private boolean showStops = false;
   /** The orientation of the tab bar (0 horizontal, 1 vertical) */
   private int orientation = 0;
   /** The minimum tab value */
   private int min;
   /** The maximum tab value */
   private int max = Integer.MAX_VALUE;
   /** The number of the tab that will be dragged */
   private int drag = -1;
   /** Tabs observer list to notify when the Tabs change */
   private TabsObserverList observers;
   /** Did we set some cursor other than the default */
   private boolean haveSetCursor = false;
   /** What kind of cursor to use when moving a tab */
   private int movingCursor = Cursor.N_RESIZE_CURSOR;


   /** The width of a tab */
   public static final int TABWIDTH = 10;
   /** The height of a tab */
   public static final int TABHEIGHT = 10;


   /** Are we currently dragging a tab */
   private boolean dragging = false;
   /** Use for checking when the tab is less than the minimum */
   private int minBoundary = 5;
   /** How wide is the area for mouse clicks to hide or show the canvas */
   private int minimumClick = 12;

   /** Used when neither side is setup for hiding */
   private static final int NONE = 0;
   /** "First" side is hidden (hor->top, ver->left) */
   private static final int FIRST = 1;
   /** "Second" side is hidden (hor->bottom, ver->right) */
   private static final int SECOND = 2;


   /** Which side is being hidden when you click on it */
   private int whichHidden = NONE;

   /** Tab button pointing north, used when "buttonable" */
   private static final int NORTH = 0;
   /** Tab button pointing south, used when "buttonable" */
   private static final int SOUTH = 1;
   /** Tab button pointing east, used when "buttonable" */
   private static final int EAST = 2;
   /** Tab button pointing west, used when "buttonable" */
   private static final int WEST = 3;



   /** Create the Tabs object */
   public Tabs() {
      // Positions are stored as Integer objects; drawing and hit testing unbox them, so only
      // Integers may be added.
      tabs = new Vector();
      observers = new TabsObserverList();
      min = 0;
      max = Integer.MAX_VALUE;
      drag = -1;
      orientation = 0;
      // The bar listens to its own mouse events; dragging, clicking and cursor changes all work
      // through these two registrations.
      addMouseListener(this);
      addMouseMotionListener(this);
   }


   /** Get the orientation of the tab bar

       @return 0 for horizontal or 1 for vertical */
   public int getOrientation() {
      return orientation;
   }

  
   /** Set the orientation of the tab bar

       @param orient 0 for horizontal or 1 for vertical */
   public void setOrientation(int orient) {
      // With 1, tabs move along x and use the west-resize cursor; any other value moves them along
      // y with the north-resize cursor.
      orientation = orient;
      if (orientation == 0)
         movingCursor = Cursor.N_RESIZE_CURSOR;
      else
         movingCursor = Cursor.W_RESIZE_CURSOR;
   }

   
   /** Get the current tab position of a given tab.

       @param index The tab to check on

       @return The current tab position or -1 if there is no position set */
   public int getTabPosition(int index) {
      // An index outside the list, or a non-Integer element, yields -1 instead of an exception.
      try {
         return ((Integer)tabs.elementAt(index)).intValue();
      }
      catch(Exception e) {
         return -1;
      }
   }


   /** Return an enumeration of the tab positions

       @return The enumeration of tab positions */
   public Enumeration getTabPositions() {
      return tabs.elements();
   }


   /** Set the position of a tab.  This should be called as the value
       of an value of an observable somewhere else gets changed.

       @param index The tab to set
       @param position The current position of the tab */
   public void setTabPosition(int index, int position) {
      // Positions inside min..max are stored; outside that range, a position at or below
      // minBoundary (5) snaps to 0 and anything else is ignored. For example, with min 20,
      // dragging to 3 stores 0 but 10 leaves the tab where it was.
      if (position >= min && position <= max)
         tabs.setElementAt(new Integer(position), index);
      else if (position <= minBoundary)
         tabs.setElementAt(new Integer(0), index);
   }
   

   /** Is the Tab displaying the stop values

       @return True if the stops are being drawn */
   public boolean getStopsDisplayed() {
      return showStops;
   }
   

   /** Display {min, max}, or not

       @param flag True if the stops should be displayed */
   public void setStopsDisplayed(boolean flag) {
      showStops = flag;
   }


   /** Add a tab to the tab bar

       @param value The current value of the tab */
   public void addTab(int value) {
      tabs.addElement(new Integer(value));
   }


   /** Delete a position tab.  Remember to also delete the TabPosition object
       to which it is connected.

       @param index The position tab to remove */
   public void deleteTab(int index) {
      tabs.removeElementAt(index);
   }

 
   /** Register a tabs observer with this tab bar.

       @param o The Observer to be added */
   public void addObserver(TabsObserver o) {
      observers.addElement(o);
   }


   /** Unregister a tabs observer with this tab bar.

       @param o The Observer to be removed */
   public void deleteObserver(TabsObserver o) {
      observers.removeElement(o);
   }


   /** Remove all the observers */
   public void deleteAllObservers() {
      observers.removeAllElements();
   }
   

   /** Get the minimum value for the tabs

       @return The minimum value */
   public int getMinimum() {
      return min;
   }


   /** Set the minimum value for the tabs */
   public void setMinimum(int minimum) {
      // Make sure the min is not negative and not more than the max
      if (minimum < 0 || minimum > max)
         return;
      else
         min = minimum;
   }


   /** Get the maximum value for the tabs

       @return The maximum value for the tabs */
   public int getMaximum() {
      return max;
   }


   /** Set the maximum value for the tabs */
   public void setMaximum(int maximum) {
      // Rejecting values under min keeps min <= max; existing tab positions are not clamped to the
      // new range.
      if (maximum < min)
         return;
      else
         max = maximum;
   }


   /** Preferred size is a rectangle that is 11 pixels thick.  Its length
       follows the maximum set by the user, or is 11 when no maximum is set.

       @return The preferred size */
   public Dimension getPreferredSize() {
      // The long side is max+1 so a tab at max still fits; for example, max 200 with orientation 1
      // gives 201x11.
      switch (orientation) {
         case 1:
            return new Dimension(max == Integer.MAX_VALUE ? 11 : max+1, 11);
         default:
            return new Dimension(11, max == Integer.MAX_VALUE ? 11 : max+1);
      }
   }


   /** Minimum size is a rectangle that is 11 pixels long and 11 pixels
       thick.

       @return The minimum size */
   public Dimension getMinimumSize() {
      return new Dimension(11, 11);
   }


   /** Paint the tab bar */
   public void paint(Graphics g) {
      // Stops are drawn 10 pixels outside the range, and a min of 0 or an unset max draws no stop.
      if (showStops && min != 0)
         drawEnd(g, min - 10);
      if (showStops && max != Integer.MAX_VALUE)
         drawEnd(g, max + 10);

      Enumeration tabPositions = tabs.elements();
      while(tabPositions.hasMoreElements())
         drawTab(g, ((Integer)tabPositions.nextElement()).intValue());

      // End buttons are painted last so they sit on top of any tab drawn near an edge.
      drawEndButtons(g);
   }


   /** Draw a single tab on the image */
   public void drawTab(Graphics g, int position) {
      Color bg = getBackground();
      Color brighter = bg.brighter();
      Color darker = bg.darker();
      Dimension size = getSize();

      // Coordinates and lines for making a tab triangle
      Point top;
      Point middle;
      Point bottom;

      switch(orientation) {
         // For orientation 1 the apex is at y 0 and the base at y 9, spanning position +/-5.
         case 1:
            // Top left
            top = new Point(position, 0);
            // Bottom left
            middle = new Point(position - TABHEIGHT/2, TABWIDTH - 1);
            // Bottom right
            bottom = new Point(position + TABHEIGHT/2, TABWIDTH - 1);
            break;
         // The triangle is centred across the width; with width 11, the apex is at x 1 and the
         // base at x 9, spanning position +/-5 in y.
         default:
            // Top Middle
            top = new Point((size.width - TABHEIGHT)/2 + 1, position);
            // Bottom Left
            middle = new Point((size.width + TABHEIGHT)/2 - 1,
                  position - TABHEIGHT/2);
            // Bottom right
            bottom = new Point((size.width + TABHEIGHT)/2 - 1,
                  position + TABHEIGHT/2);
      }
   
      // Draw the top two lines of a tab
      g.setColor(brighter);
      g.drawLine(top.x, top.y, middle.x, middle.y);

      // Draw the bottom two lines of a tab
      g.setColor(darker);
      g.drawLine(middle.x, middle.y, bottom.x, bottom.y);
      g.drawLine(top.x, top.y, bottom.x, bottom.y);
   }


   /** Draw the buttons at the ends of the tab bar */
   public void drawEndButtons(Graphics g) {
      Dimension size = getSize();
      Rectangle r = new Rectangle();
      
      // Draw the hidden states if they have been set
      if (orientation == 1) {
         // At the beginning
         r.setBounds(0, 0, minimumClick, size.height);
         // Each arrow points inward toward the bar while its side is hidden and outward otherwise.
         if (whichHidden == FIRST)
            drawButton(g, r, EAST);
         else
            drawButton(g, r, WEST);

         // At the end
         r.setBounds(size.width - minimumClick, 0,
               minimumClick, size.height);
         // Both end strips are minimumClick (12) pixels deep, matching the click areas that
         // atBeginning and atEnd test.
         if (whichHidden == SECOND)
            drawButton(g, r, WEST);
         else
            drawButton(g, r, EAST);
      }
      else {
         // At the beginning
         r.setBounds(0, 0, size.width, minimumClick);
         if (whichHidden == FIRST)
            drawButton(g, r, SOUTH);
         else
            drawButton(g, r, NORTH);

         // At the end
         r.setBounds(0, size.height - minimumClick,
               size.width, minimumClick);
         if (whichHidden == SECOND)
            drawButton(g, r, NORTH);
         else
            drawButton(g, r, SOUTH);
      }
   }


   /** Draw an indexd button to show if a view is hidden (EG: the canvas is
       hidden, click to show it) */
   public void drawButton(Graphics g, Rectangle button, int orientation) {
      // The orientation parameter is an arrow direction (NORTH to WEST), not the bar orientation
      // field.
      Color bg = getBackground();
      Color brighter = bg.brighter();
      Color darker = bg.darker();

      // Coordinates and lines for the triangle 
      Point top; 
      // The passed rectangle is shrunk in place, so callers must set its bounds again before each
      // call, as drawEndButtons does.
      Point bottom;
      Point middle;

      // Create a slightly smaller rectangle for the button to fit in
      button.setBounds(button.x + 1, button.y + 1,
            button.width - 2, button.height - 2);

      // Make a triangle pointing one of the four directions
      switch(orientation) {
         case NORTH:
            middle = new Point(button.x, button.y + button.height);
            bottom = new Point(button.x + button.width,
                  button.y + button.height);
            top = new Point(button.x + button.width/2, button.y);
            break;
         case EAST:
            middle = new Point(button.x, button.y);
            bottom = new Point(button.x, button.y + button.height);
            top = new Point(button.x + button.width, 
                  button.y + button.height/2);
            break;
         case WEST:
            middle = new Point(button.x + button.width, button.y);
            bottom = new Point(button.x + button.width,
                  button.y + button.height);
            top = new Point(button.x, button.y + button.height/2);
            break;
         default:
            // Defaults to south
            middle = new Point(button.x, button.y);
            bottom = new Point(button.x + button.width, button.y);
            top = new Point(button.x + button.width/2,
                  button.y + button.height);
      }

      // Draw the triangle/button
      g.setColor(brighter);
      g.drawLine(top.x, top.y, middle.x, middle.y);

      g.setColor(darker);
      g.drawLine(middle.x, middle.y, bottom.x, bottom.y);
      g.drawLine(top.x, top.y, bottom.x, bottom.y);
   }


   /** Put an arrow at the specified position to show that it is the minimum or
       the maximum for the tab */
   public void drawEnd(Graphics g, int position) {
      Color bg = getBackground();
      Color brighter = bg.brighter();
      Color darker = bg.darker();
      Dimension size = getSize();

      // Coordinates and lines for making the end caps
      Point topLeft, topRight, bottomRight, bottomLeft;
      // The cap extends 5 pixels either side of the position for orientation 1 and 2 pixels
      // otherwise.
      switch (orientation) {
         case 1:
            topLeft = new Point(position - 5, (size.height - TABHEIGHT)/4);
            topRight = new Point(position + 5, (size.height - TABHEIGHT)/4);
            bottomRight = new Point(position + 5, (size.height + TABHEIGHT)/4);
            bottomLeft = new Point(position - 5, (size.height + TABHEIGHT)/4);
            break;
         default:
            topLeft = new Point((size.width - TABHEIGHT)/2, position - 2);
            topRight = new Point((size.width + TABHEIGHT)/2, position - 2);
            bottomRight = new Point((size.width + TABHEIGHT)/2, position + 2);
            bottomLeft = new Point((size.width - TABHEIGHT)/2, position + 2);
            break;
      }

      g.setColor(brighter);
      g.drawLine(bottomLeft.x, bottomLeft.y, topLeft.x, topLeft.y);
      g.drawLine(topLeft.x, topLeft.y, topRight.x, topRight.y);

      g.setColor(darker);
      g.drawLine(topRight.x, topRight.y, bottomRight.x, bottomRight.y);
      g.drawLine(bottomRight.x, bottomRight.y, bottomLeft.x, bottomLeft.y);

   }


   /** Is a pair of coordinates within a tab,
       returns -1 if not, otherwise the tab number */
   public int insideTab(int x, int y) {
      int value = 0;
      Dimension d = getSize();
      // Check if inside any tab
      Enumeration tabPositions = tabs.elements();
      while(tabPositions.hasMoreElements()) {
         Object elem = tabPositions.nextElement();
         // Each hit box is 10x10 and centred on the tab's position along the moving axis.
         int position = ((Integer)elem).intValue();
         Rectangle tab;
         switch(orientation) {
            case 1:
               tab = new Rectangle(position - TABHEIGHT/2, 0,
                     TABWIDTH, TABHEIGHT);
               break;
            default:
               tab = new Rectangle((d.width - TABHEIGHT)/2, position - TABHEIGHT/2,
                     TABWIDTH, TABHEIGHT);
         }
         // indexOf matches by value, so when two tabs share a position the lowest index is
         // returned.
         if (tab.contains(x, y))
            return tabs.indexOf(elem);
         value++;
      }
      return -1;
   }


   /** Click the hide button on the tab bar */
   public void mouseClicked(MouseEvent evt) {
      // The start strip is tested first, so on a bar shorter than 24 pixels, where the strips
      // overlap, the start wins.
      if (atBeginning(evt.getX(), evt.getY())) {
         if (whichHidden == FIRST) {
            whichHidden = NONE;
            // Clicking a side that is already hidden shows it; any other click hides that side.
            // The observer codes are TabsObserver's values, not this class's private ones.
            observers.notifyObservers(TabsObserver.FIRST, true);
         }
         else {
            whichHidden = FIRST;
            observers.notifyObservers(TabsObserver.FIRST, false);
         }
         repaint();
      }
      else if (atEnd(evt.getX(), evt.getY())) {
         if (whichHidden == SECOND) {
            whichHidden = NONE;
            observers.notifyObservers(TabsObserver.SECOND, true);
         }
         else {
            whichHidden = SECOND;
            observers.notifyObservers(TabsObserver.SECOND, false);
         }
         repaint();
      }
   }

   /** Figure out which tab we are dragging */
   public void mousePressed(MouseEvent evt) {
      // Only a press on a tab starts a drag; -1 means the press missed every tab.
      drag = insideTab(evt.getX(), evt.getY());
      if (drag != -1) {
         dragging = true;
         setOtherCursor(movingCursor);
      }
   }

   /** When no longer dragging, let everyone know */
   public void mouseReleased(MouseEvent evt) {
      if (dragging) {
         // Observers learn of the move only on release, not during each drag step.
         observers.notifyObservers(this, drag);
         // If there is a button down, make sure we notify the observers again
         //  since the hidden button won't be changed if there had been a button
         //  down.
         if (whichHidden == FIRST)
            observers.notifyObservers(TabsObserver.FIRST, true);
         else if (whichHidden == SECOND)
            observers.notifyObservers(TabsObserver.SECOND, true);
         // Any hidden side has just been told to show again, so the hidden state is cleared to
         // match.
         whichHidden = NONE;
         repaint();
      }
      else
         return;

      // These resets only run after a drag; a plain release leaves the drag state and the cursor
      // untouched.
      drag = -1;
      dragging = false;
      resetCursor();
   }

   
   /** We don't care when the mouse enters the tabs */
   public void mouseEntered(MouseEvent evt) {
   }

   /** Reset the cursor if it is not currently dragging anything */
   public void mouseExited(MouseEvent evt) {
      // During a drag the resize cursor stays even if the pointer leaves the bar.
      if (!dragging) {
         resetCursor();
      }
   }

   /** Handle the drag that the user has performed */
   public void mouseDragged(MouseEvent evt) {
      int x = evt.getX();
      int y = evt.getY();

      // If dragging a tag
      if (dragging) {
         // drag was set by a hit test on press, so it is a valid index unless tabs were removed
         // mid-drag.
         if (orientation == 1)
            setTabPosition(drag, x);
         else
            setTabPosition(drag, y);
         repaint();
      }
   }


   /** Check to see if the mouse is within a button & change cursor accordingly */
   public void mouseMoved(MouseEvent evt) {
      int x = evt.getX();
      int y = evt.getY();

      // If within a tab
      if (insideTab(x, y) != -1) {
         // A tab takes precedence over the end strips when both contain the pointer.
         setOtherCursor(movingCursor);
      }
      // Test if the mouse is in a button-able area
      else if (atBeginning(x, y) || atEnd(x, y))
         setOtherCursor(Cursor.HAND_CURSOR);
      else
         resetCursor();
   }


   /** Make sure the cursor is back to the default cursor */
   protected void resetCursor() {
      // The flag makes resets cheap when nothing was changed.
      if (haveSetCursor) {
         haveSetCursor = false;
         setCursor(Cursor.getDefaultCursor());
      }
   }


   /** Set the cursor to something other than the default cursor */
   protected void setOtherCursor(int cursorType) {
      // A non-default cursor is not replaced directly; moving from a tab to an end strip keeps the
      // resize cursor until the next reset.
      if (!haveSetCursor) {
         haveSetCursor = true;
         setCursor(Cursor.getPredefinedCursor(cursorType));
      }
   }


   /** Are we at the beginning of the tabs */
   protected boolean atBeginning(int x, int y) {
      // The start strip covers coordinates 0 to 11 along the bar.
      if (orientation == 1) {
         if (x >= minimumClick)
            return false;
      }
      else {
         if (y >= minimumClick)
            return false;
      }
      return true;
   }


   /** Are we at the end of the tabs */
   protected boolean atEnd(int x, int y) {
      Dimension d = getSize();
      if (orientation == 1) {
         // The end strip starts just past size - 12; with height 100 it covers y 89 to 99.
         if (x <= d.width - minimumClick)
            return false;
      }
      else {
         if (y <= d.height - minimumClick)
            return false;
      }
      return true;
   }
}
