/*
 * Playback controls, where seek takes a position in seconds.
 */
package sunw.jdt.datatypes.audio.utils;

public interface MediaPlayer {
    public void stop();

    public void play();

    public void seek(int seconds);

    public void abort();
}
