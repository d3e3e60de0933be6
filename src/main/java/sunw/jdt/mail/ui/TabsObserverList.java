package sunw.jdt.mail.ui;

import java.util.Vector;

/** A list of observers for a Tabs class.  When the Tabs change,
    the observers will be notified automatically. */
@SuppressWarnings("serial")
class TabsObserverList extends Vector {
   
   /** Notify all the observers in the list of the changes to the Tabs

       @param tabs The tabs that have changed
       @param index The index that changed (-1 if none) */
   public void notifyObservers(Tabs tabs, int index) {
      // Walks from the end, so newest observers are called first, and one removing itself does not
      // make the loop skip the rest.
      for(int i = size()-1; i>=0; i--)
         ((TabsObserver)elementAt(i)).update(tabs, index);
   }


   /** Notify the observers to change the visibility of whichever side was hidden

       @param which Which window(s) should be hidden
       @param show Should the window be visible */
   public void notifyObservers(int which, boolean show) {
      for (int i = size()-1; i >= 0; i--)
         ((TabsObserver)elementAt(i)).setVisible(which, show);
   }
}
