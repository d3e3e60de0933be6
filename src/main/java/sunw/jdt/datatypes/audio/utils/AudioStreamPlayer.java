/*
 * Plays an audio stream on its own thread. The constructor stores the input and starts run, which
 * builds an AudioStreamReader producing 50 ms clicks and a Speaker connected to it. Status
 * messages from the reader and speaker are forwarded through status to the next observer. play,
 * stop, seek and abort do nothing until run has created the parts they need.
 */
package sunw.jdt.datatypes.audio.utils;

import java.io.InputStream;
import java.net.URL;

public class AudioStreamPlayer implements MediaObserver, Runnable, MediaPlayer {

    Speaker speaker;

    AudioStreamReader receiver;

    MediaObserver observer;

    InputStream input;

    boolean randomAccess;

    /**
     * With -1 the reader posts INIT once the whole stream is read; any other value makes run post
     * INIT with the length right after setup. The value also scales the reader's wait for missing
     * clicks.
     */
    int jitterBuffer;

    public AudioStreamPlayer(InputStream in, MediaObserver next, int jitter,
            boolean randomAccess) {
        observer = next;
        this.randomAccess = randomAccess;
        input = in;
        jitterBuffer = jitter;
        Thread thread = new Thread(this);
        thread.start();
    }

    public AudioStreamPlayer(URL base, String audiofile, MediaObserver next,
            int jitter, boolean randomAccess) {
        observer = next;
        this.randomAccess = randomAccess;
        jitterBuffer = jitter;
        // If the URL cannot be opened, the error is dropped and input stays null. Reading the
        // header in run then throws, and FAIL is reported to the observer.
        try {
            URL url = new URL(base, audiofile);
            input = url.openStream();
        } catch (Exception e) {
        }
        Thread thread = new Thread(this);
        thread.start();
    }

    public void run() {

        try {
            receiver = new AudioStreamReader(input, 50, jitterBuffer,
                    randomAccess, this);
        } catch (Exception e) {
            logMessage("Can't open audio stream: " + e.toString());
            observer.status(this, new MediaMessage(MediaMessage.FAIL));
            return;
        }

        speaker = new Speaker(receiver.getSampleRate(), receiver.getEncoding(),
                receiver.getChannels(), this);
        speaker.connect(receiver);

        if (jitterBuffer != -1)
            observer.status(this, new MediaMessage(MediaMessage.INIT, receiver
                    .getLength()));
    }

    /**
     * Works only for a random-access player whose setup has finished. The same position in seconds
     * is passed to both the reader, which moves its click index, and the speaker.
     */
    public void seek(int position) {
        if (!randomAccess || receiver == null || speaker == null)
            return;

        receiver.seek(position);

        speaker.setPosition(position);
    }

    public void play() {
        if (speaker != null)
            speaker.play();
    }

    public void stop() {
        if (speaker != null)
            speaker.stop();
    }

    public void abort() {
        if (speaker != null)
            speaker.abort();

        if (receiver != null)
            receiver.abort();
    }

    /* status from MediaObserver */
    public void status(Object who, MediaMessage msg) {
        observer.status(who, msg);
    }

    private void logMessage(String m) {
        observer.status(this, new MediaMessage(MediaMessage.MESSAGE, m));
    }
}
