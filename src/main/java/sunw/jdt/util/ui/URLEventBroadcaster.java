package sunw.jdt.util.ui;

/**

   An event broadcaster that uses URLListeners. Any object implementing this interface
   will be able to support the ability to listen and have listeners for events that pass URLs.

   @see URLListener
*/
public interface URLEventBroadcaster {
    /**
       Adds a listener to the list of listeners for this event broadcaster. The order that events are 
       sent to listeners is not specified. Duplication of listeners works so that any specific
       listener can occur in the list 0-N times. If the specific listener has only been added once,
       removing it will cause it not to be in the list. If it has been added twice, removing it once will
       still cause the listener to be in the list.
    */
    public void addURLListener(URLListener listener);

    /**

       Remove the specified URLListener from the ListenerList. See addURLListener for details on how
       listeners are added and removed. Only URLListeners are accepted.
    */
    public void removeURLListener(URLListener listener);

    /**
       notify all the url listeners with a URLEvent
    */
    public void notifyURLListeners(URLEvent e);
} /* URLEventBroadcaster interface */
