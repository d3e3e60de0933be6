/*
 * Reads a Sun .au stream. The constructor parses the 24-byte header, derives the click size and
 * length, and starts a thread that fills a vector with fixed-size AudioClicks until the data ends.
 * Consumers pull clicks through get, which keeps them when random access is on, so seek can move
 * the index, and otherwise removes each one. An empty click marks the end of the stream.
 */
package sunw.jdt.datatypes.audio.utils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class AudioStreamReader implements MediaProducer, Runnable {

    private int HDR_SIZE = 24;

    private int sampleRate;

    private int hdrSize;

    private int channels;

    private int encoding;

    private int length;

    private DataInputStream audioIn;

    private boolean randomAccess; // is seek ok ?

    private Thread reader;

    private Vector audioBuffer;

    private int bufferSize; // click size in bytes

    private int jitterBuffer; // jitter buffer at preloading in ms

    private int clickSize; // click size in ms

    private int currentPos;

    private MediaObserver observer;/* will be notified at end of stream */

    public AudioStreamReader(InputStream src, int clickSz, int jitter,
            boolean seek, MediaObserver feedback) throws IOException {

        randomAccess = seek;
        jitterBuffer = jitter;
        clickSize = clickSz;
        observer = feedback;

        audioIn = new DataInputStream(src);
        // read SUN .au header
        audioIn.readInt(); // magic word
        hdrSize = audioIn.readInt();
        int dataSize = audioIn.readInt();
        encoding = audioIn.readInt();
        sampleRate = audioIn.readInt();
        channels = audioIn.readInt();
        // hdrSize is the offset of the audio data. The six ints just read take 24 bytes, so only
        // the remainder is skipped.
        audioIn.skip(hdrSize - HDR_SIZE); // skip extra data in header if any

        if (sampleRate <= 0 || channels <= 0)
            throw new IOException("Invalid audio header");
        long samplesPerSecond = (long) sampleRate * channels;
        // Bytes per click counts one byte per sample per channel, whatever the encoding. For
        // example, 8000 Hz mono with 50 ms clicks gives 8000*50/1000 = 400 bytes.
        long clickBytes = (long) clickSize * samplesPerSecond / 1000;
        if (clickBytes <= 0 || clickBytes > Integer.MAX_VALUE)
            throw new IOException("Invalid audio header");

        // Whole seconds, rounded down by long division. For example, 1,000,000 data bytes at 8000
        // samples per second gives 125.
        length = (int) (dataSize / samplesPerSecond); // length in seconds
        bufferSize = (int) clickBytes;

        audioBuffer = new Vector(200, 100);

        reader = new Thread(this);
        reader.start();
    }

    /**
     * When the next click is not buffered yet, waits once for clickSize*jitterBuffer ms, then
     * returns null if it is still missing. Without random access currentPos stays 0, so each call
     * takes and removes the head click.
     */
    public Object get(Object who) {
        Object click = null;

        if (audioBuffer.size() <= currentPos) {
            try {
                Thread.sleep(clickSize * jitterBuffer);
            } catch (Exception e) {
            } /* try again later */
        }
        if (audioBuffer.size() <= currentPos)
            return null;

        try {
            click = audioBuffer.elementAt(currentPos);
            if (randomAccess)
                currentPos++;
            else
                audioBuffer.removeElementAt(currentPos);
        } catch (Exception e) {
            return null;
        }
        return click;
    }

    /* This is the thread reading audio samples */
    public void run() {

        while (true) {
            // Each click gets its own array because the click keeps the block. A read failure ends
            // the thread, which also drops a final block shorter than bufferSize, since readFully
            // throws on it.
            byte[] block = new byte[bufferSize];

            try {
                /* read audio samples */
                audioIn.readFully(block, 0, bufferSize);
            } catch (Exception e) {
                AudioClick empty = new AudioClick(new byte[0], 0, 0);
                audioBuffer.addElement(empty);
                if (jitterBuffer == -1)
                    observer.status(this, new MediaMessage(MediaMessage.INIT,
                            length));
                return;
            }

            AudioClick click = new AudioClick(block, 0, bufferSize);
            audioBuffer.addElement(click);
        }
    }

    public void seek(int position) {
        if (randomAccess)
            currentPos = position * (sampleRate * channels) / bufferSize;
    }

    /**
     * Closes the input, then stops the reader thread with Thread.stop.
     */
    public void abort() {
        try {
            audioIn.close();
        } catch (IOException e) {
        }
        reader.stop();
    }

    public int getLength() {
        return length;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    public int getEncoding() {
        return encoding;
    }
}
