package sunw.jdt.util.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Button that drops its popup menu below itself when pressed. It re-fires each chosen item as an
 * action event from itself.
 */
public class ImageTextMenuButton extends ImageTextButton implements ActionListener, BubbleMessagePositionItem {

   /** Gap between the arrow and the right edge. */
   protected final static int ARROW_GAP = 6;
   /** Width of arrow button. */
   protected final static int ARROW_WIDTH = 10;
   /** Width of arrow button one half. */
   protected final static int ARROW_WIDTH_HALF = ARROW_WIDTH / 2;
   /** Width of arrow shadow. */
   protected final static int ARROW_SHADOW_THICKNESS = 2;
   /** Extra pixels needed when painting the arrow next to the text */
   protected final static int BORDER_WIDTH = 5;

   /** Pop-up menu provided by the application. */
   protected PopupMenu menu;
   
   /**
    * Shared by all instances. It holds whichever button last opened its menu, so that button
    * becomes the source of the next menu action.
    */
   private static ImageTextMenuButton source;

   public ImageTextMenuButton(Image image) {
      this(image, null, null, null);
   }

   public ImageTextMenuButton(String text, Image image) {
      this(image, text, null, null);
   }

   public ImageTextMenuButton(Image image, String text) {
      this(image, text, null, null);
   }
   
   public ImageTextMenuButton(Image image, String text, String help) {
      this(image, text, help, null);   
   }
   
   public ImageTextMenuButton(Image image, String text, String help, PopupMenu menu) {
      super(image, text, null, help, 1);
      
      // Only a menu created here is added to this button. A supplied menu is not added here.
      if (menu == null) {
	 this.menu = new PopupMenu();
	 add(this.menu);
      }
      else this.menu = menu;
      
      this.menu.addActionListener(this);
      
      isPressed_ = false;
   }
   
   public void paint(Graphics g) {
      super.paint(g);
      drawArrow(g);
   }

   public Dimension preferredSize() {
      Dimension d = super.preferredSize();
      // Widens the preferred size by BORDER_WIDTH to make room for the arrow. For example, 60x20
      // becomes 65x20.
      return new Dimension(d.width + BORDER_WIDTH, d.height);
   }

   /** 
    *  Get the menu associated with this button
    */
   public PopupMenu getMenu() {
      return menu;
   }
   
   /**
    * These callbacks do nothing. Pressing is handled in processMouseEvent.
    */
   public void keyPressed(KeyEvent k) {
   } /* keyPressed() */

   public void keyReleased(KeyEvent k) {
   } /* keyReleased() */

   public void keyTyped(KeyEvent k) {
   } /* keyTyped() */

   public void mousePressed(MouseEvent m) {
   } /* mousePressed() */

   public void mouseReleased(MouseEvent m) {
   } /* mouseReleased() */

   public void mouseClicked(MouseEvent m) {
   } /* mouseClicked() */

   public void mouseEntered(MouseEvent m) {
   } /* mouseEntered() */

   public void mouseExited(MouseEvent m) {
   } /* mouseExited() */
   
   
   protected void processMouseEvent(MouseEvent m) {
      super.processMouseEvent(m);
      // The menu opens on any press, not only on the platform's popup trigger. It appears at the
      // button's bottom-left corner (0, height).
      if (m.isPopupTrigger() || m.getID() == MouseEvent.MOUSE_PRESSED) {
	 // Set before show() so that a choice from this menu is reported with this button as its
	 // source.
	 source = this;
	 if (menu != null) {
	    int x, y;
	    x = 0;
	    y = getSize().height;
	    menu.show(this, x, y);
	 }
      } /* is this a popup trigger? */
   } /* processMouseEvent() */

   public void actionPerformed(ActionEvent a) {
      // Keeps the menu item's event id and command but replaces the source with the button that
      // opened the menu.
      super.processActionEvent(new ActionEvent(source, a.getID(), a.getActionCommand()));
   } /* actionPerformed() */
   
   /** 
    *  Draw the untoggle drop down button indicator 
    */
   private void drawArrow(Graphics g) {
      Dimension size = getSize();
      int x;
      int xArrow, yArrow;
      int[] x_points;
      int[] y_points;
      Font f = getFont();
      // Without a font or its metrics, no arrow is drawn.
      if (f == null) return; // If there is no font, you don't have to draw it at all

      FontMetrics fm = null;

      fm = this.getFontMetrics(f);
      if (fm == null) return; // can't draw no strings with out no font metrics
      fm.getHeight();

      // The arrow's left edge is ARROW_GAP + ARROW_WIDTH = 16 pixels in from the right. With width
      // 80, x = 64 and the arrow spans 64..74.
      x = size.width - ARROW_GAP - ARROW_WIDTH;
      {  // Arrow indicator at end of text, vertically centered
	 yArrow = size.height / 2;
	 xArrow = x;
         x_points = new int[3];
         y_points = new int[3];

         // Downward triangle: top-right, bottom tip, top-left. With height 20 the top edge is at y
         // = 5 and the tip at y = 15.
         x_points[0] = xArrow + ARROW_WIDTH;
         x_points[1] = xArrow + ARROW_WIDTH_HALF;
         x_points[2] = xArrow;
         
         y_points[0] = yArrow - ARROW_WIDTH_HALF;
         y_points[1] = yArrow + ARROW_WIDTH_HALF;
         y_points[2] = yArrow - ARROW_WIDTH_HALF;
	 
	 Color backColor = getBackground();
	 g.setColor(backColor);
	 g.fillPolygon(x_points,
		       y_points,
		       3);
	 
	 /**
	    Draw the shading of the arrow
	    */
	 Color shadowColor = null, highlightColor = null;
	 int i;

	 {
	    HighlightFilter filter = new HighlightFilter(true, 50);
	    Color c = backColor;

	    // The highlight colour is derived from the background, so the 3D edge follows whatever
	    // background is set.
	    highlightColor = new Color(filter.filterRGB(0,0,c.getRGB()));
	 }
	    
	 /** Draw the 3D shaddows of the arrow */
         g.setColor(highlightColor);
	 // The highlight is drawn ARROW_SHADOW_THICKNESS (2) pixels thick over the top edge and the
	 // left slope. The shadow covers the right slope.
	 for (i=0;i<ARROW_SHADOW_THICKNESS;i++) {
	    g.drawLine (x_points [2]+i, y_points [2]+i, x_points [0]-i, y_points [0]+i);
	    g.drawLine (x_points [2]+i, y_points [2], x_points [1], y_points [1]-i);
	 } /* for */
	 {
	    HighlightFilter filter = new HighlightFilter(false, 50);
	    Color c = backColor;

	    shadowColor = new Color(filter.filterRGB(0,0,c.getRGB()));
	 }
         g.setColor(shadowColor);
	 for (i=0;i<ARROW_SHADOW_THICKNESS;i++) {
	    g.drawLine (x_points [1], y_points [1]-i, x_points [0]-i, y_points [0]);
	 } /* for */
	 /** Draw the 3D shaddows of the arrow END */
      }
   } /* drawArrow() */
   public Point getMessageLocation() {
      Point p = getLocationOnScreen();
      // Anchors the bubble near the top-right corner, BORDER_WIDTH (5) in from the right edge and
      // down from the top, in screen coordinates. getLocationOnScreen throws unless the button is
      // showing.
      p.x += getSize().width - BORDER_WIDTH;
      p.y += BORDER_WIDTH;
      return p;
   } /* getMessageLocation() */

}
