/*
 * Stand-in for the sound device. These machines have no audio output, so this speaker plays
 * silently: it takes the clicks of its producer at the pace of the sample rate, drops their
 * samples and reports the play position and the end of the stream as a real device would.
 */
package sunw.jdt.datatypes.audio.utils;

/**
 * Pulls clicks from the producer it is connected to on a thread of its own and tells its
 * observer the played seconds (UPDATE) and the end of the stream (DONE).
 */
class Speaker implements MediaConsumer, Runnable {

    private MediaProducer producer;

    private MediaObserver observer;

    private int bytesPerSecond;

    private long played; // bytes played so far

    private Thread thread;

    private boolean aborted;

    Speaker(int sampleRate, int encoding, int channels, MediaObserver observer) {
        this.observer = observer;
        // .au encoding 3 is 16-bit linear; 1 (mu-law), 2 (8-bit linear) and 27 (A-law) are 8-bit
        int bytesPerSample = (encoding == 3) ? 2 : 1;
        bytesPerSecond = sampleRate * channels * bytesPerSample;
    }

    public void connect(MediaProducer prod) {
        producer = prod;
    }

    public synchronized void play() {
        if (thread == null && !aborted) {
            thread = new Thread(this, "Speaker");
            thread.start();
        }
    }

    public synchronized void stop() {
        thread = null;
    }

    public synchronized void abort() {
        aborted = true;
        thread = null;
    }

    public synchronized void setPosition(int seconds) {
        played = (long) seconds * bytesPerSecond;
    }

    public void run() {
        Thread me = Thread.currentThread();
        while (thread == me) {
            Object o = producer.get(this);
            if (o == null)
                continue; // not buffered yet
            AudioClick click = (AudioClick) o;
            if (click.length == 0) {
                synchronized (this) {
                    if (thread == me)
                        thread = null;
                }
                observer.status(this, new MediaMessage(MediaMessage.DONE));
                return;
            }
            try {
                // the device would take this long to play the click
                Thread.sleep(click.length * 1000L / bytesPerSecond);
            } catch (InterruptedException e) {
            }
            int before, after;
            synchronized (this) {
                before = (int) (played / bytesPerSecond);
                played += click.length;
                after = (int) (played / bytesPerSecond);
            }
            if (after != before)
                observer.status(this, new MediaMessage(MediaMessage.UPDATE, after));
        }
    }
}
