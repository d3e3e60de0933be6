package sunw.jdt.mail.ui;

/** TabsObservers get notified when the Tabs arrangement changes or the button is selected */
public interface TabsObserver {
   /** Neither side is hidden */
   int NONE = -1;
   /** The first side of the canvas is hidden (left/top) */
   int FIRST = 0;
   /** The second side of the canvas is hidden (right/bottom) */
   int SECOND = 1;


   /** The update method called when the Tabs change 

       @param tabs The tabs that has been updated
       @param index The tab that changed above (-1 if none) */
   void update(TabAdjustment tabs, int index);


   /** The setVisible method called when one of the buttons is pressed to
       show or hide a side of the canvas

       @param which Which window should be hidden
       @param show Should the window be visible */
   void setVisible(int which, boolean show);
}
