/*
 * Keeps TabsObserver entries in a Vector and broadcasts either a new tab position from a
 * TabAdjustment or a side's visibility change to every entry; each element must be a TabsObserver
 * or the cast fails.
 */
package sunw.jdt.mail.ui;

import java.util.Vector;

class SashObserverList extends Vector {

    //---------------------------------------------------------
    // Interface methods for the TabsObserver process
    //---------------------------------------------------------
    public void notifyObservers(TabAdjustment o, int i) {
    // Walks from the last element to the first, so observers added later are told first.
    int count = size();
        while(--count >= 0) {
        TabsObserver t = (TabsObserver) elementAt(count);
            t.update(o, i);
        }
    }

    public void notifyObservers(int index, boolean visible) {
    int count = size();
        while(--count >= 0) {
        TabsObserver t = (TabsObserver) elementAt(count);
            t.setVisible(index, visible);
        }
    }

}
