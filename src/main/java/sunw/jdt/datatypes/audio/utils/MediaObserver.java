package sunw.jdt.datatypes.audio.utils;

/* This interface is for being notified of reader/player/etc. states */

public interface MediaObserver {

    /**
     * who is the object whose state changed.
     */
    public void status(Object who, MediaMessage msg);
}
